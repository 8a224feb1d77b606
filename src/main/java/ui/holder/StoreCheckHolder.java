/*
 * Builds one store checkbox for single-store selection, used as a nested row. The selected store
 * is fixed when the holder is built. Binding checks the box only when the store's id equals that
 * store's id, and a tap passes the bound store to OnStoreSelectListener. getView must run before
 * setElement, because bind writes into the checkbox that getView creates.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.StoreInfo;

import app.adapter2.BaseItemHolder;

public class StoreCheckHolder extends BaseItemHolder {
    /**
     * selectedStore is set once at construction and may be null; store changes with each bind.
     */
    private StoreInfo selectedStore, store;
    private OnStoreSelectListener listener;
    private CheckBox checkBox;

    public StoreCheckHolder(Context context, StoreInfo selectedStore, OnStoreSelectListener listener) {
        super(context);
        this.listener = listener;
        this.selectedStore = selectedStore;
    }

    @Override
    protected int getLayout() {
        return R.layout.adapter_add_store_item;
    }

    @Override
    public void getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        convertView = inflater.inflate(getLayout(), null);
        checkBox = convertView.findViewById(R.id.name);
        // A click listener, not a checked-change listener, so setChecked in bind notifies no one;
        // a tap toggles the box locally before onSelect runs.
        checkBox.setOnClickListener(v -> onClick(v));


        setConvertView(convertView);
        convertView.setTag(this);
    }

    private void onClick(View v) {
        listener.onSelect(store);
    }

    private void bind(StoreInfo store) {
        this.store = store;
        checkBox.setText(store.getStoreName());
        // Matched by id using equals, so two different StoreInfo objects with equal ids still
        // check the box; a null selectedStore leaves every row unchecked.
        if (selectedStore != null && selectedStore.getId().equals(store.getId())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void setElement(Object element) {
        bind((StoreInfo) element);
    }

    /**
     * Receives the store bound to the tapped row.
     */
    public interface OnStoreSelectListener {
        public void onSelect(StoreInfo store);
    }
}
