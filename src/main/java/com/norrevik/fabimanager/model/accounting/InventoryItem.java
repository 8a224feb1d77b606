/*
 * Records a stock item for a store on a date, with inventory and warehouse quantities, a from/to
 * quantity range and a unit. Setters cover the date, store, item, unit and both quantities, while
 * getters read the date, item, name and range, so an instance can be filled in code and sent out
 * as well as read from JSON.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class InventoryItem implements Serializable{
    @SerializedName("st_date")
    protected long stDate;
    @SerializedName("store_uid")
    protected String storeUid;
    @SerializedName("item_uid")
    protected String itemUid;
    @SerializedName("item_name")
    protected String itemName;
    @SerializedName("ivt_qty")
    protected double ivtQty;
    /**
     * The warehouse quantity is kept separate from the inventory quantity above; both are doubles,
     * so fractional amounts are allowed.
     */
    @SerializedName("wh_qty")
    protected double whQty;
    @SerializedName("from_quantity")
    protected double fromQuantity;
    @SerializedName("to_quantity")
    protected double toQuantity;
    @SerializedName("description")
    protected String description;
    @SerializedName("unit_uid")
    protected String unitUid;

    public double getFromQuantity() {
        return fromQuantity;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemUid() {
        return itemUid;
    }

    public long getStDate() {
        return stDate;
    }

    public double getToQuantity() {
        return toQuantity;
    }

    public void setItemUid(String itemUid) {
        this.itemUid = itemUid;
    }

    public void setIvtQty(double ivtQty) {
        this.ivtQty = ivtQty;
    }

    public void setStDate(long stDate) {
        this.stDate = stDate;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public void setUnitUid(String unitUid) {
        this.unitUid = unitUid;
    }

    public void setWhQty(double whQty) {
        this.whQty = whQty;
    }
}
