package com.torritor.sy.sdk.core.plugin.cps;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * STAND-IN (ad-attribution SDK): a registration to report.
 */
@Data
@AllArgsConstructor
public class CpsRegisterSuccess {

    private Integer userId;
    private String phone;
    private String channelId;
    private String imei;
}
