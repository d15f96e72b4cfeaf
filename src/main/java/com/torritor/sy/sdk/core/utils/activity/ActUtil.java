/*
 * Passes one Serializable object between screens under the EXTRA key. startActivity puts it into
 * the launch intent, and getSerializable reads it back, returning a default when the bundle is
 * missing or holds another type.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import java.io.Serializable;

/**
 * 界面之间以一个 Serializable 附加数据传递对象
 */
public class ActUtil {

    public static final String EXTRA = "sy-serializable";

    /**
     * @param context 为空（界面已关闭）时从应用启动
     */
    public static void startActivity(Context context, Class<? extends Activity> cls, Serializable data) {
        // A null context falls back to the application from Utils.getApp(), so a launch still
        // works after the caller has closed.
        Context from = context != null ? context : Utils.getApp();
        Intent intent = new Intent(from, cls).putExtra(EXTRA, data);
        // A context that is not an Activity has no task of its own, and Android refuses to start
        // an activity from it without FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static <T> T getSerializable(Class<T> cls, Intent intent) {
        return getSerializable(cls, intent.getExtras(), null);
    }

    public static <T> T getSerializable(Class<T> cls, Bundle bundle, T defaultValue) {
        Object value = bundle == null ? null : bundle.getSerializable(EXTRA);
        // isInstance is false for null, so a missing extra or one of another class yields
        // defaultValue; the Intent overload passes null as that default.
        return cls.isInstance(value) ? cls.cast(value) : defaultValue;
    }
}
