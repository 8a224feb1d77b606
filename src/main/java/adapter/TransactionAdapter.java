package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.debt.adapter.TransactionHeaderViewHolder;
import app.debt.model.CustomerDebtItem;

/**
 * Debt entries grouped by day: one TransactionHeaderViewHolder per day over the caller's list; a tap on an entry reports it.
 */
public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CustomerDebtItem> items;
    private Activity activity;
    private LayoutInflater inflater;
    private TransactionHeaderViewHolder.OnTransactionHeaderListener listener;

    public TransactionAdapter(Activity activity, ArrayList<CustomerDebtItem> items, TransactionHeaderViewHolder.OnTransactionHeaderListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * One view type per position: the holder's bind does not reset every view, so holders are
     * not reused across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TransactionHeaderViewHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TransactionHeaderViewHolder) holder).setElement(items.get(position));
    }
}
