package com.torritor.sy.sdk.core.plugin.am;

/**
 * STAND-IN (channel login SDK): a channel login's outcome.
 */
public enum LoginResult {
    SUCCESS, CANCEL, FAILURE
}
