package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Income and expense totals with income detail. incomeDetail and listDataFilter start as empty
 * lists; listDataFilter holds Long values as received.
 */
public class IncomeExpense implements Serializable {

    @e8.c_2("income")
    protected double income;

    @e8.c_2("income_detail")
    protected ArrayList<ProfessionCost> incomeDetail = new ArrayList<>();

    @e8.c_2("expense")
    protected double expense;

    @e8.c_2("list_data_filter")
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
