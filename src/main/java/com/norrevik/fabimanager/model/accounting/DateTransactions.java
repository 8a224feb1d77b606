/*
 * Gson model for one date's transaction total with its InventoryReceipt list, which starts empty.
 * Unlike DailyTotal, getDate returns the raw date value without scaling it to milliseconds.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DateTransactions implements Serializable {

    @SerializedName("date")
    protected long date;

    @SerializedName("total_amount")
    protected double totalAmount;

    @SerializedName("list_transactions")
    protected ArrayList<InventoryReceipt> transactions = new ArrayList<>();

    public long getDate() {
        return date;
    }

    public ArrayList<InventoryReceipt> getTransactions() {
        return transactions;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
