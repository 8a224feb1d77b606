package com.norrevik.fabimanager.model.FA;

import com.norrevik.fabimanager.model.accounting.MinMax;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * chart can be null, while revenue starts as an empty list that callers can iterate without a null
 * check.
 */
public class ChartData implements Serializable{
    @e8.c_2("chart")
    private MinMax chart;
    @e8.c_2("revenue")
    private ArrayList<RevenueForecast> revenue = new ArrayList<>();

    public MinMax getChart() {
        return chart;
    }

    public ArrayList<RevenueForecast> getRevenue() {
        return revenue;
    }

}
