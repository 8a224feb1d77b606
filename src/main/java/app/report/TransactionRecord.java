package app.report;

import java.io.Serializable;

public class TransactionRecord implements Serializable {

    @e8.c_2("total_amount")
    private double totalAmount;
    @e8.c_2("status")
    private String status;
    @e8.c_2("tran_id")
    private String tranId;
    @e8.c_2("origin_tran_id")
    private String originTranId;

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the last five characters. A tranId shorter than five, or null, throws inside the
     * try, so tranId itself is returned.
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
