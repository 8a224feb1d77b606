/*
 * Gson-mapped group of deposits that share one date value, with per-status counts. The JSON keys
 * "date", "status" and "deposit" fill the fields.
 */
package deposit;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DepositGroup implements Serializable {
    @SerializedName("date")
    private long                     date;
    @SerializedName("status")
    private DepositStatusCount       status;
    @SerializedName("deposit")
    private ArrayList<DepositRecord> deposits = new ArrayList<>();


    public long getDate() {
        return date;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up here.
     */
    public ArrayList<DepositRecord> getDeposits() {
        return deposits;
    }

    public DepositStatusCount getStatus() {
        return status;
    }

}
