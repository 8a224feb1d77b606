/*
 * Binds an ItemClass to a RecyclerView row that shows its name, and reports row clicks to a
 * StoreListener. The static create inflates the row and builds the holder, and the constructor
 * finds the views and attaches the click handler once. setElement then binds a store.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.ItemClass;

public class StoreRowHolder extends BaseRowHolder {

    private StoreListener listener;
    private ItemClass store;

    private ImageView checkView;
    private TextView storeNameView;

    public StoreRowHolder(Context context, View v, StoreListener listener) {
        super(context, v);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static StoreRowHolder create(Context context, LayoutInflater layoutInflater, StoreListener listener) {
        View v = layoutInflater.inflate(getItemLayout(), null);
        // Inflating with a null parent leaves the view without layout params, so full width and
        // wrapped height are set here.
        v.setLayoutParams(new RecyclerView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        return new StoreRowHolder(context, v, listener);
    }

    private void bindStore(ItemClass store) {
        this.store = store;

        storeNameView.setText(this.store.getItemClassName());
    }

    private void findViewd(View convertView) {
        checkView = convertView.findViewById(R.id.check);
        storeNameView = convertView.findViewById(R.id.store_name);

        // The handler reads the store field at click time, so it reports the store bound last, or
        // null before any bind.
        convertView.setOnClickListener(v -> listener.onStoreClick(store));
    }

    public interface StoreListener {
        void onStoreClick(ItemClass store);
    }

    private static int getItemLayout() {
        return R.layout.adapter_stores;
    }

    public void setElement(Object object) {
        bindStore((ItemClass) object);
    }

}
