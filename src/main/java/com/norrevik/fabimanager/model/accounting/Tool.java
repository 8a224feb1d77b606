/*
 * Describes a tool entry for a store: name, amount, a tool date, a month count with a start date,
 * an active value, a description, and links to a fund, a profession and a store. The fund is held
 * twice, as a uid and as a nested Fund object: setFundUid writes only the uid and getFund reads
 * only the nested object, and neither updates the other. Setters cover the fields a caller fills
 * in before sending the entry out.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Tool implements Serializable {

    @SerializedName("id")
    protected String id;
    @SerializedName("tool_id")
    protected String toolId;
    @SerializedName("tool_name")
    protected String toolName;
    @SerializedName("amount")
    protected double amount;
    @SerializedName("tool_date")
    protected long toolDate;
    /**
     * A whole number of months, which reads as 0 when the key is absent.
     */
    @SerializedName("number_month")
    protected int numberMonth;
    @SerializedName("from_date")
    protected long fromDate;
    /**
     * Kept as the int given by the input or setActive, not as a boolean.
     */
    @SerializedName("active")
    protected int active;
    @SerializedName("description")
    protected String description;
    @SerializedName("fund_uid")
    protected String fundUid;
    @SerializedName("profession_uid")
    protected String professionUid;
    @SerializedName("profession_name")
    protected String professionName;
    @SerializedName("store_uid")
    protected String storeUid;
    @SerializedName("store_name")
    protected String storeName;

    @SerializedName("fund")
    protected Fund fund;

    public int getActive() {
        return active;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public Fund getFund() {
        return fund;
    }

    public String getId() {
        return id;
    }

    public int getNumberMonth() {
        return numberMonth;
    }

    public String getStoreName() {
        return storeName;
    }

    public long getToolDate() {
        return toolDate;
    }

    public String getToolName() {
        return toolName;
    }

    public String getStoreUid() {
        return storeUid;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFundUid(String fundUid) {
        this.fundUid = fundUid;
    }

    public void setNumberMonth(int numberMonth) {
        this.numberMonth = numberMonth;
    }

    public void setToolDate(long toolDate) {
        this.toolDate = toolDate;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }
}
