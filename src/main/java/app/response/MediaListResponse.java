package app.response;

import app.rest.response.BaseResponse;

import app.model.sale.PaymentMethod;

import java.util.ArrayList;

public class MediaListResponse extends BaseResponse {
    /**
     * Starts null; getData returns null when no list was assigned.
     */
    @e8.c_2("data")
    private ArrayList<PaymentMethod> data = null;

    public ArrayList<PaymentMethod> getData() {
        return data;
    }
}
