package api.model;

import e8.c_2;

import java.util.ArrayList;

import order.model.Voucher;

import app.order.OrderItem;

import app.rest.response.BaseResponse;

public class CheckoutRequest extends BaseResponse {
    public Voucher getData() {
        return data;
    }

    @c_2(value = "data")
    private Voucher data;

    /**
     * Stays null unless something sets it. Only data has a getter here.
     */
    @c_2(value = "details")
    private ArrayList<OrderItem> details = null;

    @c_2(value = "voucherCode")
    private String voucherCode;

    /**
     * Starts as "FABI"; nothing in this class changes it.
     */
    @c_2(value = "productCode")
    private String productCode = "FABI";
}
