/*
 * Serializable so it can travel inside intent extras, such as the login result bean.
 */
package com.torritor.sy.sdk.core.web.login;

import java.io.Serializable;

import lombok.Data;

@Data
public class SyUserInfo implements Serializable {

    private String authorizeCode;
    private String accessToken;
    private Integer userId;
    private String userName;
    private String password;
}
