package deposit;

import e8.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record of one deposit; amounts and people count are doubles, dates are longs.
 */
public class DepositRecord implements Serializable {
    @c_2("id")
    private String id;
    @c_2("tran_id")
    private String tranId;
    @c_2("customer_name")
    private String customerName;
    @c_2("tran_date")
    private long   tranDate;
    @c_2("process_time")
    private long   processTime;
    @c_2("customer_phone")
    private String customerPhone;
    @c_2("deposit_payment_name")
    private String depositPaymentName;
    @c_2("deposit_amount")
    private double depositAmount;
    @c_2("status_deposit")
    private String statusDeposit;
    @c_2("item_name")
    private ArrayList<String> itemNames = new ArrayList<>();
    @c_2("note_deposit")
    private String noteDeposit;
    @c_2("peo_count")
    private double peoCount;
    @c_2("total_amount")
    private double totalAmount = 0;
    @c_2("created_at")
    private String createdAt;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getDepositPaymentName() {
        return depositPaymentName;
    }

    public double getDepositAmount() {
        return depositAmount;
    }

    /**
     * Returns the live list, so a caller's changes show up in this record.
     */
    public ArrayList<String> getItemNames() {
        return itemNames;
    }

    public String getNoteDeposit() {
        return noteDeposit;
    }

    public long getProcessTime() {
        return processTime;
    }

    public String getStatusDeposit() {
        return statusDeposit;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public long getTranDate() {
        return tranDate;
    }

    // Last five characters of the transaction id; empty when the id is missing or too short.
    public String getShortTranId(){
        String tran_id="";
        try {
            int len = tranId.length();
            // For "TX0012345" this gives "12345", and a five-character id comes back whole. A null
            // or shorter id throws, and the catch leaves the empty string.
            tran_id = tranId.substring(len - 5, len);
        }catch (Exception e){

        }
        return tran_id;
    }
}
