/*
 * Presents CustomerDebt entries in DebtReconciliationViewHolder rows, each created with the shared
 * reconciliation listener and filled with the entry at its position on bind. It uses the default
 * single view type, so rows are recycled across positions.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.DebtReconciliationViewHolder;
import com.norrevik.fabimanager.model.CustomerDebt;

public class EmployeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Same object the caller passed in; this adapter only reads it.
     */
    private ArrayList<CustomerDebt> items;
    private DebtReconciliationViewHolder.DebtReconciliationListener listener;

    public EmployeeListAdapter(Context context, ArrayList<CustomerDebt> items, DebtReconciliationViewHolder.DebtReconciliationListener listener) {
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
        // Ids equal positions, so an entry's id changes whenever an earlier entry is added or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DebtReconciliationViewHolder viewHolder = (DebtReconciliationViewHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DebtReconciliationViewHolder.create(context, inflater, listener);
    }
}
