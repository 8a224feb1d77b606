package app.report.response;

import app.json.JsonKey;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.reportv2.SourceReport;

import java.util.ArrayList;

/**
 * data starts as null, so getData can return null if the response fills nothing.
 */
public class ReportV2DetailResponse extends BaseResponse {
    @JsonKey(value = "data")
    private ArrayList<SourceReport> data = null;

    public ArrayList<SourceReport> getData() {
        return data;
    }
}
