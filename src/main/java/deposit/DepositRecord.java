/*
 * Gson-mapped single deposit. JSON snake_case keys fill the fields and the getters return them
 * unchanged, while getShortTranId derives a display id from the stored transaction id. Amounts are
 * doubles and the two times are longs.
 */
package deposit;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DepositRecord implements Serializable {
    @SerializedName("id")
    private String id;
    /**
     * The JSON key shortTranId fills tranId, which getShortTranId then trims to its last five
     * characters.
     */
    @SerializedName("shortTranId")
    private String tranId;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("tran_date")
    private long   tranDate;
    @SerializedName("process_time")
    private long   processTime;
    @SerializedName("customer_phone")
    private String customerPhone;
    @SerializedName("deposit_payment_name")
    private String depositPaymentName;
    @SerializedName("deposit_amount")
    private double depositAmount;
    @SerializedName("status_deposit")
    private String statusDeposit;
    /**
     * Starts as an empty list, so getItemNames returns a non-null list when the key is absent. The
     * getter hands back this same list.
     */
    @SerializedName("item_name")
    private ArrayList<String> itemNames = new ArrayList<>();
    @SerializedName("note_deposit")
    private String noteDeposit;
    @SerializedName("peo_count")
    private double peoCount;
    @SerializedName("total_amount")
    private double totalAmount = 0;
    @SerializedName("created_at")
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
        String shortTranId="";
        try {
            int len = tranId.length();
            // For tranId "TX-0012345" (length 10) this is substring(5, 10), giving "12345". A null
            // id throws NullPointerException and a shorter id gives a negative start index; both
            // are caught below.
            shortTranId = tranId.substring(len - 5, len);
        }catch (Exception e){

        }
        return shortTranId;
    }
}
