/*
 * Shows one store as a row with a radio icon, flipping the store's check flag on tap and passing
 * the store to a listener. create inflates the row and hands the listener to the constructor,
 * which wires the click on the name view. setElement binds a StoreInfo, setting its name, a text
 * color by active state and an icon by check state.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.StoreInfo;

public class StoreCheckHolder  extends BaseRowHolder {

    private StoreInfo store;
    private TextView storeNameView;
    private StoreCheckListener listener;

    public StoreCheckHolder(Context context, View convertView, StoreCheckListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static StoreCheckHolder create(Context context, LayoutInflater inflater, StoreCheckListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return new StoreCheckHolder(context, convertView, listener);
    }

    private void bindStore(StoreInfo store) {
        this.store = store;
        storeNameView.setText(this.store.getStoreName());
        // An active value of 1 uses the normal text color; any other value uses the alternate
        // color.
        if (this.store.getActive() == 1)
            storeNameView.setTextColor(resources.getColor(R.color.text_36));
        else
            storeNameView.setTextColor(resources.getColor(R.color.color_deliveri));
        storeNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(this.store.isCheck() ? R.drawable.icon_radio_selected :
                R.drawable.icon_radio_unselect, 0, 0, 0);
    }

    private void findViewd(View convertView) {
        storeNameView = convertView.findViewById(R.id.store_name);
        // Toggle the check state before notifying the listener
        storeNameView.setOnClickListener(v -> {
            // Only the model changes here; the icon shows the new state the next time the row is
            // bound.
            store.setCheck(store.isCheck() ? false : true);
            listener.onStoreClicked(store);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_stores;
    }


    @Override
    public void setElement(Object element) {
        bindStore((StoreInfo) element);
    }

    public interface StoreCheckListener{
        void onStoreClicked(StoreInfo storeInfo);
    }
}
