package app.report;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.io.Serializable;

public class SourceSale implements Serializable {
    @SerializedName("source_id")
    private String sourceId;

    @SerializedName("source_name")
    private String sourceName;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("total_amount")
    private double totalAmount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        // A null or empty source name falls back to the source id, so a label still shows as long
        // as the id is set.
        return TextUtils.isEmpty(sourceName) ? sourceId : sourceName;
    }
}
