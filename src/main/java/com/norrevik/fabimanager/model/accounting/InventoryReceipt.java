/*
 * Carries one inventory receipt record between the server's JSON and the app, with Gson mapping
 * each snake_case key onto a field through @SerializedName. It holds header data (warehouse,
 * store, supplier, company, creator, dates), money totals as doubles, an optional ProfessionCost,
 * and two separate PurchaseItem lists under "good_detail" and "list_item". Nothing is computed
 * here: every value comes from JSON or from the few setters, and the getters return fields
 * unchanged. Implementing Serializable lets an instance, with its nested ProfessionCost, go
 * through Java serialization.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class InventoryReceipt implements Serializable {
    /**
     * "gr_id" and the later "gi_id" map to separate fields, and each is null when its key is
     * missing from the JSON.
     */
    @SerializedName(value = "gr_id")
    protected String grId;

    @SerializedName(value = "warehouse_id")
    protected String warehouseId;

    @SerializedName(value = "supplier_uid")
    protected String supplierUid;

    @SerializedName(value = "warehouse_name")
    protected String warehouseName;

    @SerializedName(value = "store_uid")
    protected String storeUid;

    @SerializedName(value = "store_name")
    protected String storeName;

    /**
     * Filled from the JSON key "id" and returned by getRecordId; it is kept apart from grId.
     */
    @SerializedName(value = "id")
    protected String recordId;

    /**
     * The money fields are stored exactly as received, and no code here derives amount from
     * amountOrg, discount or amountVat, so changing one never updates the others.
     */
    @SerializedName(value = "amount")
    protected double amount;

    @SerializedName(value = "amount_org")
    protected double amountOrg;

    @SerializedName(value = "discount")
    protected double discount;

    @SerializedName(value = "amount_vat")
    protected double amountVat;

    @SerializedName(value = "description")
    protected String description;

    @SerializedName(value = "company_uid")
    protected String companyUid;

    /**
     * Dates are raw longs with no conversion in this class; a missing key leaves 0.
     */
    @SerializedName(value = "gr_date")
    protected long grDate;

    @SerializedName(value = "created_by")
    protected String createdBy;

    @SerializedName(value = "supplier_name")
    protected String supplierName;

    @SerializedName(value = "supplier_phone")
    protected String supplierPhone;

    @SerializedName(value = "good_type")
    protected int goodType;

    @SerializedName(value = "good_id")
    protected String goodId;

    @SerializedName(value = "good_date")
    protected long goodDate;

    /**
     * Starts as an empty string instead of null, so getGoodTypeExtra returns "" when the JSON
     * omits the key.
     */
    @SerializedName(value = "good_type_extra")
    protected String goodTypeExtra = "";

    @SerializedName(value = "extra_reason")
    protected String extraReason;

    @SerializedName(value = "issue_date")
    protected long issueDate;

    @SerializedName(value = "discount_amount")
    protected double discountAmount;

    @SerializedName(value = "item_discount_amount")
    protected double itemDiscountAmount;

    @SerializedName(value = "total_discount_amount")
    protected double totalDiscountAmount;

    @SerializedName(value = "issue_amount")
    protected double issueAmount;

    public String getWarehouseName() {
        return warehouseName;
    }

    @SerializedName(value = "quantity")
    protected double quantity;

    /**
     * Nested object that is null when the key is absent, so callers must check it before calling
     * its methods.
     */
    @SerializedName(value = "profession")
    protected ProfessionCost profession;


    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setExtraReason(String extraReason) {
        this.extraReason = extraReason;
    }

    public void setGrDate(long grDate) {
        this.grDate = grDate;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    /**
     * Both PurchaseItem lists start empty, so getGoodDetail and getListItems return an empty list
     * rather than null when their keys are missing.
     */
    @SerializedName(value = "good_detail")
    protected ArrayList<PurchaseItem> goodDetail = new ArrayList<>();

    public void setSupplierUid(String supplierUid) {
        this.supplierUid = supplierUid;
    }

    /**
     * Replaces the list reference without copying, so later changes made through the caller's list
     * show up in this receipt.
     */
    public void setListItems(ArrayList<PurchaseItem> listItems) {
        this.listItems = listItems;
    }

    @SerializedName(value = "list_item")
    protected ArrayList<PurchaseItem> listItems = new ArrayList<PurchaseItem>();

    public double getAmount() {
        return amount;
    }

    public double getAmountVat() {
        return amountVat;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDescription() {
        return description;
    }

    public ProfessionCost getProfession() {
        return profession;
    }

    /**
     * Reads giDate, which is declared at the bottom of the class; field order has no effect on
     * this in Java.
     */
    public long getGiDate() {
        return giDate;
    }

    public String getGiId() {
        return giId;
    }

    public long getGoodDate() {
        return goodDate;
    }

    /**
     * Returns the live list, so adding or removing items through it changes this receipt.
     */
    public ArrayList<PurchaseItem> getGoodDetail() {
        return goodDetail;
    }

    public String getGoodId() {
        return goodId;
    }

    public int getGoodType() {
        return goodType;
    }

    public String getGoodTypeExtra() {
        return goodTypeExtra;
    }

    public long getGrDate() {
        return grDate;
    }

    public String getGrId() {
        return grId;
    }

    public String getRecordId() {
        return recordId;
    }

    public double getIssueAmount() {
        return issueAmount;
    }

    public long getIssueDate() {
        return issueDate;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getStoreName() {
        return storeName;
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

    public ArrayList<PurchaseItem> getListItems() {
        return listItems;
    }

    /**
     * Mapped from "gi_id"; it has no setter, so its value only ever comes from JSON.
     */
    @SerializedName(value = "gi_id")
    protected String giId;

    public String getWarehouseId() {
        return warehouseId;
    }

    @SerializedName(value = "gi_date")
    protected long giDate;
}
