package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A date with its total and transactions. getDate returns the raw value, while DailyTotal also
 * offers milliseconds.
 */
public class DateTransactions implements Serializable {

    @e8.c_2("date")
    protected long date;

    @e8.c_2("total_amount")
    protected double totalAmount;

    @e8.c_2("list_transactions")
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
