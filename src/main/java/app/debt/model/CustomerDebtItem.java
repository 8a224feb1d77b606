package app.debt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of a customer's debt history: the date and that day's debt records. The list starts
 * empty, so a missing key gives an empty list rather than null.
 */
public class CustomerDebtItem implements Serializable {

    @SerializedName("date")
    protected long date;

    @SerializedName("list_transactions")
    protected ArrayList<DebtRecord> transactions = new ArrayList<>();

    public long getDate() {
        return date;
    }

    public ArrayList<DebtRecord> getTransactions() {
        return transactions;
    }
}
