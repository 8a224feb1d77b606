// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here) under the real class name.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bar chart: the placeholder draws one bar per entry, from 0 to its value, in its colour. */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Moves the bars of the data sets side by side; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) {
            throw new IllegalStateException("You need to set data for the chart before grouping bars.");
        }
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected float getXRangePadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    /** True to lay bars along the y direction of the screen (HorizontalBarChart). */
    protected boolean isHorizontal() {
        return false;
    }

    /** The bar's rectangle on the view, in pixels, for the data as it is now. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        computeRange();
        outputRect.set(barRect(e, getContentRect()));
    }

    private RectF barRect(Entry e, RectF area) {
        float half = mData.getBarWidth() / 2f;
        // Fractions of the area: along the x range and along the y range.
        float x0 = (e.getX() - half - mXMin) / (mXMax - mXMin);
        float x1 = (e.getX() + half - mXMin) / (mXMax - mXMin);
        float y0 = (0f - mYMin) / (mYMax - mYMin);
        float y1 = (e.getY() - mYMin) / (mYMax - mYMin);
        if (isHorizontal()) {
            return new RectF(area.left + Math.min(y0, y1) * area.width(), area.top + x0 * area.height(),
                    area.left + Math.max(y0, y1) * area.width(), area.top + x1 * area.height());
        }
        return new RectF(area.left + x0 * area.width(), area.bottom - Math.max(y0, y1) * area.height(),
                area.left + x1 * area.width(), area.bottom - Math.min(y0, y1) * area.height());
    }

    /** A bar is picked by its place along the x axis only, as the library's bar highlighter does. */
    @Override
    protected float getTouchDistance(Entry e, float x, float y, RectF area) {
        RectF bar = barRect(e, area);
        return isHorizontal() ? Math.abs(bar.centerY() - y) : Math.abs(bar.centerX() - x);
    }

    @Override
    protected void drawValues(Canvas canvas, RectF area) {
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(barRect(set.getEntryForIndex(i), area), mPaint);
            }
        }
    }
}
