/*
 * Shows a store name in a selectable list. Tapping the name flips the bound StoreInfo's check flag
 * and reports the store to an OnStoreClickListener. The flag lives on the model object itself, so
 * the listener sees the new state and the selection outlasts row reuse.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.StoreInfo;

import app.adapter2.BaseRowHolder;

public class StoreKtvHolder extends BaseRowHolder {

    private TextView storeName;
    private OnStoreClickListener listener;
    private StoreInfo store;

    public StoreKtvHolder(final Context context, final View v, OnStoreClickListener listener) {
        super(context, v);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static StoreKtvHolder create(final Context context, final LayoutInflater inflater, OnStoreClickListener listener) {
        // A null parent drops the root's layout attributes, so full-width RecyclerView params are
        // set explicitly.
        final View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new StoreKtvHolder(context, convertView, listener);
    }

    private void bind(StoreInfo item) {
        this.store = item;
        storeName.setText(item.getStoreName());
    }

    private void findViewd(View v) {
        storeName = v.findViewById(R.id.store_name);
        storeName.setOnClickListener(view -> {
            // Toggles in place, so a checked store becomes unchecked; this runs before the
            // listener, so the listener receives the updated value.
            store.setCheck(store.isCheck() ? false : true);
            listener.onStoreClick(store);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_list_store_ktv;
    }

    @Override
    public void setElement(Object item) {
        bind((StoreInfo) item);
    }

    public interface OnStoreClickListener {
        public void onStoreClick(StoreInfo store);
    }
}
