package com.torritor.sy.sdk.core.http;

import lombok.Data;

@Data
public class SyResp<T> {

    /**
     * 1 为成功
     */
    private int ret;

    private String msg;

    private T content;
}
