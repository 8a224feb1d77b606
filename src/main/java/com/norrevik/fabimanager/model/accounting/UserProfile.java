package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * User profile nested in UserSession and UserFollows. Only type and subType have setters; every
 * other field is set only from parsed data.
 */
public class UserProfile implements Serializable {

    @e8.c_2("id")
    protected String recordId;

    @e8.c_2("user_id")
    protected String userId;

    @e8.c_2("full_name")
    protected String fullName;

    @e8.c_2("sub_type")
    protected String subType;

    @e8.c_2("type")
    protected String type;

    @e8.c_2("email")
    protected String email;

    @e8.c_2("phone")
    protected String phone;

    @e8.c_2("address")
    protected String address;

    @e8.c_2("active")
    protected int active;

    @e8.c_2("company_uid")
    protected String companyUid;

    /**
     * Returned as the raw int, with no mapping to true or false.
     */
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
}
