/*
 * A Gson-mapped response built on BaseResponse whose "data" key becomes the imported order
 * response type. getData() returns null when the key is absent.
 */
package api.model;


import com.google.gson.annotations.SerializedName;
import order.model.ZaloPayOrderResponse;

import app.rest.response.BaseResponse;

public class ResultResponse extends BaseResponse {
    public ZaloPayOrderResponse getData() {
        return data;
    }

    @SerializedName(value = "data")
    private ZaloPayOrderResponse data = null;
}
