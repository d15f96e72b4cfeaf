/*
 * Server envelope holding a ret code, a msg and typed content, with accessors generated by Lombok.
 */
package com.torritor.sy.sdk.core.http;

import lombok.Data;

@Data
public class SyResp<T> {

    private int ret;

    private String msg;

    private T content;
}
