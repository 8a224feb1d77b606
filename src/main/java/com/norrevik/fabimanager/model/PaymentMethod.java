/*
 * Payment method parsed from JSON with a name, an image path and an optional fund uid, plus a
 * check flag that setCheck changes and that also passes through the check JSON key.
 */
package com.norrevik.fabimanager.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethod implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("payment_method_id")
    private String paymentMethodId;

    @SerializedName("payment_method_name")
    private String paymentMethodName;

    @SerializedName("check")
    private boolean check;

    /**
     * Defaults to the empty string, so isFundUidEmpty is true both when the key is missing and
     * when the payload sends an empty or null value.
     */
    @SerializedName("fund_uid")
    private String fundUid = "";

    @SerializedName("image_path")
    private String imagePath = "";

    public String getFundUid() {
        return fundUid;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isFundUidEmpty() {
        return TextUtils.isEmpty(fundUid);
    }
}
