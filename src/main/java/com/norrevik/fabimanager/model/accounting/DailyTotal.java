package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day's totals with its transactions. type starts as "" rather than null.
 */
public class DailyTotal implements Serializable {

    @e8.c_2("date")
    protected long date;

    @e8.c_2("total_amount")
    protected double totalAmount;

    @e8.c_2("total_quantity")
    protected double totalQuantity;

    @e8.c_2("list_transactions")
    protected ArrayList<InventoryReceipt> transactions = new ArrayList<>();

    @e8.c_2("type")
    protected String type = "";

    /**
     * date is in seconds; times 1000 gives milliseconds, e.g. 1700000000 gives 1700000000000.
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
