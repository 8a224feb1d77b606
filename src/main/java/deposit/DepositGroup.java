package deposit;

import e8.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All deposits of one date with their per-status counts; the list starts empty, not null.
 */
public class DepositGroup implements Serializable {
    @c_2("date")
    private long                     date;
    @c_2("status")
    private DepositStatusCount       status;
    @c_2("deposit")
    private ArrayList<DepositRecord> deposits = new ArrayList<>();


    public long getDate() {
        return date;
    }

    public ArrayList<DepositRecord> getDeposits() {
        return deposits;
    }

    public DepositStatusCount getStatus() {
        return status;
    }

}
