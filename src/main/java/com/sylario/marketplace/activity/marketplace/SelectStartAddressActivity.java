/*
 * Builds a list of the signed-in employee's cities, each followed by its active stores, and
 * records the tapped store as the marketplace's start address. Each city with at least one active
 * store adds a header row with only its title, then one row per store that carries the store and
 * its city as data. Choosing a store writes the cart locate, broadcasts the choice to this app's
 * own package, and reopens MarketPlaceActivity before finishing.
 */
package com.sylario.marketplace.activity.marketplace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.sylario.marketplace.R;
import com.sylario.marketplace.activity.MarketActivity;
import com.sylario.marketplace.adapter.orderonline.RowItemAdapter;
import com.sylario.marketplace.cart.CartLocate;
import com.sylario.marketplace.model.orderonline.RowItemModel;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Choosing the marketplace's start address: the company's active stores by city. The chosen store
 * becomes the cart's locate, the home screen is told to keep it (BROAD_MANAGER_HOME_CALLBACK /
 * ADDLOCATE), and the marketplace opens with the extras this screen was given.
 */
public class SelectStartAddressActivity extends MarketActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_start_address);
        setupHeader(getString(R.string.chon_dia_chi_nhan_hang));

        ArrayList<RowItemModel> rows = new ArrayList<>();
        EmployeeSession session = App.getInstance().getEmployee();
        // With no session or no cities, rows stays empty and the empty text is shown in place of
        // the list.
        if (session != null && session.getCities() != null) {
            for (CityInfo city : session.getCities()) {
                // A city whose store list is null is skipped before getActiveStores is asked for
                // its active ones.
                if (city.getStores() == null) {
                    continue;
                }
                ArrayList<StoreInfo> stores = city.getActiveStores();
                if (stores == null || stores.isEmpty()) {
                    continue;
                }
                // The header row carries no data, so the click handler below ignores taps on it.
                rows.add(RowItemModel.onlyTitle(city.getCityName()));
                for (StoreInfo store : stores) {
                    // The data is stored as Object[]{store, city}. The click handler casts index 0
                    // to StoreInfo and index 1 to CityInfo, so this order must stay the same in
                    // both places.
                    rows.add(new RowItemModel(store.getStoreName(), city.getCityName()).setData(new Object[]{store, city}));
                }
            }
        }

        TextView emptyText = findViewById(R.id.mEmpty);
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.mRecycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RowItemAdapter(this, rows, row -> {
            if (row.getData() != null) {
                Object[] pair = (Object[]) row.getData();
                choose((StoreInfo) pair[0], (CityInfo) pair[1]);
            }
            return Unit.INSTANCE;
        }));
    }

    private void choose(StoreInfo store, CityInfo city) {
        CartLocate locate = App.getInstance().getMarketPlace().getCartBussiness().getCartLocate();
        locate.setLocateId(store.getId());
        locate.setLocateName(store.getStoreName());
        locate.setCityId(city.getCityId());

        Intent saved = new Intent("BROAD_MANAGER_HOME_CALLBACK");
        saved.putExtra("value", "ADDLOCATE");
        saved.putExtra("locateId", store.getId());
        saved.putExtra("locateName", store.getStoreName());
        saved.putExtra("cityId", city.getCityId());
        // setPackage limits delivery of the broadcast to receivers in this app.
        saved.setPackage(getPackageName());
        sendBroadcast(saved);

        Intent intent = new Intent(this, MarketPlaceActivity.class);
        // Any extras this screen was started with, such as a notification under KEY_DATA, are
        // passed on to the marketplace.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing keeps this screen off the back stack. The marketplace also finished itself
        // when it opened this screen.
        finish();
    }
}
