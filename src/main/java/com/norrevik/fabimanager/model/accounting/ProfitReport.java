/*
 * Gson model of a profit report for a period: net revenue and profit, and cost split into
 * material, tool and income/expense parts, each with a detail list. It also carries percentage
 * shares, item counts, chart entries and status flags. There are no setters; besides plain getters
 * it derives two flags, isOpen from the status text and isCloseRequired from an int.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ProfitReport implements Serializable {

    /**
     * No initializer, so this is null when the key is absent, and isOpen then throws a
     * NullPointerException.
     */
    @SerializedName("status_report")
    protected String statusReport;

    @SerializedName("ts_time")
    protected long tsTime;

    @SerializedName("revenue_net")
    protected double revenueNet = 0;

    @SerializedName("profit")
    protected double profit;

    @SerializedName("percentage_material")
    protected double percentageMaterial;

    @SerializedName("percentage_tool")
    protected double percentageTool;

    @SerializedName("percentage_inex")
    protected double percentageInex;

    @SerializedName("percentage_profit")
    protected double percentageProfit;

    @SerializedName("material_cost")
    protected double materialCost = 0;

    @SerializedName("material_cost_detail")
    protected ArrayList<MaterialCost> materialCostDetail = new ArrayList<>();

    @SerializedName("tool_cost")
    protected double toolCost = 0;

    @SerializedName("tool_cost_detail")
    protected ArrayList<Tool> toolCostDetail = new ArrayList<>();

    @SerializedName("cost_amount_inex")
    protected double costAmountInex = 0;

    @SerializedName("cost_inex_detail")
    protected ArrayList<ProfessionCost> costInexDetail = new ArrayList<>();

    @SerializedName("income_amount")
    protected double incomeAmount = 0;

    /**
     * Elements are typed as Object, so Gson turns each JSON object into a map and each number into
     * a Double rather than into a model class.
     */
    @SerializedName("income_detail")
    protected ArrayList<Object> incomeDetail = new ArrayList<>();

    @SerializedName("date_time_filter")
    protected ArrayList<Long> dateTimeFilter = new ArrayList<>();

    /**
     * These counts are doubles while the ones below are ints. Gson reads whole JSON numbers into
     * either type, but a fractional value in an int field fails parsing.
     */
    @SerializedName("count_item_not_price")
    protected double countItemNotPrice = 0;

    @SerializedName("count_item_price")
    protected double countItemPrice = 0;

    @SerializedName("count_item")
    protected double countItem = 0;

    @SerializedName("count_cost_out")
    protected int countCostOut = 0;

    @SerializedName("count_cost_out_all")
    protected int countCostOutAll = 0;

    @SerializedName("count_tool")
    protected int countTool = 0;

    @SerializedName("require_close_report")
    protected int requireCloseReport = 0;

    @SerializedName("ivt_price")
    protected int ivtPrice = 0;

    /**
     * Unlike the detail lists this has no initializer, so it is null when the response omits
     * chart.
     */
    @SerializedName("chart")
    protected ArrayList<CashFlowEntry> chart;

    public double getCostAmountInex() {
        return costAmountInex;
    }

    public int getCountCostOut() {
        return countCostOut;
    }

    public int getCountCostOutAll() {
        return countCostOutAll;
    }

    public double getCountItem() {
        return countItem;
    }

    public double getCountItemNotPrice() {
        return countItemNotPrice;
    }

    public double getCountItemPrice() {
        return countItemPrice;
    }

    public int getCountTool() {
        return countTool;
    }

    public double getIncomeAmount() {
        return incomeAmount;
    }

    public int getIvtPrice() {
        return ivtPrice;
    }

    public ArrayList<Long> getDateTimeFilter() {
        return dateTimeFilter;
    }

    public double getMaterialCost() {
        return materialCost;
    }

    public double getPercentageInex() {
        return percentageInex;
    }

    public double getPercentageMaterial() {
        return percentageMaterial;
    }

    public double getPercentageProfit() {
        return percentageProfit;
    }

    public double getPercentageTool() {
        return percentageTool;
    }

    public double getProfit() {
        return profit;
    }

    public double getRevenueNet() {
        return revenueNet;
    }

    public String getStatusReport() {
        return statusReport;
    }

    public double getToolCost() {
        return toolCost;
    }

    public long getTsTime() {
        return tsTime;
    }

    /**
     * True only when the value is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isCloseRequired() {
        return requireCloseReport == 1;
    }

    /**
     * Case-sensitive match on open, so Open gives false; statusReport must be non-null here.
     */
    public boolean isOpen() {
        return statusReport.equals("open");
    }
}
