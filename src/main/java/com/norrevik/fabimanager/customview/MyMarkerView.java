/*
 * Supplies an MPAndroidChart marker: the constructor inflates the given layout and keeps its
 * tvContent text view, refreshContent writes the highlighted entry's y value there as currency
 * before the base refresh, and getOffset positions the drawn view.
 */
package com.norrevik.fabimanager.customview;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norrevik.fabimanager.R;

import app.util2.CurrencyFormat;

/**
 * Chart tooltip that shows the selected value, formatted as currency, in the layout's tvContent
 * text, centred above the point.
 */
public class MyMarkerView extends MarkerView {

    private final TextView contentText;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentText = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        contentText.setText(CurrencyFormat.formatWithCurrencySymbol(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moving half the width left and the full height up puts the view's bottom centre on the
        // point; a 120 by 40 view gets (-60, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
