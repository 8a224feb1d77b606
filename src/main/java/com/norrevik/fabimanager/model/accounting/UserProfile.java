/*
 * Gson model of a user account: ids, full name, type and sub-type, email, phone, address, an
 * active flag and a company uid. Only type and sub-type have setters; the other fields are filled
 * by Gson within this class.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserProfile implements Serializable {

    @SerializedName("id")
    protected String recordId;

    @SerializedName("user_id")
    protected String userId;

    @SerializedName("full_name")
    protected String fullName;

    @SerializedName("sub_type")
    protected String subType;

    @SerializedName("type")
    protected String type;

    @SerializedName("email")
    protected String email;

    @SerializedName("phone")
    protected String phone;

    @SerializedName("address")
    protected String address;

    /**
     * Kept as a raw int from JSON; getActive returns it without mapping it to a boolean.
     */
    @SerializedName("active")
    protected int active;

    @SerializedName("company_uid")
    protected String companyUid;

    public int getActive() {
        return active;
    }

    public String getEmail() {
        return email;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The user's full name ("full_name").
     */
    public String getName() {
        return this.fullName;
    }
}
