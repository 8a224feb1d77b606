/*
 * Feeds a list of Sale objects to a RecyclerView. onCreateViewHolder builds every row with
 * SaleViewHolder.create, passing the stored context, inflater and listener. onBindViewHolder casts
 * the row back to SaleViewHolder and binds the sale at that position, ignoring viewType.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.sale.Sale;

import app.sales.SaleViewHolder;

public class HistoryAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, so later changes to the caller's list show up here once the adapter is
     * notified of them.
     */
    private ArrayList<Sale> items;
    private SaleViewHolder.Listener listener;
    private LayoutInflater inflater;

    public HistoryAdapter(Context context, ArrayList<Sale> items, SaleViewHolder.Listener listener){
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
        // The id is the position itself, so it follows the slot rather than the sale in it.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SaleViewHolder) holder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SaleViewHolder.create(context, inflater, listener);
    }
}
