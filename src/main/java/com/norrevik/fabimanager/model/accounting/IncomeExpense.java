/*
 * Gson model of income and expense totals, with an income breakdown as ProfessionCost entries and
 * a list of long filter values. Both lists start empty, so their getters return empty lists when
 * the keys are absent.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class IncomeExpense implements Serializable {

    @SerializedName("income")
    protected double income;

    @SerializedName("income_detail")
    protected ArrayList<ProfessionCost> incomeDetail = new ArrayList<>();

    @SerializedName("expense")
    protected double expense;

    @SerializedName("list_data_filter")
    protected ArrayList<Long> listDataFilter = new ArrayList<>();

    public double getExpense() {
        return expense;
    }

    public double getIncome() {
        return income;
    }

    public ArrayList<ProfessionCost> getIncomeDetail() {
        return incomeDetail;
    }

    public ArrayList<Long> getListDataFilter() {
        return listDataFilter;
    }
}
