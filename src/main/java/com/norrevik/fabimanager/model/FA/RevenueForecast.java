package com.norrevik.fabimanager.model.FA;

import java.io.Serializable;

/**
 * One dated point of a revenue series: forecast band from forecastMin to forecastMax next to the
 * real revenue.
 */
public class RevenueForecast implements Serializable {

    @e8.c_2("date")
    protected long date;
    @e8.c_2("forecast_revenue")
    protected double forecastRevenue;
    @e8.c_2("forecast_max")
    protected double forecastMax;
    @e8.c_2("forecast_min")
    protected double forecastMin;
    @e8.c_2("real_revenue")
    protected double realRevenue;

    public long getDate() {
        return date;
    }

    public double getForecastMax() {
        return forecastMax;
    }

    public double getForecastMin() {
        return forecastMin;
    }

    public double getRealRevenue() {
        return realRevenue;
    }
}
