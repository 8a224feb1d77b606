// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here) under the real class name.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A labelled list of entries with colours. */
public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is nearest xValue; of those, the one nearest closestToY (NaN: the first). */
    T getEntryForXValue(float xValue, float closestToY);

    int getColor();

    int getColor(int index);

    void setDrawIcons(boolean enabled);

    boolean isDrawIconsEnabled();
}
