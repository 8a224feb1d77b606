/*
 * Lists ItemType entries using StoreViewHolder rows created with the shared click listener, and
 * onBindViewHolder passes the ItemType at the row's position. The list passed to the constructor
 * is stored by reference, so the caller's later changes show once it notifies the adapter.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.StoreViewHolder;
import com.norrevik.fabimanager.model.ItemType;

public class SupplierListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ItemType> items;
    private StoreViewHolder.StoreClickListener listener;

    public SupplierListAdapter(Context context, ArrayList<ItemType> items, StoreViewHolder.StoreClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as view type keeps separate holder pools per row, so no holder is
        // rebound to a different position.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        StoreViewHolder viewHolder = (StoreViewHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StoreViewHolder.create(context, inflater, listener);
    }
}
