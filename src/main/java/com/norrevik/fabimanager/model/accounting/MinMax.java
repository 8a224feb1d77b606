package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Only min is readable; max has no getter.
 */
public class MinMax implements Serializable {
    @e8.c_2("min")
    protected double min;
    @e8.c_2("max")
    protected double max;

    public double getMin() {
        return min;
    }
}
