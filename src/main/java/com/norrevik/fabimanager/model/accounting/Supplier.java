package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * active starts at 1 and supplierPhone at ""; the other strings and listStoreId start null.
 */
public class Supplier implements Serializable{
    @e8.c_2("id")
    protected String id;
    @e8.c_2("supplier_id")
    protected String supplierId;
    @e8.c_2("supplier_uid")
    protected String supplierUid;
    @e8.c_2("supplier_name")
    protected String supplierName;
    @e8.c_2("supplier_phone")
    protected String supplierPhone = "";
    @e8.c_2("supplier_address")
    protected String supplierAddress;
    /**
     * debtAmount has no setter, so it keeps whatever value is filled in.
     */
    @e8.c_2("debt_amount")
    protected double debtAmount;
    @e8.c_2("active")
    protected int active = 1;
    @e8.c_2("list_store_id")
    protected ArrayList<String> listStoreId;

    public double getDebtAmount() {
        return debtAmount;
    }

    public String getId() {
        return id;
    }

    /**
     * Getter and setter pass the list itself, not a copy, so changes on either side are shared.
     */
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
