/*
 * Gson target for the page's registration data: user id, name and password.
 */
package com.torritor.sy.sdk.core.web.login;

import lombok.Data;

/**
 * 页面注册成功的数据
 */
@Data
public class RegisterSuccessEntity {

    private Integer userId;
    private String userName;
    private String password;
}
