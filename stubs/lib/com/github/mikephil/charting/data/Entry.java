// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here) under the real class name.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One value of a chart: an x position, a y value, an optional icon and an optional data object. */
public class Entry {

    private float x;
    private float y;
    private Drawable icon;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        this.icon = icon;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        this(x, y);
        this.icon = icon;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
