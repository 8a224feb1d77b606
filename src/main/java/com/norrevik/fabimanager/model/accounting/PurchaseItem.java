/*
 * Gson model of one purchased item line: item and brand ids and names, quantity and unit, price,
 * total, discount and VAT, a type and an active flag, and price history fields. It also holds a
 * thumbnail path, warehouse, store and supplier phone. Callers build or edit a line through the
 * setters and read it back through getters. totalAmount, currentPrice, previousPrice and otsPrice
 * have no setters in this class.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.io.Serializable;

public class PurchaseItem implements Serializable {

    @SerializedName("id")
    protected String recordId;

    @SerializedName("item_uid")
    protected String itemUid;

    @SerializedName("item_id")
    protected String itemId;

    @SerializedName("item_name")
    protected String itemName;

    @SerializedName("brand_uid")
    protected String brandUid;

    @SerializedName("quantity")
    protected double quantity;

    @SerializedName("unit_id")
    protected String unitId;

    @SerializedName("unit_uid")
    protected String unitUid;

    @SerializedName("unit_name")
    protected String unitName;

    @SerializedName("price")
    protected double price;

    /**
     * Not recomputed when price or quantity change, so after setPrice or setQuantity it still
     * holds the value read from JSON.
     */
    @SerializedName("total_amount")
    protected double totalAmount;

    @SerializedName("brand_id")
    protected String brandId;

    @SerializedName("brand_name")
    protected String brandName;

    /**
     * discount and discountAmount are stored separately; setting one does not update the other.
     */
    @SerializedName("discount")
    protected double discount;

    @SerializedName("discount_amount")
    protected double discountAmount;

    @SerializedName("vat")
    protected double vat;

    @SerializedName("type")
    protected int type;

    @SerializedName("active")
    protected int active;

    @SerializedName("ots_price")
    protected double otsPrice;

    @SerializedName("current_price")
    protected double currentPrice;

    @SerializedName("increase")
    protected int increase;

    @SerializedName("previous_price")
    protected double previousPrice;

    @SerializedName("image_path_thumb")
    protected String imageThumb;

    @SerializedName("warehouse_uid")
    protected String warehouseUid;

    @SerializedName("store_name")
    protected String storeName;

    @SerializedName("supplier_phone")
    protected String supplierPhone;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemUid(String itemUid) {
        this.itemUid = itemUid;
    }

    /**
     * Stores the unit price as given; nothing here rounds it or checks for negative values.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Changing unitId also changes what getUnitName returns while unitName is empty.
     */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public int getIncrease() {
        return increase;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemUid() {
        return itemUid;
    }

    public double getPrice() {
        return price;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getStoreName() {
        return storeName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Falls back to unitId when unitName is null or empty. Unlike Fund.getBankName it leaves the
     * field unchanged, so serialization still writes the empty name. If unitId is also null, the
     * result is null.
     */
    public String getUnitName() {
        if (TextUtils.isEmpty(unitName)) {
            return unitId;
        }
        return unitName;
    }

    public String getUnitUid() {
        return unitUid;
    }

    public double getVat() {
        return vat;
    }

    public String getWarehouseUid() {
        return warehouseUid;
    }

    /**
     * Any non-zero value counts, negatives included. The exact double comparison also treats a
     * tiny leftover such as 1e-9 from arithmetic as a discount.
     */
    public boolean hasDiscount() {
        return discount != 0;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }
}
