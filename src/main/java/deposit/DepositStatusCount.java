/*
 * Counts of deposits per status, read by Gson from the upper-case keys CREATED, RECEIVED,
 * COMPLETED and CANCELLED. A missing key leaves its count at 0.
 */
package deposit;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DepositStatusCount implements Serializable {

    @SerializedName("CREATED")
    private int created;
    @SerializedName("RECEIVED")
    private int received;
    @SerializedName("COMPLETED")
    private int completed;
    @SerializedName("CANCELLED")
    private int cancelled;

    public int getCancelled() {
        return cancelled;
    }

    public int getCompleted() {
        return completed;
    }

    public int getCreated() {
        return created;
    }

    public int getReceived() {
        return received;
    }

}
