/*
 * Routes a WebView's page navigations and resource loads. URLs starting with the Utils.wxPay(),
 * Utils.aliPay() or Utils.qqApi() prefixes are handed to an outside app through an ACTION_VIEW
 * intent instead of loading in the page. Launch failures become toasts plus a boolean that tells
 * the WebView whether it handled the URL, and .apk resource loads go to one named browser
 * activity. Requests are answered first by the SyGlobalUtils cloud interceptor, then by
 * WebViewCacheInterceptorInst when isCache allows it, and otherwise fall through to
 * SyWebViewClient.
 */
package com.torritor.h5.core.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.torritor.h5.core.util.Utils;
import com.torritor.lib.jsbridge.SyWebViewClient;
import com.torritor.sy.sdk.core.SyGlobalUtils;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5WebViewClient extends SyWebViewClient {

    public static final String TAG = "h5-web-client";

    /**
     * Kept beside the base class's copy for showing toasts and for stopLoading when a wxPay()
     * resource is launched outside.
     */
    private final H5WebView webView;

    /**
     * Used here only to call closeOrderFrame after a wxPay() launch; no other method of it is
     * called in this class.
     */
    private final H5WebViewLoginApi h5LoginApi;

    public H5WebViewClient(H5WebView webView, H5WebViewLoginApi h5LoginApi) {
        super(webView);
        this.webView = webView;
        this.h5LoginApi = h5LoginApi;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Before API 24 the platform calls only this overload; from N on the other overload checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Returning true tells the WebView the URL was handled, so the page does not navigate
            // to it; false leaves the decision to the base class.
            if (thirdUrlInvoke(view, url)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // request.getUrl() is a Uri, so it is turned into a string to match the same prefixes as
        // the older overload.
        if (thirdUrlInvoke(view, request.getUrl().toString())) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * 第三方启动
     *
     * @return true 则会拦截页面，并调用第三方
     */
    private boolean thirdUrlInvoke(WebView view, String url) {
        // Prefixes are compared with startsWith, so a URL that matches none of them reaches the
        // final return false and the page loads normally.
        if (url.startsWith(Utils.wxPay())
                || url.startsWith(Utils.aliPay())
                || url.startsWith(Utils.qqApi())) {
            try {
                Log.d(TAG, "thirdUrlInvoke: " + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed because the intent is started from the application context,
                // which has no activity task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                view.getContext().getApplicationContext().startActivity(intent);
                // Only the wxPay() prefix also closes the order frame after a successful launch.
                if (url.startsWith(Utils.wxPay())) {
                    h5LoginApi.closeOrderFrame();
                }
                // Runs only after startActivity succeeded; a launch that throws skips it and goes
                // straight to the catch.
                toPaySkip();
                return true;
            } catch (Exception e) {
                Log.e(TAG, "支付调起异常", e);
                // On failure, the qqApi() prefix shows its own toast and returns false. The
                // aliPay() prefix returns true silently, so the page stays put. Any other prefix
                // gets the generic toast.
                if (url.startsWith(Utils.qqApi())) {
                    Toast.makeText(webView.getContext(), "未安装QQ，请检查", Toast.LENGTH_SHORT).show();
                    // false hands the qqApi() URL back to the WebView after the toast.
                    return false;
                } else if (url.startsWith(Utils.aliPay())) {
                    return true;
                }
                Toast.makeText(webView.getContext(), "无法打开超链接，请检查是否安装对应app", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // The wxPay() prefix is also caught when it loads as a subresource. It is launched outside
        // and the page load is stopped.
        if (url.startsWith(Utils.wxPay())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().getApplicationContext().startActivity(intent);
                // Stopping the load keeps the page from fetching the wxPay() URL after it was
                // passed to the outside app.
                webView.stopLoading();
                toPaySkip();
            } catch (Exception e) {
                Toast.makeText(webView.getContext(), "未安装微信，请检查", Toast.LENGTH_SHORT).show();
            }
        } else if (url.endsWith(".apk")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The intent targets one named browser activity; if it is absent, startActivity throws
            // and the catch only logs. Neither this branch nor the wxPay() branch calls
            // super.onLoadResource.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                view.getContext().getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "下载调起异常", e);
            }
        } else {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Returns false for URLs containing "game.juleyouwangluo" or "wxbz" or ending in ".html", so
     * those are never served from the cache here. Otherwise caching follows the H5_WEB_VIEW_CACHE
     * meta-data, with "true" as the fallback. The compare is exact and case-sensitive, so a value
     * of "TRUE" or "1" turns caching off.
     */
    private boolean isCache(String url) {
        if (url.contains("game.juleyouwangluo") || url.contains("wxbz") || url.endsWith(".html")) {
            return false;
        }

        return "true".equals(SyGlobalUtils.syUtil().getMetaData("H5_WEB_VIEW_CACHE", "true"));
    }

    /**
     * Empty here; being public and non-final, a subclass can override it to act after a payment
     * app has been launched.
     */
    public void toPaySkip() {
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.d(TAG, "shouldInterceptRequest url: " + url);
        // This string overload checks only the cache; the cloud interceptor is consulted only in
        // the request overload below.
        if (isCache(url)) {
            Log.i(TAG, "shouldInterceptRequest url: 加载缓存");
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Log.d(TAG, "shouldInterceptRequest request: " + request.getUrl());
        // The cloud check runs first, so a request it claims is served from there even when
        // isCache would also allow caching.
        if (SyGlobalUtils.event().cloudAppWebUrlIsIntercept(request)) {
            Log.d(TAG, "shouldInterceptRequest: 使用云挂机资源");
            return SyGlobalUtils.event().cloudAppWebUrlIntercept(request);
        } else if (isCache(request.getUrl().toString())) {
            Log.i(TAG, "shouldInterceptRequest request: 加载缓存");
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }

        return super.shouldInterceptRequest(view, request);
    }
}
