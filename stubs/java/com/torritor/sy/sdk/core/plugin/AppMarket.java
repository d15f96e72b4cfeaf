package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.plugin.am.SyAmProtocol;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;

import java.util.Arrays;
import java.util.function.BiConsumer;

/**
 * STAND-IN for the app-market channel login SDK. No channel app is here: a page's login request
 * is answered FAILURE; answer(...) is the channel's answer. The lifecycle hand-on is logged.
 */
public class AppMarket {

    public static final String TAG = "sy-app-market";

    private static final AppMarket INSTANCE = new AppMarket();

    private BiConsumer<LoginResult, AmLoginInfo> loginCallback;

    public static AppMarket singleInstance() {
        return INSTANCE;
    }

    public static AppMarket config() {
        return INSTANCE;
    }

    public AppMarketType getPlatform() {
        return AppMarketType.valueOf(SyGlobalUtils.syUtil().getMetaData("WX_AM_PLATFORM", "NONE"));
    }

    public SyAmProtocol getProtocol() {
        return null;
    }

    public void preloadAppMarketLoginCallback(BiConsumer<LoginResult, AmLoginInfo> callback) {
        loginCallback = callback;
    }

    public void answer(LoginResult result, AmLoginInfo info) {
        if (loginCallback != null) {
            loginCallback.accept(result, info);
        }
    }

    public Object loginWebObserver(Fragment fragment, SDKWebView webView, WebViewLoginApi loginApi) {
        return new Object() {
            @SyHandler("registAppMarketLogin")
            void login() {
                answer(LoginResult.FAILURE, new AmLoginInfo().setErrorMsg("未安装渠道应用"));
            }
        };
    }

    public static void invokeRegisterWebView(SDKWebView webView) {
        Log.i(TAG, "invokeRegisterWebView: no channel handlers");
    }

    public static void thirdLogin(Context context, AmLoginInfo info, SyThirdLoginCallback callback) {
        if (info == null || TextUtils.isEmpty(info.getOpenId())) {
            callback.loginFailure(new SyException("no channel login info"));
            return;
        }
        callback.loginSuccess(new SyWebThirdLoginMsg().setPlatform(INSTANCE.getPlatform().name())
                .setOpenId(info.getOpenId()).setAccessToken(info.getAccessToken()));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged: " + newConfig.orientation);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent: " + intent);
    }
}
