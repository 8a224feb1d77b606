/*
 * Pairs a chart's min/max bounds with a list of revenue forecast points; Gson fills them from the
 * JSON keys "chart" and "revenue", and the list starts empty.
 */
package com.norrevik.fabimanager.model.FA;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.MinMax;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartData implements Serializable{
    @SerializedName("chart")
    private MinMax chart;
    @SerializedName("revenue")
    private ArrayList<RevenueForecast> revenue = new ArrayList<>();

    public MinMax getChart() {
        return chart;
    }

    public ArrayList<RevenueForecast> getRevenue() {
        return revenue;
    }

}
