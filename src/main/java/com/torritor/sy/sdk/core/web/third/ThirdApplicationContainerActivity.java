/*
 * Opens a LoadConfig's url in a new SDKWebView. load sends the config through ActUtil. onCreate
 * reads it back, sizes the window by its SizeType, registers the activity for @SyHandler calls and
 * then loads the url.
 */
package com.torritor.sy.sdk.core.web.third;

import android.content.Context;
import android.os.Bundle;

import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SDKWebView;

/**
 * 按 LoadConfig 的大小在 SDKWebView 中打开链接，自身的 @SyHandler 方法注册到页面
 */
public class ThirdApplicationContainerActivity extends ContainerActivity {

    public static void load(Context context, LoadConfig config) {
        ActUtil.startActivity(context, ThirdApplicationContainerActivity.class, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start this activity through load, since a launch without the extra yields null here.
        LoadConfig config = ActUtil.getSerializable(LoadConfig.class, getIntent());
        SDKWebView webView = new SDKWebView(this);
        setContentView(webView);
        smallContainer(config.getSizeType());
        webView.register(this);
        webView.loadUrl(config.getUrl());
    }
}
