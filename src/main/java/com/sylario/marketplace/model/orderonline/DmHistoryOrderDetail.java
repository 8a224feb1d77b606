/*
 * Holds one page of order history as a Serializable record that Gson fills by field: a count, a
 * per-page size and a list of DmOrderOnline entries under the key data.
 */
package com.sylario.marketplace.model.orderonline;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DmHistoryOrderDetail implements Serializable {
    /**
     * count and numPerPage are kept as strings. count defaults to "" but numPerPage stays null
     * when its key is missing.
     */
    @SerializedName("count")
    private String count = "";
    @SerializedName("numPerPage")
    private String numPerPage;
    @SerializedName("data")
    private ArrayList<DmOrderOnline> mDatas = new ArrayList<>();

    public DmHistoryOrderDetail() {
    }

    public String getCount() {
        return count;
    }

    public String getNumPerPage() {
        return numPerPage;
    }

    public ArrayList<DmOrderOnline> getmDatas() {
        return mDatas;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setNumPerPage(String numPerPage) {
        this.numPerPage = numPerPage;
    }

    public void setmDatas(ArrayList<DmOrderOnline> mDatas) {
        this.mDatas = mDatas;
    }
}
