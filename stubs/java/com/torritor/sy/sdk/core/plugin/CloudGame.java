package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * STAND-IN for the cloud-game service: its source is the folder files/cloud_game, which serves a
 * request whose URL path names a file there.
 */
public class CloudGame {

    public static final String TAG = "sy-cloud-game";

    public static void register(WebView webView, Activity activity) {
        Log.i(TAG, "register: " + activity.getClass().getSimpleName());
    }

    private static File source(WebResourceRequest request) {
        return new File(Utils.getApp().getFilesDir(), "cloud_game" + request.getUrl().getPath());
    }

    public static boolean isIntercept(WebResourceRequest request) {
        return source(request).isFile();
    }

    public static WebResourceResponse intercept(WebResourceRequest request) {
        try {
            return new WebResourceResponse(null, null, new FileInputStream(source(request)));
        } catch (IOException e) {
            return null;
        }
    }
}
