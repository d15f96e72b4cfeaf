package com.torritor.sy.sdk.core.plugin;

import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

/**
 * STAND-IN (channel login SDK): the result of AppMarket.thirdLogin.
 */
public interface SyThirdLoginCallback {

    void loginSuccess(SyWebThirdLoginMsg loginMsg);

    void loginFailure(Throwable throwable);
}
