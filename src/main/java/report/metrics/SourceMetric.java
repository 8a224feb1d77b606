/*
 * Gson-mapped sales, total amount and GMV for one order source, with a highest flag. The source id
 * and the total amount are parsed but have no getters.
 */
package report.metrics;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class SourceMetric implements Serializable {

    @SerializedName("source_id")
    private String sourceId;

    @SerializedName("source_name")
    private String sourceName;

    @SerializedName("sales")
    private double sales;

    @SerializedName("total_amount")
    private double totalAmount;

    @SerializedName("gmv")
    private double gmv;

    /**
     * False unless the payload sets it.
     */
    @SerializedName("highest")
    private boolean highest = false;

    public double getGmv() {
        return gmv;
    }

    public double getSales() {
        return sales;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isHighest() {
        return highest;
    }
}
