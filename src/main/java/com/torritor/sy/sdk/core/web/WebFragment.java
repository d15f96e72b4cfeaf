/*
 * Builds an SDKWebView as the fragment's view. Subclasses get a CallApi proxy in loadBefore to
 * prepare the page before webUrl() loads. The fragment registers itself, so its @SyHandler methods
 * answer the page.
 */
package com.torritor.sy.sdk.core.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.sy.sdk.core.base.BaseFragment;

/**
 * 显示 webUrl() 的网页界面，自身的 @SyHandler 方法注册到页面
 */
public abstract class WebFragment extends BaseFragment {

    private SDKWebView sdkWebView;

    protected abstract String webUrl();

    protected void loadBefore(SDKWebView sdkWebView, CallApi callApi) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sdkWebView = new SDKWebView(requireContext());
        loadBefore(sdkWebView, sdkWebView.create(CallApi.class));
        // register(this) scans the runtime class, so handlers must be declared in the concrete
        // subclass, not inherited.
        sdkWebView.register(this);
        sdkWebView.loadUrl(webUrl());
        return sdkWebView;
    }

    public SDKWebView getSDKWebView() {
        return sdkWebView;
    }

    public interface CallApi {
    }
}
