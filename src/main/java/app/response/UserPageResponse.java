/*
 * Extends BaseResponse with a page of TableInfo under data, null if absent, and also reads
 * total_pages, defaulting to 1.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import com.norrevik.fabimanager.model.TableInfo;

import java.util.ArrayList;

public class UserPageResponse extends BaseResponse {

    @SerializedName("total_pages")
    private int totalPages = 1;

    @SerializedName("data")
    private ArrayList<TableInfo> data = null;

    public ArrayList<TableInfo> getData() {
        return data;
    }

}
