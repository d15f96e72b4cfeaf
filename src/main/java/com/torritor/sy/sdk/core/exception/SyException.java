/*
 * Checked exception that carries only a message and has no cause constructor.
 */
package com.torritor.sy.sdk.core.exception;

public class SyException extends Exception {

    public SyException(String message) {
        super(message);
    }
}
