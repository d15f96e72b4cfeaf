/*
 * Entry-point methods a host Activity calls to run the H5 game. registerLifecycle initialises the
 * shared UtilFactory with the Application, and from then on it tracks activities for other SDK
 * calls. init fetches web URLs into the shared config map, active reports an ACTIVE event, and the
 * on* methods forward Activity callbacks to the AppMarket singleton. logout runs whatever callback
 * was set last.
 */
package com.torritor.h5.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.fun.exit.popup.ExitActivity;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyApi;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.Collections;
import java.util.Map;

/**
 * H5 SDK：启动、初始化、退出与生命周期转交
 */
public class H5SdkApi {

    private Runnable logoutCallback;

    public void registerLifecycle(Activity activity) {
        SyGlobalUtils.syUtil().init(activity.getApplication());
    }

    public void showSplashView(Activity activity, Runnable callback) {
        ImageView splash = new ImageView(activity);
        splash.setBackgroundColor(Color.WHITE);
        splash.setScaleType(ImageView.ScaleType.CENTER);
        splash.setImageResource(activity.getApplicationInfo().icon);
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // After 3000 ms on the UI handler, the splash is removed from its parent and then callback
        // runs. Until then it covers the content, because it is added on top with MATCH_PARENT in
        // both directions.
        SyHandler.getUi().postDelayed(() -> {
            ((ViewGroup) splash.getParent()).removeView(splash);
            callback.run();
        }, 3000);
    }

    public void init(Activity activity) {
        SyClientUrlConfigReq req = new SyClientUrlConfigReq().setAppKey(SyGlobalUtils.syUtil().appKey());
        SyApi.create(SyApi.class).webUrl(req).enqueue(new EntityCallback<SyResp<Map<URLType, String>>>() {
            @Override
            public void onResponse(SyResp<Map<URLType, String>> body) {
                // putAll merges server entries into the EnumMap held by ConfigFactory, so keys
                // missing from the response keep their earlier values. A null body or null content
                // makes this throw, and EntityCallback catches and logs it.
                SyGlobalUtils.config().webUrl().putAll(body.getContent());
            }
        });
    }

    public void active(Activity activity) {
        SyGlobalUtils.event().gameEvent(activity, ReportEnum.ACTIVE, Collections.emptyMap());
    }

    public void setLogoutCallback(Runnable logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    /**
     * Does nothing until setLogoutCallback has supplied a non-null Runnable. It is also reached
     * from the page's registLogoutFunction handler in WebMethodGroup.
     */
    public void logout() {
        if (logoutCallback != null) {
            logoutCallback.run();
        }
    }

    public void exitAppForResult(Activity activity, AppExit appExit) {
        // The listener is passed through a static field, not the Intent. ExitActivity reads and
        // clears it in onCreate, so a second call before that replaces the first listener.
        ExitActivity.EXIT_LISTENER = appExit;
        activity.startActivity(new Intent(activity, ExitActivity.class));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppMarket.singleInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AppMarket.singleInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        AppMarket.singleInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        AppMarket.singleInstance().onNewIntent(activity, intent);
    }
}
