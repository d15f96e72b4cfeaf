/*
 * Collects app key, channel id, SDK version and device ids from SyGlobalUtils when it is
 * constructed. SDKWebView serializes it with Gson as the page's init data, in field order, so
 * appKey comes first.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;

import com.torritor.sy.sdk.core.SyGlobalUtils;

/**
 * 页面初始化时收到的 SDK 信息
 */
public class SyWebInit {

    private final String appKey = SyGlobalUtils.syUtil().appKey();

    private final String channelId = SyGlobalUtils.syUtil().base().channelId();

    private final String sdkVersion = SyGlobalUtils.syUtil().getSdkVersion();

    private final String imei = SyGlobalUtils.syUtil().base().imei();

    private final String oaid = SyGlobalUtils.syUtil().base().oaid();

    public static SyWebInit make(Activity activity) {
        return new SyWebInit();
    }
}
