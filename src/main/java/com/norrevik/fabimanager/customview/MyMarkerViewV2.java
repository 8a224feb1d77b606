/*
 * Fills a chart tooltip for whichever entry the chart highlights. refreshContent reads the object
 * attached to the Entry, writes a title into titleView and builds a list of LegendItem rows for
 * that object's type. It passes the list to populateLayout, which rebuilds contentLayout as one
 * ReportItemView per item. The two views and the inflater are looked up once in the constructor
 * and reused on every refresh. Only after the content is set does the call reach
 * MarkerView.refreshContent, and getOffset then places the finished box relative to the touched
 * point.
 */
package com.norrevik.fabimanager.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.report.PromotionSummary;
import com.norrevik.fabimanager.model.reportv2.PaymentMethodReport;
import com.norrevik.fabimanager.model.reportv2.SourceReport;
import com.norrevik.fabimanager.model.reportv2.StoreReport;
import com.norrevik.fabimanager.model.reportv2.DailyReport;

import app.chart.ItemTypeSlice;
import chart.LegendItem;

import java.util.ArrayList;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;

import widget.ReportItemView;

/**
 * Chart tooltip showing a title and a list of legend rows built from the object that e.getData()
 * returns. Which rows appear depends on that object's type.
 */
public class MyMarkerViewV2 extends MarkerView {

    /**
     * Container for the generated rows; populateLayout throws its children away and recreates them
     * on each refresh that reaches a typed branch.
     */
    private final LinearLayout contentLayout;
    private final TextView titleView;
    /**
     * Obtained once from the context and handed to every ReportItemView, so each row is inflated
     * with the same inflater.
     */
    private LayoutInflater inflater;

    public MyMarkerViewV2(Context context, int layoutResource) {
        super(context, layoutResource);
        inflater = (LayoutInflater) context  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both ids must exist in the layoutResource passed in; otherwise findViewById returns null
        // and the first setText or removeAllViews call throws.
        contentLayout = findViewById(R.id.tvContent);
        titleView = findViewById(R.id.title);
    }

    /**
     * Dispatches on the runtime type of e.getData() and the first matching branch wins; an object
     * of any type not listed here leaves the title and rows as the previous highlight left them.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        Object data = e.getData();

        // Logs every refresh, using the attached object's toString, before any branch runs.
        EventTracker.trackAction("MyMarkerView", "Data: " + data);

        // With no attached object only the title changes, to e.getY() formatted as currency.
        if(data == null){
            titleView.setText(CurrencyFormat.formatWithCurrencySymbol(e.getY()) + "");

        }
        else if(data instanceof PromotionSummary) {
            // PromotionSummary yields three rows in a fixed order: net revenue, discount amount
            // and bill count.
            titleView.setText(((PromotionSummary) data).getPromotionName());
            ArrayList<LegendItem> dataSet = new ArrayList<>();
            LegendItem revenue = new LegendItem(App.getInstance().getLocalizedString(R.string.doanh_thu) + ": " + CurrencyFormat.formatWithCurrencySymbol(((PromotionSummary) data).getRevenueNet()), "#0560A6");
            LegendItem discount = new LegendItem(App.getInstance().getLocalizedString(R.string.discount) + ": " + CurrencyFormat.formatWithCurrencySymbol(((PromotionSummary) data).getDiscountAmount()), "#F89523");
            // Counts go through formatFourDigits rather than the currency formatter, and this row
            // passes null in place of a color string.
            LegendItem billNumber = new LegendItem(App.getInstance().getLocalizedString(R.string.bill_number) + ": " + CurrencyFormat.formatFourDigits(((PromotionSummary) data).getTotalBill()), null);
            dataSet.add(revenue);
            dataSet.add(discount);
            dataSet.add(billNumber);
            populateLayout(contentLayout, dataSet);
        }
        else if(data instanceof SourceReport) {
            // SourceReport yields two rows, net revenue and total cost, both formatted as
            // currency.
            titleView.setText(((SourceReport) data).getSourceName());
            ArrayList<LegendItem> dataSet = new ArrayList<>();
            LegendItem revenue = new LegendItem(App.getInstance().getLocalizedString(R.string.doanh_thu) + ": " + CurrencyFormat.formatWithCurrencySymbol(((SourceReport) data).getRevenueNet()), "#0560A6");
            LegendItem cost = new LegendItem(App.getInstance().getLocalizedString(R.string.cost) + ": " + CurrencyFormat.formatWithCurrencySymbol(((SourceReport) data).getTotalCost()), "#F89523");
            dataSet.add(revenue);
            dataSet.add(cost);
            populateLayout(contentLayout, dataSet);
        }
        else if(data instanceof DailyReport) {
            // The title is the transaction date rendered with DateUtils.dateSlashFormat, and the
            // tooltip holds a single net revenue row.
            titleView.setText(DateUtils.dateSlashFormat.format(((DailyReport) data).getTranDate()));
            ArrayList<LegendItem> dataSet = new ArrayList<>();
            LegendItem itemSale = new LegendItem(App.getInstance().getLocalizedString(R.string.doanh_thu) + ": " + CurrencyFormat.formatWithCurrencySymbol(((DailyReport) data).getRevenueNet()), "#0560A6");
            dataSet.add(itemSale);
            populateLayout(contentLayout, dataSet);

        }
        else if(data instanceof PaymentMethodReport) {
            titleView.setText(((PaymentMethodReport) data).getPaymentMethodName());
            ArrayList<LegendItem> dataSet = new ArrayList<>();
            // Unlike the fixed hex strings in the other branches, the row color comes from the
            // report itself, so each payment method supplies its own color.
            LegendItem sale = new LegendItem(App.getInstance().getLocalizedString(R.string.doanh_thu) + ": " + CurrencyFormat.formatWithCurrencySymbol(((PaymentMethodReport) data).getTotalAmount()), ((PaymentMethodReport) data).getColor());
            dataSet.add(sale);
            populateLayout(contentLayout, dataSet);
        }
        else if(data instanceof StoreReport) {
            titleView.setText(((StoreReport) data).getStoreName());
            ArrayList<LegendItem> dataSet = new ArrayList<>();
            // StoreReport yields net revenue followed by two count rows, bill number and customer
            // count, neither of which has a color.
            LegendItem sale = new LegendItem(App.getInstance().getLocalizedString(R.string.doanh_thu) + ": " + CurrencyFormat.formatWithCurrencySymbol(((StoreReport) data).getRevenueNet()), "#0560A6");
            LegendItem bill = new LegendItem(App.getInstance().getLocalizedString(R.string.bill_number) + ": " + CurrencyFormat.formatFourDigits(((StoreReport) data).getTotalSales()), null);
            LegendItem customer = new LegendItem(App.getInstance().getLocalizedString(R.string.so_khach) + ": " + CurrencyFormat.formatFourDigits(((StoreReport) data).getPeoCount()), null);
            dataSet.add(sale);
            dataSet.add(bill);
            dataSet.add(customer);
            populateLayout(contentLayout, dataSet);
        }
        else if(data instanceof ItemTypeSlice) {
            titleView.setText(((ItemTypeSlice) data).getName());
            ArrayList<LegendItem> dataSet = new ArrayList<>();
            // ItemTypeSlice also carries its own color and yields a single revenue row.
            LegendItem sale = new LegendItem(App.getInstance().getLocalizedString(R.string.doanh_thu) + ": " + CurrencyFormat.formatWithCurrencySymbol(((ItemTypeSlice) data).getRevenue()), ((ItemTypeSlice) data).getColor());
            dataSet.add(sale);
            populateLayout(contentLayout, dataSet);
        }
        // Called last because MarkerView.refreshContent measures and lays out this view; calling
        // it before the text and rows change would size the box for the previous content.
        super.refreshContent(e, highlight);
    }

    // Replaces the layout's children with one row per legend item
    protected void populateLayout(LinearLayout mLayout, ArrayList<LegendItem> items){
        // Clearing first keeps rows from piling up across refreshes; an empty list leaves the
        // container empty.
        mLayout.removeAllViews();
        ReportItemView reportItemView;
        for (int i = 0; i < items.size(); i++)
        {
            reportItemView = new ReportItemView(getContext());
            // Each row is inflated with its index in the list and the shared inflater, then bound
            // to its item, so rows appear in list order.
            reportItemView.inflateView(i, null, null, inflater);
            reportItemView.bindData(items.get(i));
            mLayout.addView(reportItemView.getItemView());
        }
    }

    @Override
    public MPPointF getOffset() {

        // Shifts the marker left by half its width and up by its full height, so it sits centred
        // above the touched point. A 200 by 80 marker gets an offset of (-100, -80), and integer
        // division turns a width of 201 into -100.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
