package com.torritor.sy.sdk.core.plugin.am;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * STAND-IN (channel login SDK): what the channel answers a login with.
 */
@Data
@Accessors(chain = true)
public class AmLoginInfo implements Serializable {

    private String openId;
    private String accessToken;
    private String errorMsg;
}
