/*
 * Each method returns one fixed scheme prefix, and it is the same string on every call.
 */
package com.torritor.h5.core.util;

/**
 * 交给外部应用打开的链接前缀
 */
public class Utils {

    public static String wxPay() {
        return "weixin://wap/pay?";
    }

    public static String aliPay() {
        return "alipays://platformapi/startApp?";
    }

    public static String qqApi() {
        return "mqqapi://";
    }
}
