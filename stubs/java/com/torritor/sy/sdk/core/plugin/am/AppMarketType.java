package com.torritor.sy.sdk.core.plugin.am;

/**
 * STAND-IN (channel login SDK): the channels.
 */
public enum AppMarketType {
    YYB, NONE
}
