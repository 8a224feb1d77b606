/*
 * Shows the history of orders of type ORDER. A tapped order is passed to
 * CateActivity.gotoOrderDetailFragment with its code and TYPE_ORDER_HISTORY as the origin.
 */
package com.sylario.marketplace.activity.order_online;

import com.sylario.marketplace.activity.CateActivity;
import com.sylario.marketplace.activity.OrderHistoryFragment;
import com.sylario.marketplace.model.orderonline.DmOrderOnline;

/**
 * The history of the company's goods orders; a tapped order opens its detail.
 */
public class HistoryOrderDetailFragment extends OrderHistoryFragment {

    public static HistoryOrderDetailFragment newInstance() {
        return new HistoryOrderDetailFragment();
    }

    @Override
    protected String getOrderType() {
        return "ORDER";
    }

    @Override
    protected void openOrder(DmOrderOnline order) {
        CateActivity.gotoOrderDetailFragment(mActivity, order.getOrderCode(), "TYPE_ORDER_HISTORY");
    }
}
