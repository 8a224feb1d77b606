/*
 * Shows one selectable row with the name of an ItemType and reports taps on the whole row. create
 * inflates the layout with full-width, wrap-content RecyclerView params. The constructor finds the
 * views and sets the click, and setElement binds an ItemType whose name fills the row.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.ItemType;

public class StoreViewHolder extends BaseRowHolder {
    private StoreClickListener listener;
    private ImageView checkIcon;
    private TextView storeName;
    private ItemType store;

    public StoreViewHolder(Context context, View convertView, StoreClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static StoreViewHolder create(Context context, LayoutInflater inflater, StoreClickListener listener) {
        View v = inflater.inflate(getItemLayout(), null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        StoreViewHolder holder = new StoreViewHolder(context, v, listener);

        return holder;
    }


    private void bindStore(ItemType store) {
        this.store = store;
        storeName.setText(store.getItemTypeName());
    }

    private void findViewd(View v) {
        checkIcon = v.findViewById(R.id.check);
        storeName = v.findViewById(R.id.store_name);

        // The lambda reads the store field at tap time, so it passes the ItemType bound last, or
        // null before the first bind.
        getConvertView().setOnClickListener(v1 -> {
            listener.onStoreClick(store);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_stores;
    }

    @Override
    public void setElement(Object o) {
        bindStore((ItemType) o);
    }

    public interface StoreClickListener {
        void onStoreClick(ItemType store);
    }
}
