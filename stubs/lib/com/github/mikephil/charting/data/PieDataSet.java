// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here) under the real class name.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private float sliceSpace;
    private boolean automaticallyDisableSliceSpacing;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /**
     * Stored as given here; MPAndroidChart clamps it to 0–20 dp and converts it to pixels.
     */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setAutomaticallyDisableSliceSpacing(boolean enabled) {
        automaticallyDisableSliceSpacing = enabled;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }
}
