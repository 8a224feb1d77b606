/*
 * Holds one page of ShiftRecord items and the total page count; getItems stays null and
 * getPageCount stays 0 when the answer lacks them.
 */
package sales;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import app.report.ShiftRecord;

import java.util.ArrayList;

/**
 * One page of shifts (ShiftRecord) with the total page count.
 */
public class ShiftPageResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ShiftRecord> data = null;

    @SerializedName("total_pages")
    private int totalPages;

    public ArrayList<ShiftRecord> getItems() {
        return data;
    }

    public int getPageCount() {
        return totalPages;
    }
}
