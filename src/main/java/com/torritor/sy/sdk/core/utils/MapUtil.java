package com.torritor.sy.sdk.core.utils;

/**
 * hutool 的 MapUtil（builder().put().build()）
 */
public class MapUtil extends cn.hutool.core.map.MapUtil {
}
