/*
 * Wraps a single integer inventory price that starts at 0 and is serialized under the key
 * "ivt_price".
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class InventoryPrice implements Serializable {

    @SerializedName("ivt_price")
    protected int ivtPrice = 0;

    public void setIvtPrice(int ivtPrice) {
        this.ivtPrice = ivtPrice;
    }
}
