/*
 * WebView whose pageLoadFinish Runnable, set through the Lombok setter, runs when
 * H5WebChromeClient reports full progress. With no Runnable set, that report is ignored.
 */
package com.torritor.h5.core.web;

import android.content.Context;
import android.util.AttributeSet;

import com.torritor.sy.sdk.core.web.SDKWebView;

import lombok.Setter;

/**
 * 承载游戏页面的WebView
 */
public class H5WebView extends SDKWebView {

    @Setter
    private Runnable pageLoadFinish;

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void pageLoadFinish() {
        if (pageLoadFinish != null) {
            pageLoadFinish.run();
        }
    }
}
