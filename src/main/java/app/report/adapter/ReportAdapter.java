/*
 * Feeds a RecyclerView with shift transactions and supplies sticky headers through the timehop
 * StickyRecyclerHeadersAdapter interface. Every row is a CashItemHolder. Adjacent rows whose shift
 * id suffix gives the same header id share one CashHeaderHolder that shows that suffix. The
 * adapter keeps the caller's list itself rather than a copy, so later changes to that list show up
 * here.
 */
package app.report.adapter;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.tormetor.CashHeaderHolder;
import app.tormetor.CashItemHolder;

import com.norrevik.fabimanager.model.report.ShiftTransaction;


public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<ShiftTransaction> items;
    private CashItemHolder.ItemClickListener listener;

    public ReportAdapter(Activity activity, ArrayList<ShiftTransaction> items, CashItemHolder.ItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the position as the view type. onCreateViewHolder ignores viewType, so every type
     * yields the same holder class.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

        return CashHeaderHolder.create(this.activity, this.inflater);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        CashHeaderHolder header = (CashHeaderHolder) holder;
        header.setElement(items.get(position).getShiftIdSuffix());
    }

    public long getHeaderId(int position) {
        // The hash is widened to long before it is negated, so even Integer.MIN_VALUE becomes
        // 2147483648 without overflow; a hash of -5 becomes 5.
        long headerId = (long) items.get(position).getShiftIdSuffix().hashCode();
        return headerId >= 0 ? headerId : headerId * -1;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return CashItemHolder.create(this.activity, this.inflater, this.listener);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CashItemHolder row = (CashItemHolder) holder;
        row.setElement(items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
