package com.torritor.h5.core.util;

/**
 * 交给外部应用打开的链接前缀
 */
public class Utils {

    public static String wpK() {
        return "weixin://wap/pay?";
    }

    public static String aliPStr() {
        return "alipays://platformapi/startApp?";
    }

    public static String qaqaq() {
        return "mqqapi://";
    }
}
