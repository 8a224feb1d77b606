/*
 * The marketplace's articles tab: a ListingFragment of type ARTICLE, built through notifyArgs with
 * the notification it was given, if any.
 */
package com.sylario.marketplace.activity.marketplace;

import com.sylario.marketplace.activity.ListingFragment;
import com.sylario.marketplace.model.marketplace.NotificationModel;

/**
 * The marketplace's articles tab: listings posted by other businesses.
 */
public class ArticleFragment extends ListingFragment {

    public static ArticleFragment newInstance(NotificationModel pushNotify) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(notifyArgs(pushNotify));
        return fragment;
    }

    @Override
    protected String getProductType() {
        // ARTICLE is the third entry of MarketPlaceActivity's TAB_TYPES, so a notification whose
        // detail has this product type selects this tab there.
        return "ARTICLE";
    }
}
