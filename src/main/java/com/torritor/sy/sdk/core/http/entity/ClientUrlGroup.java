/*
 * Three URLs parsed from the game/clientUrl content by gameClientUrlWithNative1.
 */
package com.torritor.sy.sdk.core.http.entity;

import lombok.Data;

@Data
public class ClientUrlGroup {

    private String loginUrl;

    private String personalInformationProtection;

    private String logoutUrl;
}
