/*
 * A Gson-mapped payload built on BaseResponse that carries a Voucher, order lines, a voucher code
 * and a product code. Only the Voucher can be read back, through getData().
 */
package api.model;


import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

import order.model.Voucher;

import app.order.OrderItem;

import app.rest.response.BaseResponse;

public class CheckoutRequest extends BaseResponse {
    public Voucher getData() {
        return data;
    }

    @SerializedName(value = "data")
    private Voucher data;

    @SerializedName(value = "details")
    private ArrayList<OrderItem> details = null;

    @SerializedName(value = "voucherCode")
    private String voucherCode;

    /**
     * Gson builds this class through its implicit no-arg constructor, so the initializer runs
     * first and the value "FABI" stays when the JSON has no productCode key.
     */
    @SerializedName(value = "productCode")
    private String productCode = "FABI";
}
