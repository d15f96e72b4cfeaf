/*
 * Call sends a request to the page. invoke() without arguments passes a null Callback, so no
 * result is delivered.
 */
package com.torritor.lib.jsbridge.proxy;

public interface SyWeb {

    interface Call {
        void invoke(Callback callback);

        default void invoke() {
            invoke(null);
        }
    }

    interface Callback {
        void onResult(String data);
    }
}
