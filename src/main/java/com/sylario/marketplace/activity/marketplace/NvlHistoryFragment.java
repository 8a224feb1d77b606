/*
 * Shows the history of NVL-type orders. A tapped order opens NvlHistoryDetailActivity with its
 * code under OBJECT and TYPE_ORDER_HISTORY under DATA, which that activity passes to
 * OrderDetailFragment as the order code and origin.
 */
package com.sylario.marketplace.activity.marketplace;

import android.content.Intent;

import com.sylario.marketplace.activity.OrderHistoryFragment;
import com.sylario.marketplace.model.orderonline.DmOrderOnline;

/**
 * The history of the company's raw-material (NVL) invoices; a tapped one opens its detail.
 */
public class NvlHistoryFragment extends OrderHistoryFragment {

    public static NvlHistoryFragment newInstance() {
        return new NvlHistoryFragment();
    }

    @Override
    protected String getOrderType() {
        return "NVL";
    }

    @Override
    protected void openOrder(DmOrderOnline order) {
        Intent intent = new Intent(mActivity, NvlHistoryDetailActivity.class);
        intent.putExtra("OBJECT", order.getOrderCode());
        intent.putExtra("DATA", "TYPE_ORDER_HISTORY");
        startActivity(intent);
    }
}
