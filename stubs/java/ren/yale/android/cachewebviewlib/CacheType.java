package ren.yale.android.cachewebviewlib;

/**
 * STAND-IN for the CacheWebView library (no registry here serves it): the cache modes.
 */
public enum CacheType {
    FORCE, NORMAL
}
