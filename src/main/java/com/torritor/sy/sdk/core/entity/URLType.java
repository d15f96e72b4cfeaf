/*
 * Keys of the web URL map that the server returns and ConfigFactory stores.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * SDK 的网页链接
 */
public enum URLType {
    LOGIN, SILENT_LOGIN, BOX_ONE_KEY_LOGIN, VOUCHER, FLOAT_BALL_FUN_URL, ACTIVE_LINK_SUMMARY, ACTIVE_LINK_FLASH
}
