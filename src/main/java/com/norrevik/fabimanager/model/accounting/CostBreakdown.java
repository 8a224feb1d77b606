package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cost split into material and purchase shares with detail lists. Both detail lists start as empty
 * lists rather than null.
 */
public class CostBreakdown implements Serializable {

    @e8.c_2("percentage_purchase")
    protected double percentagePurchase;

    @e8.c_2("percentage_material")
    protected double percentageMaterial;

    @e8.c_2("material_cost_detail")
    protected ArrayList<MaterialCost> materialCostDetail = new ArrayList<>();

    @e8.c_2("purchase_detail")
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
