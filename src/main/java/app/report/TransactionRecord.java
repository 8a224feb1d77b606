package app.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TransactionRecord implements Serializable {

    @SerializedName("total_amount")
    private double totalAmount;
    @SerializedName("status")
    private String status;
    @SerializedName("tran_id")
    private String tranId;
    @SerializedName("origin_tran_id")
    private String originTranId;

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Keeps the last five characters of tranId, so "TX00042" gives "00042". A shorter id makes
     * substring throw and is returned whole, and a null id returns null.
     */
    public String getShortTranId() {
        String shortId = tranId;
        try {
            int length = tranId.length();
            shortId = tranId.substring(length - 5, length);
        } catch (Exception ignored) {
        }
        return shortId;
    }
}
