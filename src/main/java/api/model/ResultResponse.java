package api.model;

import e8.c_2;

import order.model.ZaloPayOrderResponse;

import app.rest.response.BaseResponse;

public class ResultResponse extends BaseResponse {
    public ZaloPayOrderResponse getData() {
        return data;
    }

    @c_2(value = "data")
    private ZaloPayOrderResponse data = null;
}
