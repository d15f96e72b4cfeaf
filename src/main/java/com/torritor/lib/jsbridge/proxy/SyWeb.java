package com.torritor.lib.jsbridge.proxy;

public interface SyWeb {

    /**
     * 一次对页面的调用，invoke 时发送
     */
    interface Call {
        void invoke(Callback callback);

        default void invoke() {
            invoke(null);
        }
    }

    /**
     * 页面按 callbackId 回复的数据
     */
    interface Callback {
        void onResult(String data);
    }
}
