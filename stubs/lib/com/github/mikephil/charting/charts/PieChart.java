// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here) under the real class name.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** Pie chart: the placeholder draws one wedge per entry, sized by its share of the total. */
public class PieChart extends Chart<PieData> {

    private boolean drawSliceText = true;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    /**
     * Stored but never drawn in this stub, while the library draws a translucent circle of this
     * radius, in percent of the pie radius, around the hole.
     */
    private float transparentCircleRadius = 55f;
    /**
     * This stub ignores it, while in the library it makes the chart show each value as a percent
     * of the total.
     */
    private boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    @Override
    protected void drawPlaceholder(Canvas canvas, RectF area) {
        IPieDataSet set = mData.getDataSets().get(0);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        float radius = Math.min(area.width(), area.height()) / 2f;
        float cx = area.centerX();
        float cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        if (total > 0f) {
            float angle = 270f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, mPaint);
                angle += sweep;
            }
        }
        if (drawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, mPaint);
        }
        if (drawSliceText && total > 0f) {
            // Each entry's label at the middle of its wedge.
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            float angle = 270f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = Math.abs(e.getY()) / total * 360f;
                double mid = Math.toRadians(angle + sweep / 2f);
                if (e.getLabel() != null) {
                    float r = radius * 0.8f;
                    canvas.drawText(e.getLabel(), cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)), mPaint);
                }
                angle += sweep;
            }
            mPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        }
    }
}
