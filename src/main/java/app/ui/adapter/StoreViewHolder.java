/*
 * Renders a StoreInfo as a single radio-style row and reports taps to a StoreListener. Whether a
 * store appears selected is decided at bind time by comparing its id with the headerKey field of
 * the HeaderGroupAdapter given at creation. bind writes the result into the store's check flag and
 * picks the radio drawable from it. A tap toggles that flag on the bound store and passes the
 * store to the listener, without redrawing the icon itself.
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
import adapter2.HeaderGroupAdapter;

public class StoreViewHolder extends BaseRowHolder {
    private StoreListener listener;
    private HeaderGroupAdapter selection;
    private StoreInfo store;

    private TextView storeNameText;

    public interface StoreListener {
        void onStoreSelected(StoreInfo item);
    }

    public StoreViewHolder(Context context, View convertView, HeaderGroupAdapter selecction, StoreListener l) {
        super(context, convertView);
        this.listener = l;
        this.selection = selecction;
        findViews(getConvertView());
    }

    public static StoreViewHolder create(final Context context, final LayoutInflater inflater, HeaderGroupAdapter selecction, final StoreListener l) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new StoreViewHolder(context, convertView, selecction, l);
    }

    private static int getItemLayout() {
        return R.layout.adapter_store_ktv;
    }

    private void bind(StoreInfo item) {
        this.store = item;

        this.storeNameText.setText(this.store.getStoreName());

        // The store is checked when its id matches the adapter's selected key
        if (selection.headerKey != null && this.store.getId().equals(selection.headerKey)) {
            // A null headerKey always yields unchecked, so no store is marked until the adapter
            // holds a key.
            this.store.setCheck(true);
        } else {
            this.store.setCheck(false);
        }

        // The radio icon is set as the start drawable; passing 0 for top, end and bottom clears
        // any drawable there.
        this.storeNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(this.store.isCheck() ? R.drawable.icon_radio_selected : R.drawable.icon_radio_unselect, 0, 0, 0);
    }

    private void findViews(View convertView) {
        storeNameText = convertView.findViewById(R.id.store_name);
        storeNameText.setOnClickListener((view) -> {
            // The toggled flag is not drawn until the row is rebound, and the next bind overwrites
            // it from headerKey, so a choice only persists if the listener side updates that key.
            this.store.setCheck(this.store.isCheck() ? false : true);

            listener.onStoreSelected(this.store);
        });
    }

    @Override
    public void setElement(Object object) {
        // The element must be a StoreInfo, or the cast throws ClassCastException.
        bind((StoreInfo) object);
    }
}
