/*
 * Gson model for one payment method's totals: id and name, bill and amount totals as doubles, a
 * count kept as a String, a DailyTotal list and a display color.
 */
package com.norrevik.fabimanager.model.reportv2;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.report.DailyTotal;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentMethodReport implements Serializable {

    @SerializedName("payment_method_id")
    private String paymentMethodId;
    @SerializedName("payment_method_name")
    private String paymentMethodName;
    @SerializedName("total_bill")
    private double totalBill;
    @SerializedName("total_amount")
    private double totalAmount;
    /**
     * Unlike the other totals, this count stays a String and has no getter in this class.
     */
    @SerializedName("total_count")
    private String totalCount;

    /**
     * Null when list_data is missing, because the field has no initial value.
     */
    @SerializedName("list_data")
    private ArrayList<DailyTotal> listData;
    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }

    public ArrayList<DailyTotal> getListData() {
        return listData;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalBill() {
        return totalBill;
    }

    /**
     * Overwrites the parsed color so callers can assign one for display.
     */
    public void setColor(String color) {
        this.color = color;
    }
}
