/*
 * Gson-mapped pair of a permission-flag object and a nested brand, city and store map, both
 * created empty so a newly built instance holds neither as null.
 */
package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EmployeePermissionSet implements Serializable {
    @SerializedName("PERMISSIONS")
    public PermissionFlags permissions = new PermissionFlags();

    @SerializedName("BRANDS_CITIES_STORES")
    public Map<String, Map<String, ArrayList<String>>> brandsCitiesStores = new HashMap<>();
}
