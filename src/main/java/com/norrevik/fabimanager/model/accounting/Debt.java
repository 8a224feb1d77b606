/*
 * Gson model holding a single debt amount, which stays 0 when the JSON omits the key.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Debt implements Serializable {

    @SerializedName("debt_amount")
    protected double debtAmount = 0;

    public double getDebtAmount() {
        return debtAmount;
    }
}
