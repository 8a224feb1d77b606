/*
 * Gson model for one day's total amount and quantity, the InventoryReceipt entries behind them,
 * and a free-form type label that callers may overwrite.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DailyTotal implements Serializable {

    @SerializedName("date")
    protected long date;

    @SerializedName("total_amount")
    protected double totalAmount;

    @SerializedName("total_quantity")
    protected double totalQuantity;

    @SerializedName("list_transactions")
    protected ArrayList<InventoryReceipt> transactions = new ArrayList<>();

    /**
     * Starts empty rather than null, so getType stays non-null unless the JSON or setType supplies
     * null.
     */
    @SerializedName("type")
    protected String type = "";

    /**
     * Treats date as seconds and scales it to milliseconds in long arithmetic, e.g. 86400 becomes
     * 86400000.
     */
    public long getTimeMillis() {
        return date * 1000;
    }

    public ArrayList<InventoryReceipt> getTransactions() {
        return transactions;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
