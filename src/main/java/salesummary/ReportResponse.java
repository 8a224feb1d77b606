package salesummary;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.reportv2.ReturnReport;

/**
 * Holds the sale-summary item report (ReturnReport); getData and getReport return the same object.
 */
public class ReportResponse extends BaseResponse {
    @SerializedName("data")
    private ReturnReport data = null;

    public ReturnReport getData() {
        return data;
    }

    public ReturnReport getReport() {
        return data;
    }
}
