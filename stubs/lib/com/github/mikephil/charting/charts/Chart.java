// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here) under the real class name.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Base of all charts: keeps the data and settings given to it and draws a plain placeholder
 * (a light background, the data set labels as a legend row and a simple shape per data set).
 * A tap selects the value under the finger and tells the selection listener, as the library does.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private IMarker marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;
    private boolean touchEnabled = true;
    private int maxVisibleValueCount = 100;
    private float extraTopOffset;
    private float extraBottomOffset;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the chart then shows its "no data" text. */
    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** No animation here: the chart is simply redrawn. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * Selects the value the highlight stands for (none for null or when no entry matches) and,
     * when asked, tells the listener: onValueSelected with the entry, else onNothingSelected.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        highlighted = e == null ? null : high;
        if (callListener && selectionListener != null) {
            if (highlighted == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, highlighted);
            }
        }
        invalidate();
    }

    /** The highlight of the value under the touch point, or null; the charts with axes find one. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        return null;
    }

    /**
     * A tap (down, then up) selects the value under the finger; a tap on the value already
     * selected, or where there is none, clears the selection. Without data or with touch
     * disabled the chart takes no touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            highlightValue(h == null || h.equalTo(highlighted) ? null : h, true);
        }
        return true;
    }

    /** The area the data is drawn in: the view less its padding, the legend row and the extra offsets. */
    public RectF getContentRect() {
        float pad = 8f * mDensity;
        float top = pad + extraTopOffset * mDensity;
        if (legend.isEnabled()) {
            top += 12f * mDensity * 1.5f;
        }
        return new RectF(pad, top, getWidth() - pad, getHeight() - pad - extraBottomOffset * mDensity);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(245, 245, 245));
        float textSize = 12f * mDensity;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);
        if (mData == null || mData.getDataSetCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        float pad = 8f * mDensity;
        float top = pad + extraTopOffset * mDensity;
        if (legend.isEnabled()) {
            // One row of "[colour] label" items, one per data set.
            float x = pad;
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, top, x + textSize * 0.8f, top + textSize * 0.8f, mPaint);
                x += textSize;
                String label = set.getLabel() == null ? "" : set.getLabel();
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(label, x, top + textSize * 0.8f, mPaint);
                x += mPaint.measureText(label) + textSize;
            }
        }
        RectF area = getContentRect();
        if (area.width() > 0 && area.height() > 0) {
            drawPlaceholder(canvas, area);
        }
    }

    /** Draws the data as simple shapes inside the given area. */
    protected abstract void drawPlaceholder(Canvas canvas, RectF area);
}
