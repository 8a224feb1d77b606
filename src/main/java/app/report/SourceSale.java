package app.report;

import android.text.TextUtils;

import java.io.Serializable;

public class SourceSale implements Serializable {
    @e8.c_2("source_id")
    private String sourceId;

    @e8.c_2("source_name")
    private String sourceName;

    @e8.c_2("total_count")
    private int totalCount;

    @e8.c_2("total_amount")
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
        // A null or empty source name falls back to sourceId, which may itself be null or empty.
        return TextUtils.isEmpty(sourceName) ? sourceId : sourceName;
    }
}
