/*
 * Box apps identified by package name; getBoxType checks them in declaration order, with NONE
 * last.
 */
package com.torritor.sy.sdk.core.fun.auth;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 登录来源的盒子应用，按包名识别
 */
@Getter
@AllArgsConstructor
public enum LoginType {
    WX_BOX("com.torritor.box.wx"), BT_BOX("com.torritor.box.bt"), NONE("");

    private final String packageName;
}
