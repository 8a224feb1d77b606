/*
 * Models an employee account as exchanged with the server: identity, company and country ids,
 * roles, brands, permissions, a token and device info. Lists and the permission set start
 * non-null, so getters return empty containers when keys are absent. As in DeviceRegistration, the
 * app version is read from the package at construction. getActiveBrands and getPermissionMap
 * derive views from the stored data.
 */
package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norrevik.fabimanager.app.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Employee implements Serializable {
    private static final String TAG = Employee.class.getSimpleName();
    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "full_name")
    private String fullName;

    @SerializedName(value = "password")
    private String password;

    @SerializedName(value = "id")
    private String employeeId;

    @SerializedName(value = "company_uid")
    private String companyUid;

    @SerializedName(value = "country_uid")
    private String countryUid;

    @SerializedName(value = "country_id")
    private String countryId;

    @SerializedName(value = "phone")
    private String phone = "";

    @SerializedName(value = "roles")
    private ArrayList<EmployeeRole> roles = new ArrayList<>();

    @SerializedName(value = "company_id")
    private String companyId;

    @SerializedName(value = "brands")
    private ArrayList<EmployeeBrand> brands = new ArrayList<>();

    @SerializedName(value = "user_token")
    private String userToken;

    @SerializedName(value = "permission")
    private PermissionSet permission = new PermissionSet();

    @SerializedName(value = "user_name")
    private String userName;

    @SerializedName(value = "device_os_type")
    private String deviceOsType = "ANDROID";

    @SerializedName(value = "device_os_version")
    private String deviceOsVersion = "ANDROID";

    /**
     * Filled during construction by readAppVersion, which needs App.getInstance() to be ready at
     * that moment.
     */
    @SerializedName(value = "app_version")
    private String appVersion = readAppVersion();

    @SerializedName(value = "user_permissions")
    private ArrayList<EmployeeAccess> userPermissions = new ArrayList<>();

    /**
     * Integer flag from "token_auto_generate"; it stays 0 unless the JSON sets it.
     */
    @SerializedName(value = "token_auto_generate")
    private int tokenAutoGenerate = 0;

    public String readAppVersion() {
        appVersion = "";
        try {
            PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Builds a new list holding only brands whose active value is exactly 1; for brands with
     * active 1, 0, 1 it returns the first and third. The stored brands list is not changed. Since
     * EmployeeBrand.active defaults to 1, a brand without that key counts as active.
     */
    public ArrayList<EmployeeBrand> getActiveBrands() {
        ArrayList<EmployeeBrand> brands = new ArrayList<>();
        for (EmployeeBrand brand : this.brands) {
            if (brand.getActive() == 1) brands.add(brand);
        }
        return brands;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyUid() {
        return companyUid;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        // Falls back to the email when fullName is null; an empty fullName is returned as it is.
        if (fullName == null) return email;
        return fullName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public ArrayList<EmployeeRole> getRoles() {
        return roles;
    }

    public int getTokenAutoGenerate() {
        return tokenAutoGenerate;
    }

    /**
     * Reaches through permission.posPermissions; both start non-null from field initializers, and
     * a null at either level would throw NullPointerException here.
     */
    public Map<String, Map<String, ArrayList<String>>> getPermissionMap() {
        return permission.posPermissions.brandsCitiesStores;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Replaces the list reference instead of copying it, so the caller's later edits show up here.
     */
    public void setRoles(ArrayList<EmployeeRole> roles) {
        this.roles = roles;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * The access records ("user_permissions"): brand, city and store scope per record.
     */
    public ArrayList<EmployeeAccess> getUserPermissions() {
        return this.userPermissions;
    }

    public void setUserPermissions(ArrayList<EmployeeAccess> userPermissions) {
        this.userPermissions = userPermissions;
    }
}
