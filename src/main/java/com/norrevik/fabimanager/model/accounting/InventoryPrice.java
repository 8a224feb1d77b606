package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

public class InventoryPrice implements Serializable {

    /**
     * The price is an int starting at 0, and there is only a setter, no getter.
     */
    @e8.c_2("ivt_price")
    protected int ivtPrice = 0;

    public void setIvtPrice(int ivtPrice) {
        this.ivtPrice = ivtPrice;
    }
}
