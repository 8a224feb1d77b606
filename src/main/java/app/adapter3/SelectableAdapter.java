/*
 * Binds each DeliveryOrder in the list to a StoreHolder built with the click listener; the list is
 * held by reference, so callers change it in place and then notify.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.StoreHolder;
import app.model.order.DeliveryOrder;

import java.util.ArrayList;

public class SelectableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DeliveryOrder> items;
    private StoreHolder.OnStoreClickListener listener;

    // constructor
    public SelectableAdapter(Context context, ArrayList<DeliveryOrder> items, StoreHolder.OnStoreClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position is the view type, so each row gets its own holder type and holders are not
     * shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((StoreHolder) viewHolder).setElement(items.get(position));
    }

    /**
     * The parameter named position is the view type and is unused; every row gets a StoreHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return StoreHolder.create(context, inflater, listener);
    }
}
