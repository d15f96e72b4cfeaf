package com.torritor.sy.sdk.core.plugin.cps;

import lombok.Data;

/**
 * STAND-IN (ad-attribution SDK): a login to report.
 */
@Data
public class CpsLoginSuccess {

    private Integer userId;
    private String accessToken;
    private String sessionId;
    private String imei;
    private String oaid;
}
