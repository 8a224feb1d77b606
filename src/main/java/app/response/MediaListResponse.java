/*
 * Extends BaseResponse with a data list of PaymentMethod from JSON; the list stays null when the
 * key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import app.model.sale.PaymentMethod;

import java.util.ArrayList;

public class MediaListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<PaymentMethod> data = null;

    public ArrayList<PaymentMethod> getData() {
        return data;
    }
}
