/*
 * Request body for the URL endpoints, with chained Lombok setters; by default, Gson omits unset
 * strings and sends primitives as 0.
 */
package com.torritor.sy.sdk.core.http.entity;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SyClientUrlConfigReq {

    private String appKey;

    private String sdkVersion;

    private long timeStamp;

    private int isNative;

    private String sign;
}
