package app.response;

import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.report.WeekdayRevenue;

import java.util.ArrayList;

public class ContentReportResponse extends BaseResponse {
    /**
     * Starts null; callers must handle a null result from getData.
     */
    @e8.c_2("data")
    private ArrayList<WeekdayRevenue> data = null;

    public ArrayList<WeekdayRevenue> getData() {
        return data;
    }
}
