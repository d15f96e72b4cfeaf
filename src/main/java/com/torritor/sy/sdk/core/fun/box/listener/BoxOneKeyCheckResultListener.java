/*
 * Receives whether any box app is installed, from EventFactory.boxCheckOneKeyLogin.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

public interface BoxOneKeyCheckResultListener {

    void useWxLogin(boolean isUse);
}
