/*
 * Hosts an OrderDetailFragment for one raw-material invoice. The fragment gets the order code from
 * OBJECT and the screen it was opened from out of DATA.
 */
package com.sylario.marketplace.activity.marketplace;

import android.os.Bundle;

import com.sylario.marketplace.R;
import com.sylario.marketplace.activity.MarketActivity;
import com.sylario.marketplace.activity.order_online.OrderDetailFragment;

/**
 * A raw-material invoice's detail: the order named by OBJECT, opened from DATA (e.g.
 * TYPE_ORDER_HISTORY).
 */
public class NvlHistoryDetailActivity extends MarketActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_object);
        setupHeader(getString(R.string.chi_tiet_hoa_don_nvl));
        // Runs only on first creation. After the activity is recreated, the fragment manager
        // restores the existing fragment, and replacing it again would throw away that restored
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mContainer, OrderDetailFragment.newInstance(
                            getIntent().getStringExtra("OBJECT"), getIntent().getStringExtra("DATA")))
                    .commit();
        }
    }
}
