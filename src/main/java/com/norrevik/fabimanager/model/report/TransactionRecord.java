/*
 * Gson record of one transaction: ids, employee, status, table and store names, current and origin
 * totals, note and timestamps. The store fields and tran_date are parsed but have no getters. Two
 * getters shorten ids for display, and they format the result differently.
 */
package com.norrevik.fabimanager.model.report;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionRecord implements Serializable {
    @SerializedName("tran_id")
    private String tranId;

    @SerializedName("employee_name")
    private String employeeName;

    @SerializedName("origin_tran_id")
    private String originTranId;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getOriginTranId() {
        return originTranId;
    }

    public String getSaleNote() {
        return saleNote;
    }

    /**
     * Last five characters of shiftId with no prefix; a null id or one shorter than five
     * characters gives "".
     */
    public String getShiftIdSuffix() {
        String s = "";
        try {
            int len = shiftId.length();
            s = shiftId.substring(len - 5, len);
        } catch (Exception e) {

        }

        return s;
    }

    public String getStatus() {
        return status;
    }

    public String getTableName() {
        return tableName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalAmountOrigin() {
        return totalAmountOrigin;
    }

    public String getTranId() {
        return tranId;
    }

    /**
     * Prefixes "#" to the last five characters, for example "TX0098765" gives "#98765". When the
     * substring or length call throws, the catch returns "" with no "#". This differs from
     * getShiftIdSuffix, which never adds a prefix.
     */
    public String getTranIdSuffix() {
        String s = "";
        try {
            int len = tranId.length();
            s = "#"+tranId.substring(len - 5, len);
        } catch (Exception e) {

        }

        return s;
    }

    @SerializedName("sale_note")
    private String saleNote;

    public long getUpdatedAt() {
        return updatedAt;
    }

    @SerializedName("shift_id")
    private String shiftId;

    @SerializedName("total_amount")
    private double totalAmount;

    @SerializedName("total_amount_origin")
    private double totalAmountOrigin;

    @SerializedName("status")
    private String status;

    @SerializedName("table_name")
    private String tableName;

    @SerializedName("store_uid")
    private String storeUid;

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("updated_at")
    private long updatedAt;

    @SerializedName("tran_date")
    private long tranDate;


}
