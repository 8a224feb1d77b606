/*
 * Shows InventoryItem rows in a RecyclerView, one InventoryHistoryHolder per row. The constructor
 * keeps the caller's list and a LayoutInflater taken from the context. onCreateViewHolder builds
 * holders that carry the click listener, and onBindViewHolder gives each holder the item at its
 * position.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.InventoryHistoryHolder;
import com.norrevik.fabimanager.model.accounting.InventoryItem;

public class AccountItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by reference, not copied, so the caller must notify the adapter after changing the
     * list, because counting and binding read it directly.
     */
    private ArrayList<InventoryItem> items;
    private InventoryHistoryHolder.OnInventoryClickListener listener;

    public AccountItemAdapter2(Context context, ArrayList<InventoryItem> items,
                               InventoryHistoryHolder.OnInventoryClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public InventoryHistoryHolder onCreateViewHolder(ViewGroup parent, int position) {
        return InventoryHistoryHolder.create(context, inflater, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type means RecyclerView reuses a holder only for the
        // same row index.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((InventoryHistoryHolder) viewholder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the row index, so they follow positions rather than particular items.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
