/*
 * Page init data whose fullScreen flag is read from WX_FULL_SCREEN metadata once per instance, at
 * construction; make builds a new instance on every call.
 */
package com.torritor.h5.core.bean;

import android.app.Activity;

import com.torritor.h5.core.web.H5WebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.web.SyWebInit;

/**
 * 游戏页面初始化时收到的信息
 */
public class H5WebInit extends SyWebInit {

    private final boolean fullScreen = SyGlobalUtils.config().isFullScreen();

    public static H5WebInit make(Activity activity, H5WebView webView) {
        return new H5WebInit();
    }
}
