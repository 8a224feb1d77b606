package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Debt amount alone; reads 0 when never set.
 */
public class Debt implements Serializable {

    @e8.c_2("debt_amount")
    protected double debtAmount = 0;

    public double getDebtAmount() {
        return debtAmount;
    }
}
