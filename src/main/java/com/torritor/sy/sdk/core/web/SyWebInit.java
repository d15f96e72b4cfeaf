package com.torritor.sy.sdk.core.web;

import android.app.Activity;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;

/**
 * 页面初始化时收到的 SDK 信息
 */
public class SyWebInit {

    private final String appKey = SyGlobalUtils.syUtil().appKey();

    private final String channelId;

    private final String sdkVersion = SyGlobalUtils.syUtil().getSdkVersion();

    private final String imei;

    private final String oaid;

    protected SyWebInit() {
        BaseMessageFactory base = SyGlobalUtils.syUtil().base();
        channelId = base.channelId();
        imei = base.imei();
        oaid = base.oaid();
    }

    public static SyWebInit make(Activity activity) {
        return new SyWebInit();
    }
}
