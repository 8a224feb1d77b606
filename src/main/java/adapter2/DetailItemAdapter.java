/*
 * Shows InventoryItem rows in a RecyclerView, each bound through a StocktakingHistoryViewHolder
 * built with the given listener. The list is held by reference and not copied, so the caller's
 * changes appear after the adapter is notified.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.StocktakingHistoryViewHolder;
import com.norrevik.fabimanager.model.accounting.InventoryItem;

public class DetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<InventoryItem> items;
    private StocktakingHistoryViewHolder.StocktakingHistoryListener listener;

    public DetailItemAdapter(Context context, ArrayList<InventoryItem> arrayList, StocktakingHistoryViewHolder.StocktakingHistoryListener stocktakingHistoryListener) {
        this.context = context;
        // The caller's list, read directly by getItemCount and onBindViewHolder.
        this.items = arrayList;
        this.listener = stocktakingHistoryListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The position serves as view type, so each row gets its own type and holders are not shared
     * between positions.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((StocktakingHistoryViewHolder) holder).setElement(this.items.get(i));
    }

    /**
     * The view type is ignored; the holder is built from the context, inflater and listener only.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return StocktakingHistoryViewHolder.create(this.context, this.inflater, this.listener);
    }
}
