package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

public class Party implements Serializable {

    /**
     * showEdit defaults to true and both balances to 0, so a new Party starts editable with
     * nothing owed.
     */
    @e8.c_2("show_edit")
    protected boolean showEdit = true;
    @e8.c_2("id")
    protected String id;
    @e8.c_2("name")
    protected String name;
    @e8.c_2("phone")
    protected String phone;
    @e8.c_2("type")
    protected String type;
    @e8.c_2("status")
    protected String status;
    @e8.c_2("due_date")
    protected long dueDate;
    @e8.c_2("profession_icon")
    protected String professionIcon;
    @e8.c_2("remaining_balance")
    protected double remainingBalance = 0;
    @e8.c_2("total_balance")
    protected double totalBalance = 0;

    public Party() {
    }

    /**
     * Copies every field, including totalBalance, which has no getter. All fields are primitives
     * or strings, so the copy shares no mutable state with the original.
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
