/*
 * Fills a fixed four-field tooltip for year-end charts. refreshContent reads the object attached
 * to the highlighted Entry and, by its type, writes a month or source title, shows or hides a
 * record subtitle and sets the main value. Only source entries also fill an average-per-order
 * line. MarkerView.refreshContent then sizes the view, and getOffset places it to the left of the
 * point.
 */
package com.norrevik.fabimanager.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.util2.CurrencyFormat;
import app.util2.EventTracker;

import report.metrics.MonthlyCustomerCount;
import report.metrics.MonthlyRevenue;
import report.metrics.SourceMetric;

public class MyMarkerViewYearEnd extends MarkerView {

    private final TextView contentView;
    private final TextView titleView;
    private final TextView subContentView;
    private final TextView subTitleView;
    private LayoutInflater inflater;

    public MyMarkerViewYearEnd(Context context, int layoutResource) {
        super(context, layoutResource);
        inflater = (LayoutInflater) context  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        // All four ids must be present in the layoutResource, since the branches write to them
        // without null checks.
        subContentView = findViewById(R.id.sub_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        Object data = e.getData();

        EventTracker.trackAction("MyMarkerView", "Data: " + data);

        if(data == null){
            titleView.setText(CurrencyFormat.formatWithCurrencySymbol(e.getY()) + "");

        }
        else if(data instanceof MonthlyRevenue) {
            titleView.setText(App.getInstance().getLocalizedString(R.string.thang) + " " + ((MonthlyRevenue) data).getMonth());
            // Visibility is set on every refresh in both directions, so a record subtitle shown
            // for one month disappears when a non-record month is highlighted; the subtitle text
            // is set either way.
            if(((MonthlyRevenue) data).isHighest()) subTitleView.setVisibility(VISIBLE);
            else subTitleView.setVisibility(GONE);
            subTitleView.setText(App.getInstance().getLocalizedString(R.string.revenue_record));
            contentView.setText(CurrencyFormat.formatWithCurrencySymbol(((MonthlyRevenue) data).getRevenue()));
        }
        else if(data instanceof MonthlyCustomerCount) {
            titleView.setText(App.getInstance().getLocalizedString(R.string.thang) + " " + ((MonthlyCustomerCount) data).getMonth());
            if(((MonthlyCustomerCount) data).isHighest()) subTitleView.setVisibility(VISIBLE);
            else subTitleView.setVisibility(GONE);
            subTitleView.setText(App.getInstance().getLocalizedString(R.string.record_number_of_customers));
            contentView.setText(CurrencyFormat.formatFourDigits(((MonthlyCustomerCount) data).getPeoCount()));
        }
        else if(data instanceof SourceMetric) {
            titleView.setText(App.getInstance().getLocalizedString(R.string.source) + " " + ((SourceMetric) data).getSourceName());
            if(((SourceMetric) data).isHighest()) subTitleView.setVisibility(VISIBLE);
            else subTitleView.setVisibility(GONE);
            subTitleView.setText(App.getInstance().getLocalizedString(R.string.top_source_best_selling));
            // Main content is the sales count followed by the localized don_hang string.
            contentView.setText(CurrencyFormat.formatFourDigits(((SourceMetric) data).getSales()) + " " + App.getInstance().getLocalizedString(R.string.don_hang));
            // The average line appears only when sales is nonzero, and the same check on the next
            // line keeps the division from running on zero. For gmv 900000 and sales 3 it reads ~,
            // then 300000 in currency format, a slash and the don_hang string.
            subContentView.setVisibility(((SourceMetric) data).getSales() != 0 ? VISIBLE : GONE);
            if(((SourceMetric) data).getSales() != 0) subContentView.setText("~" + CurrencyFormat.formatWithCurrencySymbol((((SourceMetric) data).getGmv() / ((SourceMetric) data).getSales())) + "/" + App.getInstance().getLocalizedString(R.string.don_hang));

        }
        // Last, so the base class measures the view with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // Places the whole marker to the left of the point with a 10 pixel gap and its bottom at
        // the point; a 200 by 80 marker gets (-210, -80).
        return new MPPointF(-(getWidth() + 10), -getHeight());
    }
}
