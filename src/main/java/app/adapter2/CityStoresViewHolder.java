/*
 * Shows one city row with a selectable name and a nested list of the city's active stores, each an
 * AddCityStoreViewHolder inside a LinearLayout. create inflates the row with full-width params,
 * and the constructor finds the views and wires the name click. A tap on the name flips the city's
 * check flag and reports it through onCityChecked. A tap on a store flips that store's flag and
 * reports the city through onCityClicked.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;

import app.adapter3.OrderListAdapter;

import java.util.ArrayList;

public class CityStoresViewHolder extends BaseRowHolder {
    private CityStoresListener listener;
    private OrderListAdapter adapter;

    private CityInfo city;
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    private TextView nameText;
    private LinearLayout tablesLayout;
    protected LayoutInflater inflater;


    public CityStoresViewHolder(Context context, View convertView, OrderListAdapter adapter, CityStoresListener listener) {
        super(context, convertView);
        this.listener = listener;
        this.adapter = adapter;
        findViewd(getConvertView());
        // Assigned after findViewd; only bindCity uses the inflater, not the click handler set up
        // there.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    private void notifyListener() {
        listener.onCityClicked(city);
    }

    public static CityStoresViewHolder create(Context context, LayoutInflater inflater, OrderListAdapter adapter, CityStoresListener listener) {
        View v = inflater.inflate(getItemLayout(), null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        CityStoresViewHolder holder = new CityStoresViewHolder(context, v, adapter, listener);


        return holder;
    }


    /**
     * Child store views are rebuilt from scratch on each bind, using a copy of getActiveStores
     * held in stores.
     */
    private void bindCity(CityInfo city) {
        this.city = city;
        nameText.setText(city.getCityName());
        stores.clear();
        stores.addAll(this.city.getActiveStores());
        tablesLayout.removeAllViews();
        for (int i = 0; i < stores.size(); i++) {
            // Passes the city, not the store, to the listener; the store's own flag has already
            // been toggled by the child holder.
            AddCityStoreViewHolder storeHolder = new AddCityStoreViewHolder(context, () -> {
                notifyListener();
            });
            storeHolder.createView(i, null, null, inflater);
            storeHolder.bindElement(stores.get(i));
            tablesLayout.addView(storeHolder.getConvertView());
        }

        // The city icon is set only here, so after a tap on the name it changes once the row is
        // bound again.
        if (this.city.isCheck()) {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_radio_selected, 0, 0, 0);
        } else {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_radio_unselect, 0, 0, 0);
        }
    }

    private void findViewd(View v) {
        nameText = v.findViewById(R.id.area);
        tablesLayout = v.findViewById(R.id.list_tables);

        // Reads the city field at tap time, which is null before the first bind. The flag is
        // changed on the model before the listener runs, and the new value is passed along.
        nameText.setOnClickListener((v1) -> {
            boolean checked = !city.isCheck();
            city.setCheck(checked);
            listener.onCityChecked(city, checked);
        });

    }

    private static int getItemLayout() {
        return R.layout.adapter_city_stores;
    }

    @Override
    public void setElement(Object o) {
        bindCity((CityInfo) o);
    }

    public interface CityStoresListener {
        void onCityClicked(CityInfo store);
        void onCityChecked(CityInfo store, boolean isChecked);
    }
}
