/*
 * Declares two Retrofit calls to the same game/clientUrl endpoint that differ only in how the
 * response content is parsed, as a ClientUrlGroup or as a plain String; create() builds the
 * interface through SyApi's shared factory.
 */
package com.torritor.h5.core;

import com.torritor.sy.sdk.core.http.SyApi;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.ClientUrlGroup;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 游戏链接接口，isNative 1 为全屏
 */
public interface Api {

    @POST("game/clientUrl")
    Call<SyResp<ClientUrlGroup>> gameClientUrlWithNative1(@Body SyClientUrlConfigReq req);

    @POST("game/clientUrl")
    Call<SyResp<String>> gameClientUrl(@Body SyClientUrlConfigReq req);

    static Api create() {
        return SyApi.create(Api.class);
    }
}
