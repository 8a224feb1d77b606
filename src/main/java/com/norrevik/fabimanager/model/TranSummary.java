/*
 * Transaction summary parsed from JSON with an id, a number, a date, and total and debt amounts.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TranSummary implements Serializable {
    @SerializedName("tran_id")
    private String tranId;

    @SerializedName("tran_no")
    private String tranNo;

    @SerializedName("tran_date")
    private long tranDate;

    @SerializedName("total_amount")
    private double totalAmount;

    @SerializedName("debt_amount")
    private double debtAmount;

    public double getDebtAmount() {
        return debtAmount;
    }

    public long getTranDate() {
        return tranDate;
    }

    public String getTranId() {
        return tranId;
    }

    /**
     * Returns the last five characters of tranId, so abcdef1234 gives f1234 and an id of exactly
     * five characters comes back whole. A null id, or one shorter than five, throws inside the try
     * and yields the empty string.
     */
    public String getShortTranId() {
        String shortId = "";

        try {
            int length = tranId.length();
            shortId = tranId.substring(length - 5, length);
        } catch (Exception ignored) {
        }
        return shortId;
    }

    public String getTranNo() {
        return tranNo;
    }
}
