/*
 * Mutable holder pairing an int resource value, display text and an arbitrary tag object; it has
 * no JSON mapping and offers only setters.
 */
package com.norrevik.fabimanager.model;

public class DisplayItem {
    private int resId;
    private CharSequence text;
    private Object tag;

    public DisplayItem() {
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
