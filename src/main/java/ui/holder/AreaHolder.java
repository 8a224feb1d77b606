/*
 * Renders a checkable area, an EmployeeBrand, with one nested checkbox row for each of its cities.
 * On each bind the CityCheckHolder rows are rebuilt from scratch inside a LinearLayout, using an
 * inflater taken from the context, and then the area checkbox is restored from the model. Toggling
 * the area checkbox reports the change to OnAreaCheckListener and then stores it on the
 * EmployeeBrand. Each city checkbox writes its own state straight into its CityInfo, so this
 * holder does not relay city changes.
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
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;

public class AreaHolder extends BaseRowHolder {
    private EmployeeBrand area;
    private OnAreaCheckListener listener;
    private ArrayList<CityInfo> cities = new ArrayList<>();
    private int count = 0;
    protected LayoutInflater inflater;

    private LinearLayout listTables;
    private CheckBox areaCheckBox;

    public AreaHolder(Context context, View convertView, OnAreaCheckListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViews(getConvertView());

        // The inflater passed to create is not kept, so the holder fetches its own from the system
        // service to build the nested city rows.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = inflater;
    }

    public static AreaHolder create(Context context, LayoutInflater inflater, OnAreaCheckListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new AreaHolder(context, convertView, listener);
    }

    private void onAreaChecked(CompoundButton buttonView, boolean isChecked) {
        // The listener runs before the model is updated, so inside onCheck area.isChecked() still
        // returns the previous value.
        listener.onCheck(area, isChecked);
        area.setChecked(isChecked);
    }

    private void bind(EmployeeBrand area) {
        this.area = area;
        areaCheckBox.setText(this.area.getBrandName());

        // Cleared first because the holder is reused; without this, cities from an earlier area
        // would be added on top.
        cities.clear();
        cities.addAll(this.area.getCities());
        // Child rows are thrown away and rebuilt on every bind, so the nested list matches the
        // current area, at the cost of inflating one view per city on each bind.
        listTables.removeAllViews();
        for(int i=0;i<cities.size();i++) {
            // getView must run before setElement, because bind writes into the checkbox that
            // getView looks up.
            CityCheckHolder itemAreaTable = new CityCheckHolder(context);
            itemAreaTable.getView(i, null, null, inflater);
            itemAreaTable.setElement(cities.get(i));
            listTables.addView(itemAreaTable.getConvertView());
        }
        // This is attached after setChecked, so restoring the stored state does not call
        // onAreaChecked or the listener.
        areaCheckBox.setOnCheckedChangeListener(null);
        areaCheckBox.setChecked(this.area.isChecked());
        areaCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAreaChecked(buttonView, isChecked));
    }

    private void findViews(View rootView) {
        areaCheckBox = rootView.findViewById(R.id.area);
        listTables = rootView.findViewById(R.id.list_tables);
    }

    private static int getItemLayout() {
        return R.layout.adapter_add_city_item;
    }

    @Override
    public void setElement(Object element) {
        bind((EmployeeBrand) element);
    }

    /**
     * Called with the area and its new checked state, before EmployeeBrand.setChecked is applied.
     */
    public interface OnAreaCheckListener {
        public void onCheck(EmployeeBrand area, boolean isChecked);
    }
}
