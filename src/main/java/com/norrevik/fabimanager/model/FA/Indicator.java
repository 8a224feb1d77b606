/*
 * Describes one comparison indicator: your value, their value, a ratio, a display name, per-source
 * amount pairs and a chart type string that the three predicates test against fixed literals.
 */
package com.norrevik.fabimanager.model.FA;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.accounting.AmountPair;

import java.io.Serializable;
import java.util.ArrayList;

public class Indicator implements Serializable{

    @SerializedName("chart_type")
    private String chartType;
    @SerializedName("ratio")
    private double ratio;
    @SerializedName("iname")
    private String internalName;
    @SerializedName("vname")
    private String displayName;
    @SerializedName("theirs")
    private double theirs;
    @SerializedName("yours")
    private double yours;
    /**
     * Starts empty, so getSources returns an empty list instead of null when the key is absent.
     */
    @SerializedName("sources")
    private ArrayList<AmountPair> sources = new ArrayList<>();
    @SerializedName("state")
    private String state;

    public double getRatio() {
        return ratio;
    }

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
     * Each chart-type check calls equals on the literal, so a null or unrecognised chart type
     * makes all three return false without throwing.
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
