/*
 * Builds one store checkbox, used as a nested row under a city, that keeps the bound StoreInfo's
 * check flag in step with the box. getView inflates the view and attaches the change listener.
 * setElement then binds the store and sets the box from its two flags.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.StoreInfo;

import app.adapter2.BaseItemHolder;

public class StoreCheckItem extends BaseItemHolder {
    private StoreInfo store;
    private CheckBox checkBox;

    public StoreCheckItem(Context context) {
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
        // Attached before bind, so the setChecked call in bind already goes through
        // onCheckedChanged and into the store.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked));

        setConvertView(convertView);
        convertView.setTag(this);
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change, from the user or from bind, is written into the bound store.
        store.setCheck(isChecked);
    }

    private void bind(StoreInfo store) {
        this.store = store;
        checkBox.setText(store.getStoreName());
        // Checked when either flag is set; if that changes the box, the listener copies the result
        // into check, so header true with check false leaves check true.
        checkBox.setChecked(this.store.isCheckClickHeader() || this.store.isCheck());
    }

    @Override
    public void setElement(Object element) {
        bind((StoreInfo) element);
    }
}
