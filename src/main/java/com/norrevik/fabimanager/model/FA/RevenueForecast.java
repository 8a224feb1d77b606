/*
 * Holds one dated revenue point with a forecast value, a forecast band given by its minimum and
 * maximum, and the real revenue; ChartData keeps a list of these and Gson fills them from the keys
 * shown.
 */
package com.norrevik.fabimanager.model.FA;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RevenueForecast implements Serializable {

    @SerializedName("date")
    protected long date;
    @SerializedName("forecast_revenue")
    protected double forecastRevenue;
    @SerializedName("forecast_max")
    protected double forecastMax;
    @SerializedName("forecast_min")
    protected double forecastMin;
    @SerializedName("real_revenue")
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
