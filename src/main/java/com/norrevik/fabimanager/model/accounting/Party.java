/*
 * Represents a party record with identity, contact, type, status, a due date, an icon, and
 * remaining and total balances. The copy constructor duplicates every field, so a caller can
 * change the copy's name, phone or edit flag through the setters without touching the source.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Party implements Serializable {

    /**
     * Starts true, and stays true unless the input or setShowEdit sets it false.
     */
    @SerializedName("show_edit")
    protected boolean showEdit = true;
    @SerializedName("id")
    protected String id;
    @SerializedName("name")
    protected String name;
    @SerializedName("phone")
    protected String phone;
    @SerializedName("type")
    protected String type;
    @SerializedName("status")
    protected String status;
    @SerializedName("due_date")
    protected long dueDate;
    @SerializedName("profession_icon")
    protected String professionIcon;
    @SerializedName("remaining_balance")
    protected double remainingBalance = 0;
    @SerializedName("total_balance")
    protected double totalBalance = 0;

    public Party() {
    }

    /**
     * Copies field by field. All values are strings or primitives, so the copy shares no mutable
     * state with the source. A null argument throws NullPointerException on the first read.
     */
    public Party(Party party) {
        this.id = party.id;
        this.name = party.name;
        this.phone = party.phone;
        this.type = party.type;
        this.showEdit = party.showEdit;
        this.remainingBalance = party.remainingBalance;
        this.totalBalance = party.totalBalance;
        this.status = party.status;
        this.dueDate = party.dueDate;
        this.professionIcon = party.professionIcon;
    }

    public long getDueDate() {
        return dueDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfessionIcon() {
        return professionIcon;
    }

    public double getRemainingBalance() {
        return remainingBalance;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }
}
