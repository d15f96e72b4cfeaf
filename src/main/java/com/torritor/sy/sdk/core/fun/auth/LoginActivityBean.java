/*
 * Serializable request and result for the login screen. Chained Lombok setters allow new
 * LoginActivityBean().setUrl(u).setSilentLogin(true). Field values must themselves be serializable
 * for the bean to serialize.
 */
package com.torritor.sy.sdk.core.fun.auth;

import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 登录界面的请求与结果
 */
@Data
@Accessors(chain = true)
public class LoginActivityBean implements Serializable {

    private Boolean boxOneKeyLogin = false;

    private String url;

    private boolean silentLogin;

    private LoginMode loginMode = LoginMode.DEFAULT;

    private Serializable requestBean;

    private String message;

    private SyUserInfo syUserInfo;

    public enum LoginMode {
        DEFAULT, NO_CONTAINER_LOGIN
    }
}
