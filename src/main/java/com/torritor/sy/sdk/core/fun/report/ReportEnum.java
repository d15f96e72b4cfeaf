/*
 * Event names sent in the event field of gameEvent reports.
 */
package com.torritor.sy.sdk.core.fun.report;

/**
 * 上报的游戏事件
 */
public enum ReportEnum {
    ACTIVE, LOGIN_SUCCESS
}
