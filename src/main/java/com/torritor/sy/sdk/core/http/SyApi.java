/*
 * Retrofit interface for the SDK endpoints; create builds a Retrofit instance from the WX_API_URL
 * metadata with Gson and delivers callbacks on the UI handler.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * SDK 的服务器接口，地址取 WX_API_URL 设置
 */
public interface SyApi {

    @POST("sdk/webUrl")
    Call<SyResp<Map<URLType, String>>> webUrl(@Body SyClientUrlConfigReq req);

    @POST("sdk/report")
    Call<SyResp<String>> report(@Body Map<Object, Object> event);

    static <T> T create(Class<T> api) {
        // A fresh Retrofit is built on every call. baseUrl throws when WX_API_URL is absent, and
        // the value must end with a slash so that relative paths like sdk/report are appended
        // after it.
        return new Retrofit.Builder()
                .baseUrl(SyGlobalUtils.syUtil().getMetaData("WX_API_URL", null))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(SyHandler.getUi()::post)
                .build()
                .create(api);
    }
}
