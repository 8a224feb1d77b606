/*
 * Shows SaleChange entries under sticky headers, pairing a SaleChangeLogViewHolder row for each
 * entry with SaleChangeHolder headers built by onCreateHeaderViewHolder. The sticky-headers
 * library calls getHeaderId per position to group rows, then binds each header it shows to the
 * entry at that position.
 */
package app.adapter3;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.SaleChangeHolder;
import app.adapter2.SaleChangeLogViewHolder;
import app.model.sale.SaleChange;

public class HeaderedSupplierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Activity context;
    private LayoutInflater inflater;
    private ArrayList<SaleChange> items;
    private SaleChangeLogViewHolder.ChangeLogClickListener listener;

    public HeaderedSupplierAdapter(Activity context, ArrayList<SaleChange> items, SaleChangeLogViewHolder.ChangeLogClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        // hashCode is an int, so after widening to long the negation cannot overflow: a hash of -7
        // gives header id 7, and Integer.MIN_VALUE gives 2147483648. Two entries whose hashes
        // differ only in sign end up with the same header id.
        long itemHash = items.get(position).hashCode();
        return itemHash < 0 ? itemHash * -1 : itemHash;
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
        // Every position gets its own view type, so row holders are not shared between positions.
        return position;
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds since onCreateHeaderViewHolder only returns SaleChangeHolder.
        SaleChangeHolder viewHolder = (SaleChangeHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SaleChangeLogViewHolder viewHolder = (SaleChangeLogViewHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return SaleChangeHolder.create(context, inflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SaleChangeLogViewHolder.create(context, inflater, listener);
    }
}
