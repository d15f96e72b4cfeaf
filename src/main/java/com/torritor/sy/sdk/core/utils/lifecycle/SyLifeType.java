/*
 * Lists the lifecycle points a SyLifecycle method can be tied to; initActivity is the only one.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

public enum SyLifeType {
    initActivity
}
