package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Stock of one item in one store at stDate. The setters cover ids, date and the two quantities
 * ivtQty and whQty, which have no getters; fromQuantity and toQuantity are read-only.
 */
public class InventoryItem implements Serializable{
    @e8.c_2("st_date")
    protected long stDate;
    @e8.c_2("store_uid")
    protected String storeUid;
    @e8.c_2("item_uid")
    protected String itemUid;
    @e8.c_2("item_name")
    protected String itemName;
    /**
     * Quantities are double, so fractional amounts are kept.
     */
    @e8.c_2("ivt_qty")
    protected double ivtQty;
    @e8.c_2("wh_qty")
    protected double whQty;
    @e8.c_2("from_quantity")
    protected double fromQuantity;
    @e8.c_2("to_quantity")
    protected double toQuantity;
    @e8.c_2("description")
    protected String description;
    @e8.c_2("unit_uid")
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
