package com.sylario.marketplace.restful;

import android.os.Handler;
import android.os.Looper;

import api.ApiException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a marketplace call in the background and hands the answer, or the failure, to one of two
 * callbacks on the main thread. A non-2xx status fails with an api.ApiException.
 */
public class ApiRequest<T> {

    public interface OnSuccess<T> {
        void onResponse(ApiResponse<T> response);
    }

    public interface OnError {
        void onError(Throwable throwable);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setCallBack(Call<ApiResponse<T>> call, OnSuccess<T> success, OnError error) {
        call.enqueue(new retrofit2.Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> c, Response<ApiResponse<T>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<T> body = response.body();
                    mainHandler.post(() -> success.onResponse(body));
                } else {
                    ApiException e = new ApiException(response.code(), response.message());
                    mainHandler.post(() -> error.onError(e));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> c, Throwable t) {
                mainHandler.post(() -> error.onError(t));
            }
        });
    }
}
