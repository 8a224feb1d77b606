/*
 * Extends BaseResponse with a page of AreaInfo under data, null if absent, and also reads
 * total_pages, defaulting to 1.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.AreaInfo;

import java.util.ArrayList;

public class ItemPageResponse extends BaseResponse {

    @SerializedName("total_pages")
    private int totalPages = 1;

    @SerializedName("data")
    private ArrayList<AreaInfo> data = null;

    public ArrayList<AreaInfo> getData() {
        return data;
    }

}
