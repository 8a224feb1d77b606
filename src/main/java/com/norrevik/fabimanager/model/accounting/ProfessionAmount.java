package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Read-only amount for a profession name and type; there are no setters, so values come only from
 * filling the fields directly.
 */
public class ProfessionAmount implements Serializable{

    @e8.c_2("profession_name")
    protected String professionName;
    @e8.c_2("type")
    protected String type;
    @e8.c_2("amount")
    protected double amount;

    public double getAmount() {
        return amount;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getType() {
        return type;
    }
}
