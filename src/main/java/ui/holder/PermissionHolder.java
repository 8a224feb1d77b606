/*
 * Shows a brand's permissions as its name followed by a three-level nest: a CityStoresHolder for
 * each city, each listing its stores. On each bind the city rows are rebuilt in a LinearLayout,
 * using an inflater fetched from the context in the constructor. A tap anywhere on the row reports
 * the brand bound last to OnPermissionClickListener. The holder only displays data and changes no
 * model state.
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
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;

public class PermissionHolder extends BaseRowHolder {
    private EmployeeBrand brand;
    private OnPermissionClickListener listener;
    private ArrayList<CityInfo> cities = new ArrayList<>();
    protected LayoutInflater inflater;

    private LinearLayout cityList;
    private TextView nameView;

    public PermissionHolder(Context context, View convertView, OnPermissionClickListener listener) {
        super(context, convertView);
        this.listener = listener;

        // Fetched in the constructor because bind needs it for the nested city rows, and the
        // inflater given to create is not kept.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findViews(getConvertView());
    }

    public static PermissionHolder create(Context context, LayoutInflater inflater, OnPermissionClickListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new PermissionHolder(context, convertView, listener);
    }

    private void bind(EmployeeBrand brand) {
        this.brand = brand;
        nameView.setText(this.brand.getBrandName());

        // Cleared first because the holder is reused for other brands.
        cities.clear();
        cities.addAll(this.brand.getCities());
        // All city rows, and with them their store rows, are rebuilt on each bind.
        cityList.removeAllViews();
        for(int i=0;i<cities.size();i++) {
            // Each city row builds its own store rows inside its setElement, so one bind here
            // inflates one view per city plus one per store.
            CityStoresHolder itemAreaTable = new CityStoresHolder(context);
            itemAreaTable.getView(i, null, null, inflater);
            itemAreaTable.setElement(cities.get(i));
            cityList.addView(itemAreaTable.getConvertView());
        }
    }

    private void findViews(View rootView) {
        nameView = rootView.findViewById(R.id.name);
        cityList = rootView.findViewById(R.id.list_city);
        // The lambda reads brand at click time, so it reports the last bound brand.
        getConvertView().setOnClickListener(v -> listener.onClick(brand));
    }

    private static int getItemLayout() {
        return R.layout.holder_perrmission;
    }

    @Override
    public void setElement(Object element) {
        bind((EmployeeBrand) element);
    }

    /**
     * Receives the brand bound to the tapped row.
     */
    public interface OnPermissionClickListener {
        public void onClick(EmployeeBrand brand);
    }
}
