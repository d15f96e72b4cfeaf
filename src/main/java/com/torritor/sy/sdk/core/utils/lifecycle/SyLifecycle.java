/*
 * Marks a method with the SyLifeType point it belongs to; it may be put on methods only.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface SyLifecycle {
    SyLifeType value();
}
