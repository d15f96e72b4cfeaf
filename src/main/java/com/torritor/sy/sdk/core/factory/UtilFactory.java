/*
 * Shared helpers over the Application. init registers lifecycle callbacks that keep a list of live
 * activities ordered by last resume, and getCurrentValidActivity and exitApp read that list.
 * Metadata lookups back appKey, appSecret and the flags other classes read, while sp and
 * downloadForPhoto use the app held by blankj Utils.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的工具：设置、活动、存储
 */
public class UtilFactory {

    private final BaseMessageFactory base = new BaseMessageFactory();

    /**
     * The oldest activity is at index 0 and the most recently resumed is at the end. The list is
     * changed only by init and by the lifecycle callbacks.
     */
    private final List<Activity> activities = new ArrayList<>();

    private Application application;

    public void init(Application app) {
        Utils.init(app);
        // A second call with the same Application returns early, so callbacks are never registered
        // twice. A different Application clears the list and registers a new set, while the old
        // callbacks stay attached to the old Application.
        if (application == app) {
            return;
        }
        application = app;
        activities.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing first keeps each activity in the list once and moves it to the end. It
                // also adds an activity whose created event happened before init.
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public String toJson(Object obj) {
        return GsonUtils.toJson(obj);
    }

    public String getMetaData(String key, String defaultValue) {
        try {
            Bundle metaData = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Any metadata type is turned into text; for example, an integer 5 becomes "5". An
            // absent key or a missing bundle gives defaultValue.
            return metaData != null && metaData.containsKey(key) ? String.valueOf(metaData.get(key)) : defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    public String appKey() {
        // Returns null when WX_APP_KEY is not declared in the manifest metadata.
        return getMetaData("WX_APP_KEY", null);
    }

    public String appSecret() {
        return getMetaData("WX_APP_SECRET", null);
    }

    public String getSdkVersion() {
        return BuildConfig.SDK_VERSION;
    }

    public void exitApp(Activity activity) {
        // Iterates over a copy so that later removals by onActivityDestroyed never touch the list
        // being looped over.
        new ArrayList<>(activities).forEach(Activity::finish);
    }

    /**
     * Returns this, so calls can be chained as activity().sp(...).
     */
    public UtilFactory activity() {
        return this;
    }

    public Activity getCurrentValidActivity() {
        // Walks back from the most recently resumed end; for example, [A, B(finishing)] returns A.
        // Returns null when the list is empty or every activity is finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public SharedPreferences sp(String name) {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public BaseMessageFactory base() {
        return base;
    }

    public void downloadForPhoto(Bitmap bitmap, String fileName) {
        // Writes a PNG named fileName into the app's external Pictures directory, then asks the
        // media scanner to index it.
        File file = new File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG);
        FileUtils.notifySystemToScan(file);
    }
}
