/*
 * Handlers the game page calls through the JS bridge, plus callbacks the host forwards for
 * app-market login and payment. A successful market login is exchanged through
 * AppMarket.thirdLogin, and the resulting message is handed to the web login API; any failure
 * shows a toast.
 */
package com.torritor.h5.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.torritor.h5.core.web.H5WebView;
import com.torritor.h5.core.web.H5WebViewLoginApi;
import com.torritor.h5.core.web.register.RegisterPromptActivity;
import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.SyThirdLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.web.login.RegisterSuccessEntity;
import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;

/**
 * 游戏页面的方法：渠道登录、支付、注销、注册提示
 */
public class WebMethodGroup {

    private final Activity activity;

    private final WebViewLoginApi webLoginApi;

    private final H5WebViewLoginApi h5LoginApi;

    /**
     * Set to true by the page's registSkipAlipay call and read or reset by the host through the
     * getter and setter. No code here resets it by itself.
     */
    private boolean isSkip2Alipay;

    public WebMethodGroup(Activity activity, H5WebView webView, WebViewLoginApi webLoginApi, H5WebViewLoginApi h5LoginApi) {
        this.activity = activity;
        this.webLoginApi = webLoginApi;
        this.h5LoginApi = h5LoginApi;
    }

    public void amLoginCallback(LoginResult loginResult, AmLoginInfo amLoginInfo) {
        if (loginResult == LoginResult.SUCCESS) {
            AppMarket.thirdLogin(activity, amLoginInfo, new SyThirdLoginCallback() {
                @Override
                public void loginSuccess(SyWebThirdLoginMsg loginMsg) {
                    // Passes the server's third-party login message back into the page through the
                    // web login API.
                    webLoginApi.thirdPartyLogins(loginMsg).invoke();
                }

                @Override
                public void loginFailure(Throwable throwable) {
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // A non-success result with no info object, or with an empty message, falls back to
            // the generic login-error text.
            String errorMsg = amLoginInfo == null ? null : amLoginInfo.getErrorMsg();
            Toast.makeText(activity, TextUtils.isEmpty(errorMsg) ? "登录异常" : errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void closePayFrame() {
        h5LoginApi.closeOrderFrame();
    }

    public boolean getIsSkip2Alipay() {
        return isSkip2Alipay;
    }

    public void setSkip2Alipay(boolean skip2Alipay) {
        isSkip2Alipay = skip2Alipay;
    }

    @SyHandler("registSkipAlipay")
    private void skipAlipay() {
        isSkip2Alipay = true;
    }

    @SyHandler("registLogoutFunction")
    private void logout() {
        H5SDK.getInstance().logout();
    }

    @SyHandler("registScreenShotingFunction")
    private void registerSuccess(@ToJson RegisterSuccessEntity entity) {
        // The page's registScreenShotingFunction reports a new account, and its user name and
        // password are handed to RegisterPromptActivity.
        RegisterPromptActivity.skip(activity, new RegisterPromptActivity.RegisterMessage(entity.getUserName(), entity.getPassword()));
    }
}
