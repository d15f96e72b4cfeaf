package com.torritor.sy.sdk.core.plugin.am;

import lombok.Data;

/**
 * STAND-IN (channel login SDK): the agreement links, the default user agreement unless set.
 */
@Data
public class SyAmProtocol {

    private String userProtocol = "http://protocol.example/game/info/user";
    private String privateProtocol;
}
