/*
 * Gson model splitting a cost into purchase and material shares, each backed by a detail list:
 * material lines as MaterialCost and purchases grouped per date as DateTransactions. Both lists
 * start empty, so a response lacking either key still yields an empty list rather than null.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class CostBreakdown implements Serializable {

    @SerializedName("percentage_purchase")
    protected double percentagePurchase;

    @SerializedName("percentage_material")
    protected double percentageMaterial;

    @SerializedName("material_cost_detail")
    protected ArrayList<MaterialCost> materialCostDetail = new ArrayList<>();

    @SerializedName("purchase_detail")
    protected ArrayList<DateTransactions> purchaseDetail = new ArrayList<>();

    public ArrayList<MaterialCost> getMaterialCostDetail() {
        return materialCostDetail;
    }

    public double getPercentageMaterial() {
        return percentageMaterial;
    }

    public double getPercentagePurchase() {
        return percentagePurchase;
    }

    public ArrayList<DateTransactions> getPurchaseDetail() {
        return purchaseDetail;
    }
}
