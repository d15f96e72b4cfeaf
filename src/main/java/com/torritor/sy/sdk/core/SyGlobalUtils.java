/*
 * Process-wide singleton holding one ConfigFactory, one UtilFactory and one EventFactory, each
 * created with the class and never replaced. The static accessors always return those same
 * objects, so state set by one caller is seen by all others. getUtilFactory returns the same
 * object as syUtil().
 */
package com.torritor.sy.sdk.core;

import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.factory.EventFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * SDK 的全局入口：配置、工具与事件
 */
public class SyGlobalUtils {

    private static final SyGlobalUtils INSTANCE = new SyGlobalUtils();

    private final ConfigFactory configFactory = new ConfigFactory();

    private final UtilFactory utilFactory = new UtilFactory();

    private final EventFactory eventFactory = new EventFactory();

    public static SyGlobalUtils instance() {
        return INSTANCE;
    }

    public static ConfigFactory config() {
        return INSTANCE.configFactory;
    }

    public static UtilFactory syUtil() {
        return INSTANCE.utilFactory;
    }

    public static EventFactory event() {
        return INSTANCE.eventFactory;
    }

    public UtilFactory getUtilFactory() {
        return utilFactory;
    }
}
