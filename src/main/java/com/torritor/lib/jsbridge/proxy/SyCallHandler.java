/*
 * Method annotation kept at runtime for calls from native code into the page; value names the
 * handler the page receives them on.
 */
package com.torritor.lib.jsbridge.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记调用页面的方法，value 为页面接收的 handlerName
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SyCallHandler {
    String value();
}
