/*
 * Shows PurchaseItem rows in a RecyclerView as ItemPriceHolder views. The caller's list is kept
 * without copying, every holder is created with the same ItemPriceListener, and each bind hands a
 * holder the item at its position. Each position is its own view type, so holders are not swapped
 * between rows.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.ItemPriceHolder;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

public class ChoiceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller; after editing it, the caller must notify the adapter so the count
     * and bound rows stay in step.
     */
    private ArrayList<PurchaseItem> items;
    private ItemPriceHolder.ItemPriceListener listener;

    public ChoiceItemAdapter(Context context, ArrayList<PurchaseItem> items, ItemPriceHolder.ItemPriceListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ItemPriceHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every holder receives the one listener given to the constructor.
        return ItemPriceHolder.create(context, inflater, listener);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((ItemPriceHolder) viewholder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, not anything taken from the PurchaseItem.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
