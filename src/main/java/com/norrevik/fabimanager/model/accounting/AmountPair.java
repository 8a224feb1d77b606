/*
 * One named source with a "yours" and a "theirs" amount, used as the element type of Indicator's
 * sources list.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AmountPair implements Serializable {
    @SerializedName("name")
    protected String name;
    @SerializedName("yours")
    protected double yours;
    @SerializedName("theirs")
    protected double theirs;

    public String getName() {
        return name;
    }

    /**
     * A zero value, also the default for a missing key, is overwritten with 1, so this never
     * returns 0: 0 becomes 1, while 0.5 or -3 pass through. getYours does the same.
     */
    public double getTheirs() {
        if (theirs == 0) {
            theirs = 1;
        }
        return theirs;
    }

    public double getYours() {
        if (yours == 0) {
            yours = 1;
        }
        return yours;
    }

    public void setYours(double yours) {
        this.yours = yours;
    }
}
