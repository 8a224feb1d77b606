/*
 * Lists all stores of an area, an EmployeeBrand, under the area's name, flattening the stores of
 * all its cities into one column of StoreCheckHolder rows. The StoreAdapter given at construction
 * supplies the currently selected store, and each child row compares itself against it to set its
 * checkbox. A tap on a store row passes from StoreCheckHolder's listener through onStoreChecked to
 * OnAreaStoreCheckListener, together with the area bound last. The holder itself changes no model
 * state.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import java.util.ArrayList;

import adapter.StoreAdapter;
import app.adapter2.BaseRowHolder;

public class AreaStoresHolder extends BaseRowHolder {
    private EmployeeBrand area;
    private StoreAdapter storeSource;
    private OnAreaStoreCheckListener listener;
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    protected LayoutInflater inflater;

    private LinearLayout storeList;
    private TextView areaView;

    public AreaStoresHolder(Context context, View convertView, StoreAdapter storeSource, OnAreaStoreCheckListener listener) {
        super(context, convertView);
        this.listener = listener;
        this.storeSource = storeSource;
        findViews(getConvertView());

        // The inflater passed to create is not kept, so the holder fetches its own for building
        // the nested store rows.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = inflater;
    }

    public static AreaStoresHolder create(Context context, LayoutInflater inflater, StoreAdapter storeSource, OnAreaStoreCheckListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new AreaStoresHolder(context, convertView, storeSource, listener);
    }

    private void onStoreChecked(StoreInfo store) {
        listener.onCheck(area, store);
    }

    private void bind(EmployeeBrand area) {
        this.area = area;
        areaView.setText(this.area.getBrandName());

        stores.clear();
        // Stores are collected city by city in the order getCities returns them; for example, city
        // A with stores 1 and 2 and city B with store 3 give rows 1, 2, 3.
        for (CityInfo city : this.area.getCities()) {
            stores.addAll(city.getStores());
        }
        // Old rows are removed first because the holder is reused for other areas.
        storeList.removeAllViews();
        for (int i = 0; i < stores.size(); i++) {
            // selectedStore is read now, at bind time, so a later change to the selection shows
            // only after the area is bound again.
            StoreCheckHolder itemAreaTable = new StoreCheckHolder(context, storeSource.selectedStore, store -> onStoreChecked(store));
            // getView has to come before setElement, because bind writes into the checkbox that
            // getView creates.
            itemAreaTable.getView(i, null, null, inflater);
            itemAreaTable.setElement(stores.get(i));
            storeList.addView(itemAreaTable.getConvertView());
        }
    }

    private void findViews(View rootView) {
        areaView = rootView.findViewById(R.id.area);
        storeList = rootView.findViewById(R.id.list_tables);
    }

    private static int getItemLayout() {
        return R.layout.adapter_add_brand_store_item;
    }

    @Override
    public void setElement(Object element) {
        bind((EmployeeBrand) element);
    }

    /**
     * The holder does not change selectedStore itself; a new selection appears only after the
     * receiver updates the source and the row is bound again.
     */
    public interface OnAreaStoreCheckListener {
        public void onCheck(EmployeeBrand area, StoreInfo store);
    }
}
