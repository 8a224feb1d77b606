package app.model.sale;

import java.io.Serializable;

import app.json.JsonKey;

/**
 * Extra fields carried inside a Sale under "extra_data". Some JSON keys are capitalised and must
 * keep that exact spelling.
 */
public class SaleExtra implements Serializable {
    /**
     * tranNoPartner and customerId have no default and may be null. The other strings start as "".
     */
    @JsonKey("tran_no_partner") private String tranNoPartner;
    @JsonKey("message_modify_table") private String messageModifyTable = "";
    @JsonKey("message_merge_table") private String messageMergeTable = "";
    @JsonKey("Membership_Type_Id") private String membershipTypeId = "";
    @JsonKey("Membership_Type_Name") private String membershipTypeName = "";
    @JsonKey("Point") private double point = 0;

    @JsonKey("customer_id") private String customerId;
    @JsonKey("customer_email") private String customerEmail = "";
    @JsonKey("customer_birthday") private String customerBirthday = "";
    @JsonKey("customer_name") private String customerName = "";
    @JsonKey("customer_phone") private String customerPhone = "";
    @JsonKey("customer_address") private String customerAddress = "";

    /**
     * Stored as an int. Only the value 1 counts as set; 0 and any other value read as false.
     */
    @JsonKey("split_two_vat") private int splitTwoVat;

    /**
     * These amounts are float, while the amounts in Sale are double.
     */
    @JsonKey("money_received") private float moneyReceived = 0;
    @JsonKey("excess_cash") private float excessCash = 0;

    @JsonKey("number_print_check_list") private int numberPrintCheckList = 0;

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

    public boolean isSplitTwoVatFlag() {
        return splitTwoVat == 1;
    }
}
