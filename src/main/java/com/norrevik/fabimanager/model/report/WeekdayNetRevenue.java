/*
 * Gson row of one weekday's transaction quantity and net revenue. getDayLabel turns the English
 * day name into text resolved through App.getInstance().getLocalizedString on every call.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import java.io.Serializable;

public class WeekdayNetRevenue implements Serializable {
    @SerializedName("day_of_week")
    private String dayOfWeek;

    @SerializedName("transaction_quantity")
    private double transactionQuantity;

    /**
     * Matches only the exact upper-case names SUNDAY through SATURDAY to R.string.chu_nhat and
     * R.string.thu_2 to thu_7. Any other value, such as "monday" or null, is returned unchanged.
     */
    public String getDayLabel() {
        if ("SUNDAY".equals(dayOfWeek)) {
            return App.getInstance().getLocalizedString(R.string.chu_nhat);
        } else if ("MONDAY".equals(dayOfWeek)) {
            return App.getInstance().getLocalizedString(R.string.thu_2);
        } else if ("TUESDAY".equals(dayOfWeek)) {
            return App.getInstance().getLocalizedString(R.string.thu_3);
        } else if ("WEDNESDAY".equals(dayOfWeek)) {
            return App.getInstance().getLocalizedString(R.string.thu_4);
        } else if ("THURSDAY".equals(dayOfWeek)) {
            return App.getInstance().getLocalizedString(R.string.thu_5);
        } else if ("FRIDAY".equals(dayOfWeek)) {
            return App.getInstance().getLocalizedString(R.string.thu_6);
        } else if ("SATURDAY".equals(dayOfWeek)) {
            return App.getInstance().getLocalizedString(R.string.thu_7);
        }

        return dayOfWeek;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    @SerializedName("revenue_net")
    private double revenueNet;
}
