/*
 * WebViewClient subclass that adds no behaviour; the constructor's WebView argument is not stored.
 */
package com.torritor.lib.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 桥接 WebView 的 WebViewClient 基类
 */
public class SyWebViewClient extends WebViewClient {

    public SyWebViewClient(WebView webView) {
    }
}
