package com.norrevik.fabimanager.model.FA;

import com.norrevik.fabimanager.model.accounting.AmountPair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one measure compared as "yours" against "theirs", with a ratio, a chart type and the
 * source pairs behind it.
 */
public class Indicator implements Serializable{

    @e8.c_2("chart_type")
    private String chartType;
    @e8.c_2("ratio")
    private double ratio;
    @e8.c_2("iname")
    private String internalName;
    @e8.c_2("vname")
    private String displayName;
    @e8.c_2("theirs")
    private double theirs;
    @e8.c_2("yours")
    private double yours;
    @e8.c_2("sources")
    private ArrayList<AmountPair> sources = new ArrayList<>();
    @e8.c_2("state")
    private String state;

    public double getRatio() {
        return ratio;
    }

    /**
     * Returns the list itself, not a copy, so changes by callers change this indicator.
     */
    public ArrayList<AmountPair> getSources() {
        return sources;
    }

    public double getTheirs() {
        return theirs;
    }

    public String getDisplayName() {
        return displayName;
    }

    public double getYours() {
        return yours;
    }

    /**
     * The literal is on the left of equals, so a null chartType makes all three checks false
     * instead of throwing.
     */
    public boolean isDoubleColumn(){
        return "double_column".equals(chartType);
    }

    public boolean isMultipleColumn(){
        return "multiple_column".equals(chartType);
    }

    public boolean isText(){
        return "text".equals(chartType);
    }
}
