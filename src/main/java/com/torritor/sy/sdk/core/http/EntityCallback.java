/*
 * Retrofit callback that hands only the body to a subclass. Exceptions the subclass throws, and
 * transport failures, are logged with the request URL and not rethrown.
 */
package com.torritor.sy.sdk.core.http;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 只处理响应体的回调，失败与处理异常都记录日志
 */
public abstract class EntityCallback<T> implements Callback<T> {

    public static final String TAG = "sy-http";

    public abstract void onResponse(T body) throws Exception;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // Retrofit's body() is null for non-2xx responses, so subclasses must handle null or
            // let the resulting exception be logged.
            onResponse(response.body());
        } catch (Exception e) {
            Log.e(TAG, "onResponse: " + call.request().url(), e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "onFailure: " + call.request().url(), t);
    }
}
