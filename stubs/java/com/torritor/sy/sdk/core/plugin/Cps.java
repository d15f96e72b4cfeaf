package com.torritor.sy.sdk.core.plugin;

import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;

/**
 * STAND-IN for the ad-attribution SDK, which cannot be had here: it logs under TAG what it would
 * report.
 */
public class Cps {

    public static final String TAG = "sy-cps";

    private static final Cps INSTANCE = new Cps();

    public static Cps singleInstance() {
        return INSTANCE;
    }

    public void registerSuccess(CpsRegisterSuccess registerSuccess) {
        Log.i(TAG, "registerSuccess: " + GsonUtils.toJson(registerSuccess));
    }

    public void loginSuccess(CpsLoginSuccess loginSuccess) {
        Log.i(TAG, "loginSuccess: " + loginSuccess.getUserId());
    }

    public void patchOrder() {
        Log.i(TAG, "patchOrder");
    }
}
