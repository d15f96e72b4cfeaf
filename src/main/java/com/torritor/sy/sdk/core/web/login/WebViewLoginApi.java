/*
 * Proxy interface for SDKWebView.create. Each method sends its argument under the annotated
 * handlerName and returns a Call to invoke.
 */
package com.torritor.sy.sdk.core.web.login;

import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.proxy.SyWeb;
import com.torritor.sy.sdk.core.web.SyWebInit;

/**
 * SDK 对登录页面的调用
 */
public interface WebViewLoginApi {

    @SyCallHandler("registJSInitial")
    SyWeb.Call init(SyWebInit init);

    @SyCallHandler("thirdPartyLogins")
    SyWeb.Call thirdPartyLogins(SyWebThirdLoginMsg loginMsg);
}
