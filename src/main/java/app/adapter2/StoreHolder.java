/*
 * Shows a DeliveryOrder as a RecyclerView row labelled with its source name. A tap on the row
 * passes the bound order to the listener given at creation. The constructor looks up the views and
 * attaches the click, so create returns a holder that is ready to bind.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.model.order.DeliveryOrder;

public class StoreHolder extends BaseRowHolder {
    private DeliveryOrder store;
    /**
     * Looked up in findViewd. Nothing in this class sets or reads it after that.
     */
    private ImageView checkView;
    private TextView storeNameView;

    private OnStoreClickListener listener;

    public StoreHolder(Context context, View v, OnStoreClickListener listener) {
        super(context, v);

        this.listener = listener;
        this.findViewd(getConvertView());
    }

    public static StoreHolder create(Context context, LayoutInflater inflater, OnStoreClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new StoreHolder(context, view, listener);
    }

    private void bindStore(DeliveryOrder store) {
        this.store = store;
        // Only the source name is shown. The rest of the order is kept so it can be passed back on
        // click.
        storeNameView.setText(this.store.getSourceName());
    }

    private void findViewd(View view) {
        checkView = view.findViewById(R.id.check);
        storeNameView = view.findViewById(R.id.store_name);

        // The order is read when the click happens, so a reused row reports the order it currently
        // shows.
        getConvertView().setOnClickListener(v -> listener.onClick(store));
    }

    private static int getItemLayout() {
        return R.layout.adapter_stores;
    }

    @Override public void setElement(Object element) {
        bindStore((DeliveryOrder) element);
    }

    public interface OnStoreClickListener {
        void onClick(DeliveryOrder store);
    }
}
