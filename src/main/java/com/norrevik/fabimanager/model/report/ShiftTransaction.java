/*
 * Gson record of one money movement in a shift: the shift, payment method, store ids, type,
 * employee email, profession, time, amount and note. Fields are protected so subclasses can read
 * them. Two getters derive values: one defaults the payment method name, and one shortens the
 * shift id.
 */
package com.norrevik.fabimanager.model.report;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShiftTransaction implements Serializable {
    @SerializedName("id")
    protected String recordId;

    @SerializedName("shift_id")
    protected String shiftId;

    @SerializedName("payment_method_name")
    protected String paymentMethodName;

    @SerializedName("payment_method_id")
    protected String paymentMethodId;

    @SerializedName("shift_name")
    protected String shiftName;

    @SerializedName("brand_uid")
    protected String brandUid;

    @SerializedName("store_uid")
    protected String storeUid;

    @SerializedName("company_uid")
    protected String companyUid;

    @SerializedName("type")
    protected String type;

    @SerializedName("employee_email")
    protected String employeeEmail;

    @SerializedName("profession_name")
    protected String professionName;

    @SerializedName("time")
    protected long time;

    @SerializedName("amount")
    protected double amount;

    @SerializedName("note")
    protected String note;

    public double getAmount() {
        return amount;
    }

    public String getEmployeeEmail() {
        return employeeEmail;
    }

    public String getNote() {
        return note;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getPaymentMethodName() {
        // Null or empty becomes the literal "CASH". getPaymentMethodId has no such default and may
        // return null.
        if (TextUtils.isEmpty(paymentMethodName)) {
            return "CASH";
        }

        return paymentMethodName;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getShiftId() {
        return shiftId;
    }

    /**
     * Last five characters of shiftId, for example "SH0012345" gives "12345". A null id or one
     * shorter than five characters throws inside the try and yields "".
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

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
