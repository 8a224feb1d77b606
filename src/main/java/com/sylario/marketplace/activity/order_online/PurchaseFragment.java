/*
 * The marketplace's buy tab: a ListingFragment of type PURCHASE, the first entry of
 * MarketPlaceActivity's TAB_TYPES, so a notification with that product type selects this tab.
 */
package com.sylario.marketplace.activity.order_online;

import com.sylario.marketplace.activity.ListingFragment;
import com.sylario.marketplace.model.marketplace.NotificationModel;

/**
 * The marketplace's "buy" tab: goods on sale near the start address.
 */
public class PurchaseFragment extends ListingFragment {

    public static PurchaseFragment newInstance(NotificationModel pushNotify) {
        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(notifyArgs(pushNotify));
        return fragment;
    }

    @Override
    protected String getProductType() {
        return "PURCHASE";
    }
}
