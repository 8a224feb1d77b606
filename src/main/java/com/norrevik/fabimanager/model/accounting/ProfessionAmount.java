/*
 * One amount tied to a profession name and a type string, read from JSON and exposed only through
 * getters, so nothing in this class changes it after parsing.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ProfessionAmount implements Serializable{

    @SerializedName("profession_name")
    protected String professionName;
    @SerializedName("type")
    protected String type;
    @SerializedName("amount")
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
