/*
 * Callback for the exit prompt; onExit receives EXIT or CANCEL, once per choice.
 */
package com.torritor.sy.sdk.core.factory.model;

/**
 * 退出询问的结果
 */
public interface AppExit {

    void onExit(ExitEvent exitEvent);

    enum ExitEvent {
        CANCEL, EXIT
    }
}
