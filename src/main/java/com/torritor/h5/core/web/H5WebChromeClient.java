/*
 * Forwards to H5WebView.pageLoadFinish whenever reported progress equals exactly 100. Each report
 * of 100 triggers it again, so the Runnable must tolerate repeat calls.
 */
package com.torritor.h5.core.web;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载到 100 时回调 H5WebView 的加载完成
 */
public class H5WebChromeClient extends WebChromeClient {

    private final H5WebView webView;

    public H5WebChromeClient(H5WebView webView, Activity activity) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            webView.pageLoadFinish();
        }
    }
}
