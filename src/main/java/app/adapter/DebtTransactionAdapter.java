package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.debt.adapter.SaleDebtViewHolder;
import app.debt.model.DebtRecord;

/**
 * A customer's debt entries (SaleDebtViewHolder rows) over the caller's list; a tap reports the entry.
 */
public class DebtTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DebtRecord> items;
    private Activity activity;
    private LayoutInflater inflater;
    private SaleDebtViewHolder.OnSaleDebtClickListener listener;

    public DebtTransactionAdapter(Activity activity, ArrayList<DebtRecord> items, SaleDebtViewHolder.OnSaleDebtClickListener listener) {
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
        return SaleDebtViewHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SaleDebtViewHolder) holder).setElement(items.get(position));
    }
}
