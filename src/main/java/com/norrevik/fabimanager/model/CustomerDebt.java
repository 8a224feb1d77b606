/*
 * Read-only view of one customer's debt parsed from JSON. Phone and name identify the customer,
 * while debtAmount and totalBill are doubles that stay 0 when their keys are missing.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerDebt implements Serializable {
    @SerializedName("customer_phone")
    private String customerPhone;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("debt_amount")
    private double debtAmount;
    @SerializedName("total_bill")
    private double totalBill;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public double getDebtAmount() {
        return debtAmount;
    }

    public double getTotalBill() {
        return totalBill;
    }
}
