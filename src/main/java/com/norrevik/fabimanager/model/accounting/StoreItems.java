package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Item costs grouped by store uid. setItems keeps the passed list object itself, so later changes
 * to that list show here.
 */
public class StoreItems implements Serializable {

    @e8.c_2("store_uid")
    protected String storeUid;

    @e8.c_2("items")
    protected ArrayList<ItemCost> items = new ArrayList<>();

    public void setItems(ArrayList<ItemCost> items) {
        this.items = items;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }
}
