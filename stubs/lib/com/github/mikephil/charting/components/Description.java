// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here) under the real class name.
package com.github.mikephil.charting.components;

/** The chart's description text (only its enabled flag is used here). */
public class Description extends ComponentBase {
}
