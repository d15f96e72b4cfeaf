/*
 * Chained setters let the message be built in one expression before it is sent to the page with
 * thirdPartyLogins.
 */
package com.torritor.sy.sdk.core.web.login;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 三方登录结果，发给页面完成登录
 */
@Data
@Accessors(chain = true)
public class SyWebThirdLoginMsg {

    private String platform;
    private String openId;
    private String accessToken;
}
