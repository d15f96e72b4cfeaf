package com.torritor.sy.sdk.core.utils.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记界面生命周期方法的用途
 */
@Target(ElementType.METHOD)
public @interface SyLifecycle {
    SyLifeType value();
}
