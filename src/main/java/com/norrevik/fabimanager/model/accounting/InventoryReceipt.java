package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One stock document. It carries receipt fields (grId, grDate) and issue fields (giId, giDate,
 * issueAmount) in the same type, plus an optional nested ProfessionCost. All dates are plain
 * longs.
 */
public class InventoryReceipt implements Serializable {
    @e8.c_2(value = "gr_id")
    protected String grId;

    @e8.c_2(value = "warehouse_id")
    protected String warehouseId;

    @e8.c_2(value = "supplier_uid")
    protected String supplierUid;

    @e8.c_2(value = "warehouse_name")
    protected String warehouseName;

    @e8.c_2(value = "store_uid")
    protected String storeUid;

    @e8.c_2(value = "store_name")
    protected String storeName;

    @e8.c_2(value = "id")
    protected String recordId;

    @e8.c_2(value = "amount")
    protected double amount;

    @e8.c_2(value = "amount_org")
    protected double amountOrg;

    @e8.c_2(value = "discount")
    protected double discount;

    @e8.c_2(value = "amount_vat")
    protected double amountVat;

    @e8.c_2(value = "description")
    protected String description;

    @e8.c_2(value = "company_uid")
    protected String companyUid;

    @e8.c_2(value = "gr_date")
    protected long grDate;

    @e8.c_2(value = "created_by")
    protected String createdBy;

    @e8.c_2(value = "supplier_name")
    protected String supplierName;

    @e8.c_2(value = "supplier_phone")
    protected String supplierPhone;

    @e8.c_2(value = "good_type")
    protected int goodType;

    @e8.c_2(value = "good_id")
    protected String goodId;

    @e8.c_2(value = "good_date")
    protected long goodDate;

    /**
     * goodTypeExtra starts as "", while the other strings start as null until assigned.
     */
    @e8.c_2(value = "good_type_extra")
    protected String goodTypeExtra = "";

    @e8.c_2(value = "extra_reason")
    protected String extraReason;

    @e8.c_2(value = "issue_date")
    protected long issueDate;

    @e8.c_2(value = "discount_amount")
    protected double discountAmount;

    @e8.c_2(value = "item_discount_amount")
    protected double itemDiscountAmount;

    @e8.c_2(value = "total_discount_amount")
    protected double totalDiscountAmount;

    @e8.c_2(value = "issue_amount")
    protected double issueAmount;

    public String getWarehouseName() {
        return warehouseName;
    }

    @e8.c_2(value = "quantity")
    protected double quantity;

    /**
     * Stays null unless assigned, so anything read through getProfession must handle null.
     */
    @e8.c_2(value = "profession")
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
     * goodDetail and listItems are separate lists, and each starts empty.
     */
    @e8.c_2(value = "good_detail")
    protected ArrayList<PurchaseItem> goodDetail = new ArrayList<>();

    public void setSupplierUid(String supplierUid) {
        this.supplierUid = supplierUid;
    }

    /**
     * Stores the caller's list itself, null included, so later changes to that list show up here.
     */
    public void setListItems(ArrayList<PurchaseItem> listItems) {
        this.listItems = listItems;
    }

    @e8.c_2(value = "list_item")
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

    public long getGiDate() {
        return giDate;
    }

    public String getGiId() {
        return giId;
    }

    public long getGoodDate() {
        return goodDate;
    }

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

    @e8.c_2(value = "gi_id")
    protected String giId;

    public String getWarehouseId() {
        return warehouseId;
    }

    @e8.c_2(value = "gi_date")
    protected long giDate;
}
