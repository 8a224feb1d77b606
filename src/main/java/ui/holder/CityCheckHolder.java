/*
 * Builds one city checkbox, used as a nested child row, whose checked state mirrors the CityInfo
 * it is bound to and is written back into it. getView inflates the view and attaches the change
 * listener, and setElement then binds the city.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.CityInfo;

import app.adapter2.BaseItemHolder;

public class CityCheckHolder extends BaseItemHolder {
    private CityInfo city;
    private CheckBox checkBox;

    public CityCheckHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.adapter_add_store_item;
    }

    @Override
    public void getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        convertView = inflater.inflate(getLayout(), null);
        checkBox = convertView.findViewById(R.id.name);
        // Attached before any bind, so the setChecked call in bind already passes through
        // onCheckedChanged.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked));

        setConvertView(convertView);
        convertView.setTag(this);
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        city.setCheck(isChecked);
    }

    private void bind(CityInfo city) {
        this.city = city;
        checkBox.setText(city.getCityName());
        // The box shows checked when either flag is set; if this changes the box, the listener
        // writes the result into the city's check flag, so header true with check false leaves
        // check true.
        checkBox.setChecked(this.city.isCheckClickHeader() || this.city.isCheck());
    }

    @Override
    public void setElement(Object element) {
        bind((CityInfo) element);
    }
}
