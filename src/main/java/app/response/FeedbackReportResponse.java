/*
 * Extends BaseResponse with a data list of TableRevenue read from JSON; the list stays null when
 * the key is absent.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.TableRevenue;

import java.util.ArrayList;

public class FeedbackReportResponse extends BaseResponse {

    @SerializedName("data")
    private ArrayList<TableRevenue> data = null;

    public ArrayList<TableRevenue> getData() {
        return data;
    }
}
