package com.torritor.sy.sdk.core.web.login;

import lombok.Data;

@Data
public class SyShowFloatConfigWebResp {

    /**
     * 0 为关闭悬浮球
     */
    private Integer isShowFloat;
}
