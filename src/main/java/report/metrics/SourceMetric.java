package report.metrics;

import java.io.Serializable;

import e8.c_2;

/**
 * Figures for one source: sales, total amount and gmv, with a highest flag. sourceId and
 * totalAmount have no getters.
 */
public class SourceMetric implements Serializable {

    @c_2("source_id")
    private String sourceId;

    @c_2("source_name")
    private String sourceName;

    @c_2("sales")
    private double sales;

    @c_2("total_amount")
    private double totalAmount;

    @c_2("gmv")
    private double gmv;

    @c_2("highest")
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
