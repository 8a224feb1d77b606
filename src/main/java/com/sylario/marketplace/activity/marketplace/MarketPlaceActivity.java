package com.sylario.marketplace.activity.marketplace;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.norrevik.fabimanager.app.App;
import com.sylario.marketplace.R;
import com.sylario.marketplace.activity.CateActivity;
import com.sylario.marketplace.activity.MarketActivity;
import com.sylario.marketplace.adapter.marketplace.MarketPlaceAdapter;
import com.sylario.marketplace.model.marketplace.NotificationModel;

/**
 * The marketplace: the start address (tap to change it), links to the order history and the
 * company's articles, and the buy / raw-material / articles tabs. A notification handed in as
 * KEY_DATA selects the tab of its listing, which then opens the listing.
 */
public class MarketPlaceActivity extends MarketActivity {
    public static final String KEY_DATA = "KEY_DATA";
    private static final String[] TAB_TYPES = {"PURCHASE", "NVL", "ARTICLE"};

    private TextView addressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketplace);
        setupHeader(getString(R.string.cho_nvl));
        NotificationModel pushNotify = (NotificationModel) getIntent().getSerializableExtra(KEY_DATA);

        addressText = findViewById(R.id.mAddress);
        // The address screen opens the marketplace anew for the chosen address, so this one closes.
        addressText.setOnClickListener(v -> {
            startActivity(new Intent(this, SelectStartAddressActivity.class));
            finish();
        });
        findViewById(R.id.mHistory).setOnClickListener(v -> CateActivity.gotoOrderHistory(this));
        findViewById(R.id.mMyArticles).setOnClickListener(v -> CateActivity.gotoMyArticles(this));

        TabLayout tabs = findViewById(R.id.mTabs);
        ViewPager2 pager = findViewById(R.id.mPager);
        pager.setAdapter(new MarketPlaceAdapter(this, pushNotify));
        int[] titles = {R.string.mua_hang, R.string.nguyen_vat_lieu, R.string.tin_dang};
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(titles[position])).attach();

        if (savedInstanceState == null && pushNotify != null && pushNotify.getNotify_detail() != null) {
            String type = pushNotify.getNotify_detail().getProduct_type();
            for (int i = 0; i < TAB_TYPES.length; i++) {
                if (TAB_TYPES[i].equals(type)) {
                    pager.setCurrentItem(i, false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addressText.setText(getString(R.string.dia_chi_nhan_hang,
                App.getInstance().getMarketPlace().getCartBussiness().getCartLocate().getLocateName()));
    }
}
