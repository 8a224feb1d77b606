/*
 * Describes one profession cost or revenue entry read from JSON: ids, type, amount, cost,
 * percentage, images and text labels. Several string fields start as "" so their getters give an
 * empty string when a key is absent, and isCostOrRevenue classifies the entry from its type
 * string.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import java.io.Serializable;

public class ProfessionCost implements Serializable{
    @SerializedName(value = "id")
    protected String professionItemId;

    @SerializedName(value = "profession_id")
    protected String professionId;



    @SerializedName(value = "type")
    protected String type;

    @SerializedName(value = "amount")
    protected double amount;

    @SerializedName(value = "cost")
    protected double cost;

    @SerializedName(value = "image")
    protected String image;

    /**
     * Defaults to ""; getProfessionImage also turns a null value into "".
     */
    @SerializedName(value = "profession_image")
    protected String professionImage = "";

    @SerializedName(value = "percentage")
    protected double percentage;
    @SerializedName(value = "profession_name")
    protected String professionName;

    @SerializedName(value = "type_description")
    protected String typeDescription = "";

    @SerializedName(value = "type_cost")
    protected String typeCost = "";

    @SerializedName(value = "category")
    protected String category = "";

    public String getCategory() {
        return category;
    }

    /**
     * The only setter in the class; every other field is set from JSON alone.
     */
    public void setTypeCost(String typeCost) {
        this.typeCost = typeCost;
    }

    public String getTypeCost() {
        return typeCost;
    }

    public String getProfessionItemId() {
        return professionItemId;
    }

    public String getImage() {
        return image;
    }

    public double getPercentage() {
        return percentage;
    }

    public double getAmount() {
        return amount;
    }

    public String getProfessionId() {
        return professionId;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so this method never
     * returns null.
     */
    public String getProfessionImage() {
        if(TextUtils.isEmpty(professionImage))
            return "";
        return professionImage;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getType() {
        return type;
    }

    public double getCost() {
        return cost;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    @SerializedName(value = "edit")
    protected int editFlag = 0;

    /**
     * True only for type "COST", "COST_TOOL" or "REVENUE"; any other string, such as lower-case
     * "cost", gives false. type must be non-null, because equals is called on it.
     */
    public boolean isCostOrRevenue() {
        return  (type.equals("COST") || type.equals("COST_TOOL"))? true : (type.equals("REVENUE")? true: false);
    }
}
