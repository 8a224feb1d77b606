/*
 * Describes a supplier with ids, name, phone, address, debt amount, an active flag held as an int,
 * and the ids of the stores it is linked to. Getters read identity, contact details, debt and
 * store ids, while setters change the name, phone, address, active value and store list, so an
 * instance can be edited and sent back out.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class Supplier implements Serializable{
    @SerializedName("id")
    protected String id;
    @SerializedName("supplier_id")
    protected String supplierId;
    @SerializedName("supplier_uid")
    protected String supplierUid;
    @SerializedName("supplier_name")
    protected String supplierName;
    @SerializedName("supplier_phone")
    protected String supplierPhone = "";
    @SerializedName("supplier_address")
    protected String supplierAddress;
    @SerializedName("debt_amount")
    protected double debtAmount;
    /**
     * Starts at 1. It is stored as an int rather than a boolean, so it keeps whatever integer the
     * input or setActive gives.
     */
    @SerializedName("active")
    protected int active = 1;
    @SerializedName("list_store_id")
    protected ArrayList<String> listStoreId = new ArrayList<>();

    public double getDebtAmount() {
        return debtAmount;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getListStoreId() {
        return listStoreId;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public String getSupplierUid() {
        return supplierUid;
    }

    public void setActive(int active) {
        this.active = active;
    }

    /**
     * Replaces the list reference outright, so the supplier then shares the caller's list, and a
     * null argument makes getListStoreId return null.
     */
    public void setListStoreId(ArrayList<String> listStoreId) {
        this.listStoreId = listStoreId;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }
}
