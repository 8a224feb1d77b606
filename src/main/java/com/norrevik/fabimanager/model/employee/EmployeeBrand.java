/*
 * One brand an employee can reach, with its cities, currency, an active flag and a checked flag.
 */
package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.CityInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeBrand implements Serializable {
    @SerializedName(value = "brand_id")
    private String brandId;

    @SerializedName(value = "brand_name")
    private String brandName;

    @SerializedName(value = "id")
    private String entryId;

    /**
     * Defaults to "", so getCurrency returns an empty string rather than null when the key is
     * absent.
     */
    @SerializedName(value = "currency")
    private String currency = "";

    @SerializedName(value = "cities")
    private ArrayList<CityInfo> cities = new ArrayList<>();

    /**
     * Defaults to 1, which Employee.getActiveBrands treats as active; only a JSON value other than
     * 1 excludes the brand.
     */
    @SerializedName(value = "active")
    private int active = 1;

    public int getActive() {
        return active;
    }

    /**
     * Serialized under "check", so a value set through setChecked is written out whenever the
     * object is converted to JSON.
     */
    @SerializedName(value = "check")
    private boolean checked;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getEntryId() {
        return entryId;
    }

    public ArrayList<CityInfo> getCities() {
        return cities;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Replaces the reference rather than copying the list.
     */
    public void setCities(ArrayList<CityInfo> cities) {
        this.cities = cities;
    }
}
