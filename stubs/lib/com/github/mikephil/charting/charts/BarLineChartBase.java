// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here) under the real class name.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Base of the charts with x and y axes; maps entries into the drawing area. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean drawGridBackground;

    // Value range of the current data, filled by computeRange().
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Half the extra room to leave at both ends of the x range (e.g. half a bar). */
    protected float getXRangePadding() {
        return 0f;
    }

    /** Computes the x and y ranges of the data; y always includes 0. */
    protected void computeRange() {
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = 0f;
        float yMax = 0f;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 1f;
        }
        XAxis x = getXAxis();
        mXMin = x.isAxisMinCustom() ? x.getAxisMinimum() : xMin - getXRangePadding();
        mXMax = x.isAxisMaxCustom() ? x.getAxisMaximum() : xMax + getXRangePadding();
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        mYMin = yMin;
        mYMax = yMax <= yMin ? yMin + 1f : yMax;
    }

    @Override
    protected void drawPlaceholder(Canvas canvas, RectF area) {
        computeRange();
        // Axis lines along the bottom and the left edge.
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(mDensity);
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, mPaint);
        canvas.drawLine(area.left, area.top, area.left, area.bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        drawValues(canvas, area);
    }

    /** The highlight of the entry nearest the touch point, over all data sets, or null without data. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        computeRange();
        RectF area = getContentRect();
        Highlight closest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float distance = getTouchDistance(e, x, y, area);
                if (distance < best) {
                    best = distance;
                    closest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return closest;
    }

    /** How far the touch point is from the entry's point, in pixels. */
    protected float getTouchDistance(Entry e, float x, float y, RectF area) {
        return (float) Math.hypot(xToPixel(e.getX(), area) - x, yToPixel(e.getY(), area) - y);
    }

    protected abstract void drawValues(Canvas canvas, RectF area);

    protected float xToPixel(float x, RectF area) {
        return area.left + (x - mXMin) / (mXMax - mXMin) * area.width();
    }

    protected float yToPixel(float y, RectF area) {
        return area.bottom - (y - mYMin) / (mYMax - mYMin) * area.height();
    }
}
