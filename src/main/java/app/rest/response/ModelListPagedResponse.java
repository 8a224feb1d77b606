/*
 * Gson model for a page of CustomerDebt entries under "data", with the total page count.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.CustomerDebt;

import java.util.ArrayList;

public class ModelListPagedResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<CustomerDebt> data = null;

    /**
     * Left at 0 when the key is missing.
     */
    @SerializedName("total_pages")
    private int totalPages = 0;

    public ModelListPagedResponse() {
    }

    public ArrayList<CustomerDebt> getData() {
        return data;
    }

}
