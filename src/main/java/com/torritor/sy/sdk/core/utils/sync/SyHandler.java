/*
 * Returns a new Handler on the main looper each call, so work posted to it runs on the UI thread.
 */
package com.torritor.sy.sdk.core.utils.sync;

import android.os.Handler;
import android.os.Looper;

public class SyHandler {

    public static Handler getUi() {
        return new Handler(Looper.getMainLooper());
    }
}
