package com.torritor.sy.sdk.core.utils.sync;

import android.os.Handler;
import android.os.Looper;

public class SyHandler {

    /**
     * 主线程的 Handler
     */
    public static Handler getUi() {
        return new Handler(Looper.getMainLooper());
    }
}
