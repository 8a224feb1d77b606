/*
 * Holds one access record that Gson maps to and from JSON under the keys shown. The constructor
 * sets only the company id and the nested access map. Scope, subject and permission start as fixed
 * strings, and the record and user ids stay null unless Gson fills them.
 */
package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class EmployeeAccess implements Serializable {
    @SerializedName("scope")
    private String scope = "POS";
    @SerializedName("subject")
    private String subject = "POS";
    @SerializedName("permission")
    private String permission = "BRANDS_CITIES_STORES";
    @SerializedName("id")
    private String recordId;
    @SerializedName("company_uid")
    private String companyUid;
    @SerializedName("user_uid")
    private String userUid;
    @SerializedName("value")
    private Map<String, Map<String, ArrayList<String>>> accessMap;

    public EmployeeAccess(String companyUid, Map<String, Map<String, ArrayList<String>>> map) {
        this.companyUid = companyUid;
        accessMap = map;
    }

    public Map<String, Map<String, ArrayList<String>>> getAccessMap() {
        return accessMap;
    }
}
