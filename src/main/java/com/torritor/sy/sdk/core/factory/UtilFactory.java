package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;

import java.io.File;

/**
 * SDK 的工具：设置、活动、存储
 */
public class UtilFactory {

    private final BaseMessageFactory base = new BaseMessageFactory();

    public String toJson(Object obj) {
        return GsonUtils.toJson(obj);
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     */
    public String getMetaData(String key, String defaultValue) {
        try {
            Bundle metaData = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.containsKey(key) ? String.valueOf(metaData.get(key)) : defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    public String appKey() {
        return getMetaData("WX_APP_KEY", null);
    }

    public String appSecret() {
        return getMetaData("WX_APP_SECRET", null);
    }

    public String getSdkVersion() {
        return BuildConfig.SDK_VERSION;
    }

    /**
     * 关闭应用的所有界面
     */
    public void exitApp(Activity activity) {
        ActivityUtils.finishAllActivities();
    }

    public UtilFactory activity() {
        return this;
    }

    /**
     * 最近恢复且未在关闭的界面
     */
    public Activity getCurrentValidActivity() {
        return ActivityUtils.getTopActivity();
    }

    public SharedPreferences sp(String name) {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public BaseMessageFactory base() {
        return base;
    }

    /**
     * 图片以 PNG 存入应用的 Pictures 目录并通知媒体库
     */
    public void downloadForPhoto(Bitmap bitmap, String fileName) {
        File file = new File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG);
        FileUtils.notifySystemToScan(file);
    }
}
