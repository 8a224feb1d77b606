/*
 * Carries the extra data of a sale, read and written by Gson: partner number, table messages,
 * membership, customer contact, split-VAT flag, cash received and change, print count and refund
 * flag. Most text fields default to empty strings, so their getters return non-null values when
 * the JSON omits them.
 */
package app.model.sale;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class SaleExtra implements Serializable {
    @SerializedName("tran_no_partner") private String tranNoPartner;
    @SerializedName("message_modify_table") private String messageModifyTable = "";
    @SerializedName("message_merge_table") private String messageMergeTable = "";
    /**
     * These keys are mixed case and must match the JSON exactly, since Gson compares names
     * case-sensitively.
     */
    @SerializedName("Membership_Type_Id") private String membershipTypeId = "";
    @SerializedName("Membership_Type_Name") private String membershipTypeName = "";
    @SerializedName("Point") private double point = 0;

    @SerializedName("customer_id") private String customerId;
    @SerializedName("customer_email") private String customerEmail = "";
    @SerializedName("customer_birthday") private String customerBirthday = "";
    @SerializedName("customer_name") private String customerName = "";
    @SerializedName("customer_phone") private String customerPhone = "";
    @SerializedName("customer_address") private String customerAddress = "";

    @SerializedName("split_two_vat") private int splitTwoVat;

    /**
     * These cash amounts are floats, unlike the double amounts on Sale.
     */
    @SerializedName("money_received") private float moneyReceived = 0;
    @SerializedName("excess_cash") private float excessCash = 0;

    @SerializedName("number_print_check_list") private int numberPrintCheckList = 0;

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getMessageModifyTable() {
        return messageModifyTable;
    }

    public int getNumberPrintCheckList() {
        return numberPrintCheckList;
    }

    public String getTranNoPartner() {
        return tranNoPartner;
    }

    /**
     * Only the value 1 sets the flag; 0 or any other number reads as false.
     */
    public boolean isSplitTwoVatFlag() {
        return splitTwoVat == 1;
    }

    /**
     * Set on a refund bill, whose history is kept under the origin transaction id.
     */
    @SerializedName("is_refund") private boolean refund = false;

    public boolean isRefund() {
        return refund;
    }
}
