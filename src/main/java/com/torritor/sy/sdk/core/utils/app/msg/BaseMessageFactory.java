/*
 * Supplies channel and device identifiers. The channel is the WX_CHANNEL_ID meta-data with an
 * empty default, and both imei and oaid return the Android ID.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import com.blankj.utilcode.util.DeviceUtils;
import com.torritor.sy.sdk.core.SyGlobalUtils;

/**
 * 渠道与设备信息
 */
public class BaseMessageFactory {

    public String channelId() {
        return SyGlobalUtils.syUtil().getMetaData("WX_CHANNEL_ID", "");
    }

    public String imei() {
        return DeviceUtils.getAndroidID();
    }

    public String oaid() {
        return DeviceUtils.getAndroidID();
    }
}
