/*
 * Lists SaleChange entries with sticky section headers from the sticky-headers RecyclerView
 * library. Each entry is drawn as a SaleChangeLogHolder row, and the library asks for a header id
 * per position. Where it needs a header, it creates a SaleChangeHolder and binds it with the entry
 * at that position.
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
import app.adapter2.SaleChangeLogHolder;
import app.model.sale.SaleChange;

public class HeaderedPartnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Activity context;
    private LayoutInflater inflater;
    private ArrayList<SaleChange> items;
    private SaleChangeLogHolder.OnChangeLogClickListener listener;

    public HeaderedPartnerAdapter(Activity context, ArrayList<SaleChange> items, SaleChangeLogHolder.OnChangeLogClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        // The header id comes from the entry's hashCode, widened to long and made non-negative, so
        // -42 becomes 42. Because the value is a long, even Integer.MIN_VALUE turns positive.
        // However, 42 and -42 give the same id, and entries with equal ids share one header.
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
        // Position as view type keeps one holder pool per row.
        return position;
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SaleChangeHolder viewHolder = (SaleChangeHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SaleChangeLogHolder viewHolder = (SaleChangeLogHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return SaleChangeHolder.create(context, inflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SaleChangeLogHolder.create(context, inflater, listener);
    }
}
