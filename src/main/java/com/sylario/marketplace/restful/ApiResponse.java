/*
 * Gives the T payload under the JSON key "data", alongside whatever fields BaseResponse already
 * reads.
 */
package com.sylario.marketplace.restful;

import com.google.gson.annotations.SerializedName;

import app.rest.response.BaseResponse;

/**
 * A marketplace answer: {"error": ..., "data": T}.
 */
public class ApiResponse<T> extends BaseResponse {
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
