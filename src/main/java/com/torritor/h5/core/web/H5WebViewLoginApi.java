/*
 * Declares the calls bridged between the page and native code, each bound by SyCallHandler to the
 * handler name in its annotation.
 */
package com.torritor.h5.core.web;

import com.torritor.h5.core.bean.H5WebInit;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.proxy.SyWeb;

public interface H5WebViewLoginApi {

    /**
     * init is the only call returning a value, a SyWeb.Call; all the others return void.
     */
    @SyCallHandler("registJSInitial")
    SyWeb.Call init(H5WebInit api);


    /**
     * @param value 游戏appKey传输到h5
     */
    @SyCallHandler("transferGameAppKey")
    void transferGameAppKey(String value);

    /**
     * h5 反转信号
     */
    @SyCallHandler("deviceFlip2H5")
    void deviceFlip();

    /**
     * 从支付宝支付返回游戏
     */
    @SyCallHandler("backGameFromliPa")
    void backGameFromAliPay();

    /**
     * 检测订单支付状态
     */
    @SyCallHandler("checkOrderState")
    void checkOrderState();

    /**
     * 关闭支付页面
     */
    @SyCallHandler("closeOrderFrame")
    void closeOrderFrame();
}
