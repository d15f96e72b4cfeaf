package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * STAND-IN for the CacheWebView library: the interceptor's settings (WebViewCacheInterceptorInst
 * does the caching). Only FORCE is offered: a cached file is served without asking the server.
 */
public class WebViewCacheInterceptor {

    public static class Builder {

        File cachePath;

        long cacheSize;

        CacheExtensionConfig extensionConfig = new CacheExtensionConfig();

        public Builder(Context context) {
            cachePath = new File(context.getCacheDir(), "cache_webview");
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig extensionConfig) {
            this.extensionConfig = extensionConfig;
            return this;
        }
    }
}
