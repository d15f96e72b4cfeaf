/*
 * Event and feature hooks used across the SDK, reached through SyGlobalUtils.event(). The
 * anti-addiction and gift URLs persist in the sy-event-cache preferences, so checkAnti can reopen
 * a URL saved in an earlier run. gameEvent builds a report body and posts it asynchronously,
 * logging only the ret code. The cloud-app methods delegate to CloudGame.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.fun.auth.LoginType;
import com.torritor.sy.sdk.core.fun.box.listener.BoxOneKeyCheckResultListener;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyApi;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.plugin.CloudGame;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * SDK 的事件：登录、盒子、防沉迷、悬浮球、上报
 */
public class EventFactory {

    public static final String TAG = "sy-event";

    private static final String EVENT_CACHE = "sy-event-cache";

    private boolean floatShowEnable = true;

    @Getter
    @Setter
    private boolean floatShowStatus = true;

    public LoginType getBoxType() {
        // Checks LoginType in declaration order and returns the first installed package, so WX_BOX
        // wins when both boxes exist. NONE is checked last and returned either way.
        for (LoginType type : LoginType.values()) {
            if (AppUtils.isAppInstalled(type.getPackageName())) {
                return type;
            }
        }
        return LoginType.NONE;
    }

    public void boxCheckOneKeyLogin(Activity activity, BoxOneKeyCheckResultListener listener) {
        // Reports true whenever any box app is installed.
        listener.useWxLogin(getBoxType() != LoginType.NONE);
    }

    public void privateLogin(LoginActivityBean bean) {
        // Records the start time before opening the login screen on the most recently resumed
        // activity that is not finishing. getCurrentValidActivity returns null if there is none.
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        ActUtil.startActivity(SyGlobalUtils.syUtil().getCurrentValidActivity(), LoginRegisterActivity.class, bean);
    }

    public void checkAnti() {
        // Reads the URL stored by saveAntiUrl. A null or empty value opens nothing, and the
        // application context is used to launch the page.
        String antiUrl = cache().getString("anti_url", null);
        if (!TextUtils.isEmpty(antiUrl)) {
            ThirdApplicationContainerActivity.load(Utils.getApp(), new LoadConfig(antiUrl));
        }
    }

    public void saveAntiUrl(String antiUrl) {
        cache().edit().putString("anti_url", antiUrl).apply();
    }

    public void forceGiftSaveUrl(String giftUrl) {
        cache().edit().putString("gift_url", giftUrl).apply();
    }

    public void showSilentTipPopupForUserName(String userName) {
        Toast.makeText(Utils.getApp(), userName + "，欢迎回来", Toast.LENGTH_SHORT).show();
    }

    public void floatShowEnable(boolean enable) {
        floatShowEnable = enable;
    }

    public void clearRoleMessage() {
        // Clears every key in the sy-role preferences file, asynchronously.
        SyGlobalUtils.syUtil().sp("sy-role").edit().clear().apply();
    }

    public void gameEvent(Context context, ReportEnum event, Map<?, ?> data) {
        // Copies the caller's map so the caller's map is not modified. event and appKey are
        // written afterwards and override caller keys of the same name; for example, data {event:
        // x} is sent with event ACTIVE.
        Map<Object, Object> body = new HashMap<>(data);
        body.put("event", event);
        body.put("appKey", SyGlobalUtils.syUtil().appKey());
        SyApi.create(SyApi.class).report(body).enqueue(new EntityCallback<SyResp<String>>() {
            @Override
            public void onResponse(SyResp<String> resp) {
                // Only ret is logged. Transport failures go to EntityCallback's own logging.
                Log.i(TAG, "gameEvent " + event + ": " + resp.getRet());
            }
        });
    }

    public void apkUpdateModuleRegisterWebView(Fragment fragment, SDKWebView webView) {
        // Registers an anonymous handler for registApkUpdate. The page's URL opens in whatever app
        // handles ACTION_VIEW, started from the fragment in a new task.
        webView.register(new Object() {
            @SyHandler("registApkUpdate")
            void update(@ToJson String apkUrl) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
                fragment.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    public void cloudAppRegisterWeb(WebView webView, Activity activity) {
        CloudGame.register(webView, activity);
    }

    public boolean cloudAppWebUrlIsIntercept(WebResourceRequest request) {
        return CloudGame.isIntercept(request);
    }

    public WebResourceResponse cloudAppWebUrlIntercept(WebResourceRequest request) {
        return CloudGame.intercept(request);
    }

    /**
     * The anti and gift methods all use this one preferences file, so their values survive
     * restarts.
     */
    private SharedPreferences cache() {
        return SyGlobalUtils.syUtil().sp(EVENT_CACHE);
    }
}
