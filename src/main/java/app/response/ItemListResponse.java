/*
 * Extends BaseResponse with a data list of PaymentMethodSale from JSON; the list stays null when
 * the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import app.report.PaymentMethodSale;

import java.util.ArrayList;

public class ItemListResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<PaymentMethodSale> data = null;

    public ArrayList<PaymentMethodSale> getData() {
        return data;
    }
}
