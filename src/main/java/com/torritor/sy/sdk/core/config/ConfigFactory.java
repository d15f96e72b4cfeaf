/*
 * Mutable runtime state shared through SyGlobalUtils.config(), with accessors generated by Lombok.
 * webUrl is a single EnumMap that H5SdkApi.init fills.
 */
package com.torritor.sy.sdk.core.config;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.EnumMap;
import java.util.Map;

import lombok.Data;

/**
 * SDK 运行中的配置与登录状态
 */
@Data
public class ConfigFactory {

    private final Map<URLType, String> webUrl = new EnumMap<>(URLType.class);

    private String loginType;

    private Integer registerCacheUserId;

    private boolean selectAutoLogin;

    private Boolean isFromBoxExitPage;

    private long eventTime;

    private boolean changeAccount;

    public boolean isFullScreen() {
        // Only the exact text "true" enables full screen. Missing metadata yields "false", and any
        // other value, such as TRUE, counts as off.
        return "true".equals(SyGlobalUtils.syUtil().getMetaData("WX_FULL_SCREEN", "false"));
    }

    public Map<URLType, String> webUrl() {
        return webUrl;
    }

    public void saveUserInfo(SyUserInfo userInfo) {
        // Stores the user as JSON under the key user in the sy-user preferences; apply writes
        // asynchronously.
        SyGlobalUtils.syUtil().activity().sp("sy-user").edit()
                .putString("user", SyGlobalUtils.syUtil().toJson(userInfo)).apply();
    }
}
