/*
 * Web container Activity whose page can call three bridge handlers. agree and unAgree forward to
 * MainActivity's PERSON_INFORMATION_LISTENER, and close passes its boolean to the callback given
 * at load time. Each handler then finishes the Activity.
 */
package com.torritor.h5.core;

import android.app.Activity;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.util.function.Consumer;

/**
 * 游戏的网页容器：个人信息页的同意与拒绝，页面关闭时的结果
 */
public class H5ThirdApplicationContainerActivity extends ThirdApplicationContainerActivity {

    private static Consumer<Boolean> resultCallback;

    public static void load(Activity activity, LoadConfig config) {
        load(activity, config, null);
    }

    public static void load(Activity activity, LoadConfig config, Consumer<Boolean> callback) {
        // The field is static, so the most recent load call wins. The one-argument load sets it to
        // null, and close then only finishes the Activity.
        resultCallback = callback;
        ActUtil.startActivity(activity, H5ThirdApplicationContainerActivity.class, config);
    }

    @SyHandler("registAgreeFunction")
    private void agree() {
        MainActivity.PERSON_INFORMATION_LISTENER.agree();
        finish();
    }

    @SyHandler("registUnAgreeFunction")
    private void unAgree() {
        MainActivity.PERSON_INFORMATION_LISTENER.unAgree();
        finish();
    }

    @SyHandler("registCloseFunction")
    private void close(@ToJson boolean result) {
        if (resultCallback != null) {
            resultCallback.accept(result);
        }
        finish();
    }
}
