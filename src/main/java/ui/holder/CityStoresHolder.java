/*
 * Renders a city name followed by a read-only list of its store names, as used for the nested city
 * rows in PermissionHolder. getView inflates the layout and finds the name, list and view_store
 * views. setElement then fills the list with one StoreHolder row per store, or hides the list area
 * when the city has none.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;

import java.util.ArrayList;

import app.adapter2.BaseItemHolder;

public class CityStoresHolder extends BaseItemHolder {
    private CityInfo city;
    private LinearLayout storeList;
    private View viewStore;
    private TextView nameView;

    private ArrayList<StoreInfo> stores = new ArrayList<>();

    /**
     * A field initializer runs after super(context) returns, so context is read only after the
     * BaseItemHolder constructor is done; this inflater builds the store rows, while getView uses
     * the one passed in.
     */
    protected LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    public CityStoresHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.adapter_city_item;
    }

    @Override
    public void getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        convertView = inflater.inflate(getLayout(), null);

        nameView = convertView.findViewById(R.id.name);
        storeList = convertView.findViewById(R.id.list_tables);
        viewStore = convertView.findViewById(R.id.view_store);

        setConvertView(convertView);
        convertView.setTag(this);
    }

    private void bind(CityInfo city) {
        this.city = city;
        nameView.setText(this.city.getCityName());

        stores.clear();
        stores.addAll(this.city.getStores());
        // With no stores, both the list and the view_store view are hidden instead of showing an
        // empty block.
        if (stores.size() > 0) {
            // Old store rows are removed before rebuilding, so one bind never adds to the rows of
            // another.
            storeList.removeAllViews();
            for (int i = 0; i < stores.size(); i++) {
                StoreHolder itemAreaTable = new StoreHolder(context);
                // getView comes before setElement because bind sets text on the view that getView
                // finds.
                itemAreaTable.getView(i, null, null, inflater);
                itemAreaTable.setElement(stores.get(i));
                storeList.addView(itemAreaTable.getConvertView());
            }
        } else {
            storeList.setVisibility(View.GONE);
            viewStore.setVisibility(View.GONE);
        }
    }

    @Override
    public void setElement(Object element) {
        bind((CityInfo) element);
    }
}
