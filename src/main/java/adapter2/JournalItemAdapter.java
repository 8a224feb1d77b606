/*
 * Shows PurchaseItem rows in a RecyclerView as InventoryHolder views, each created with the same
 * InventoryListener. The list given to the constructor is kept by reference and read for the count
 * and for binding the item at each position. The view type is the position, so each row has its
 * own holder.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.InventoryHolder;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

public class JournalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Changes made through another reference need a notify call on this adapter.
     */
    private ArrayList<PurchaseItem> items;
    private InventoryHolder.InventoryListener listener;

    public JournalItemAdapter(Context context, ArrayList<PurchaseItem> items,
                              InventoryHolder.InventoryListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public InventoryHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The listener passed here is the one from the constructor and is shared by all rows.
        return InventoryHolder.create(context, inflater, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // With a distinct view type per row, recycled holders return only to their own position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((InventoryHolder) viewholder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, not a value from the item.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
