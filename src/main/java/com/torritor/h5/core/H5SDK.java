/*
 * Holds one shared H5SdkApi, created when the class loads and returned by every getInstance call.
 */
package com.torritor.h5.core;

/**
 * H5 SDK 的入口
 */
public class H5SDK {

    private static final H5SdkApi INSTANCE = new H5SdkApi();

    public static H5SdkApi getInstance() {
        return INSTANCE;
    }
}
