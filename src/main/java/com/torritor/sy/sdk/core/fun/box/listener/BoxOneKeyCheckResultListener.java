package com.torritor.sy.sdk.core.fun.box.listener;

public interface BoxOneKeyCheckResultListener {

    /**
     * @param isUse 已安装盒子应用时为 true
     */
    void useWxLogin(boolean isUse);
}
