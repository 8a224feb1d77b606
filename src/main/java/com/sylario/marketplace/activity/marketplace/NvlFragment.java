/*
 * The marketplace's raw-material tab: a ListingFragment of type NVL, the second entry of
 * MarketPlaceActivity's TAB_TYPES, given the notification arguments through notifyArgs.
 */
package com.sylario.marketplace.activity.marketplace;

import com.sylario.marketplace.activity.ListingFragment;
import com.sylario.marketplace.model.marketplace.NotificationModel;

/**
 * The marketplace's raw-material (NVL) tab.
 */
public class NvlFragment extends ListingFragment {

    public static NvlFragment newInstance(NotificationModel pushNotify) {
        NvlFragment fragment = new NvlFragment();
        fragment.setArguments(notifyArgs(pushNotify));
        return fragment;
    }

    @Override
    protected String getProductType() {
        return "NVL";
    }
}
