/*
 * Renders one store as its name with a radio-style icon and flips the store's check flag when the
 * name is tapped. createView inflates the layout and wires the click. bindElement stores the
 * StoreInfo and sets the text and icon. A tap changes that same StoreInfo object and then calls
 * onChanged on the listener.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.StoreInfo;

public class AddCityStoreViewHolder extends BaseItemHolder {
    private AddCityStoreListener listener;
    private TextView nameText;
    private StoreInfo cityStore;

    public AddCityStoreViewHolder(Context context, AddCityStoreListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Toggles the bound store in place. The icon is set only in bindCityStore, so it shows the new
     * state only after the item is bound again.
     */
    private void onItemClick(View v) {
        cityStore.setCheck(!cityStore.isCheck());
        listener.onChanged();
    }

    private void bindCityStore(StoreInfo cityStore) {
        this.cityStore = cityStore;
        nameText.setText(this.cityStore.getStoreName());
        if(this.cityStore.isCheck()) {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_radio_selected,0,0,0);
        } else {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_radio_unselect,0,0,0);
        }
    }

    protected int getLayoutId() {
        return R.layout.adapter_add_city_store_item;
    }

    /**
     * Must run before bindElement, because bindCityStore writes to nameText, which is assigned
     * here.
     */
    public void createView(int position, View v, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);
        nameText = convertView.findViewById(R.id.name);

        nameText.setOnClickListener(this::onItemClick);

        setConvertView(convertView);
        convertView.setTag(this);
    }

    public void bindElement(Object element) {
        StoreInfo city = (StoreInfo) element;
        bindCityStore(city);
    }

    public interface AddCityStoreListener {
        void onChanged();
    }

}
