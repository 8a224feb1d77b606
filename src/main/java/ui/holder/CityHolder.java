/*
 * Renders a checkable city with one nested checkbox row for each of its stores. Each bind rebuilds
 * the StoreCheckItem rows inside a LinearLayout, using an inflater taken from the context, and
 * then restores the city checkbox from CityInfo. Toggling the city checkbox reports to
 * OnCityCheckListener and then stores the new state on the city. Each store checkbox writes its
 * own state into its StoreInfo without going through this holder.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;

public class CityHolder extends BaseRowHolder {
    private CityInfo city;
    private OnCityCheckListener listener;
    private ArrayList<StoreInfo> stores = new ArrayList<>();
    private int count = 0;
    protected LayoutInflater inflater;

    private LinearLayout list;
    private CheckBox checkBox;

    public CityHolder(Context context, View convertView, OnCityCheckListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViews(getConvertView());

        // The inflater passed to create is not kept, so the holder fetches its own for the nested
        // store rows.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = inflater;
    }

    public static CityHolder create(Context context, LayoutInflater inflater, OnCityCheckListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new CityHolder(context, convertView, listener);
    }

    private void onCityChecked(CompoundButton buttonView, boolean isChecked) {
        // The listener runs before setCheck, so inside onCheck city.isCheck() still returns the
        // old value.
        listener.onCheck(city, isChecked);
        city.setCheck(isChecked);
    }

    private void bind(CityInfo city) {
        this.city = city;
        checkBox.setText(this.city.getCityName());

        // Cleared and refilled because the holder is reused; otherwise stores of an earlier city
        // would remain.
        stores.clear();
        stores.addAll(this.city.getStores());
        // The child views are rebuilt on every bind, one inflate per store.
        list.removeAllViews();
        for(int i=0;i<stores.size();i++) {
            StoreCheckItem itemAreaTable = new StoreCheckItem(context);
            // getView must come before setElement, because bind writes into the checkbox that
            // getView finds.
            itemAreaTable.getView(i, null, null, inflater);
            itemAreaTable.setElement(stores.get(i));
            list.addView(itemAreaTable.getConvertView());
        }
        // The previous listener is detached before setChecked, so restoring the state does not
        // call onCityChecked or the listener. It is attached again afterwards.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(this.city.isCheck());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCityChecked(buttonView, isChecked));
    }

    private void findViews(View rootView) {
        checkBox = rootView.findViewById(R.id.area);
        list = rootView.findViewById(R.id.list_tables);
    }

    private static int getItemLayout() {
        return R.layout.adapter_add_city_item;
    }

    @Override
    public void setElement(Object element) {
       bind((CityInfo) element);
    }

    /**
     * Receives the city and its new checked state, before CityInfo.setCheck runs.
     */
    public interface OnCityCheckListener {
        public void onCheck(CityInfo city, boolean isChecked);
    }
}
