/*
 * Method annotation kept at runtime so the bridge can find handler methods by reflection. Its
 * value must match the handlerName the page sends.
 */
package com.torritor.lib.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记页面可调用的方法，value 为页面发送的 handlerName
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SyHandler {
    String value();
}
