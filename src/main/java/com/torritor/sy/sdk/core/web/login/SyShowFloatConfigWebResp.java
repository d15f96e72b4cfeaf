/*
 * Page's float-ball switch; LoginTest sends isShowFloat 0 to turn it off.
 */
package com.torritor.sy.sdk.core.web.login;

import lombok.Data;

@Data
public class SyShowFloatConfigWebResp {

    private Integer isShowFloat;
}
