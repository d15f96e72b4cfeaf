package com.torritor.h5.core.util;

/**
 * 交给外部应用打开的链接前缀
 */
public class Utils {

    /**
     * 微信支付
     */
    public static String wpK() {
        return "weixin://wap/pay?";
    }

    /**
     * 支付宝
     */
    public static String aliPStr() {
        return "alipays://platformapi/startApp?";
    }

    /**
     * QQ
     */
    public static String qaqaq() {
        return "mqqapi://";
    }
}
