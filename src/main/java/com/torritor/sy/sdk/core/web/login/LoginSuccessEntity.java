/*
 * Gson target for the page's login-success data. Field names must match the JSON keys, and the
 * boxed types let missing keys stay null.
 */
package com.torritor.sy.sdk.core.web.login;

import lombok.Data;

/**
 * 页面登录成功的数据
 */
@Data
public class LoginSuccessEntity {

    private String sessionId;
    private String accessToken;
    private Integer userId;
    private String userName;
    private String password;
    private String tel;
    private String antRealUrl;
    private Boolean selectAutoLogin;
    private Integer autoLogin;
    private String loginType;
    private String voucherUrl;
    private String floatUrl;
    /**
     * An empty {} in the data gives a bean whose two fields are null.
     */
    private ActivityLinkBean activityLink;
    private Integer isVip;
    private String updateGiftUrl;
    private String vipPush;
    private String vipLink;
    private Boolean silentLogin;
    private Integer boxLogin;

    @Data
    public static class ActivityLinkBean {
        private String summary;
        private String flash;
    }
}
