/*
 * Binds TranSummary entries to DebtPaymentViewHolder rows, passing the shared listener into each
 * holder it creates. It keeps the default single view type, so holders are recycled across
 * positions and each bind replaces the TranSummary a row shows.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.TranSummary;

import java.util.ArrayList;

import app.adapter2.DebtPaymentViewHolder;

public class CustomerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TranSummary> items;
    private DebtPaymentViewHolder.DebtPaymentListener listener;

    public CustomerListAdapter(Context context, ArrayList<TranSummary> items, DebtPaymentViewHolder.DebtPaymentListener listener) {
        this.context = context;
        // The caller's list is stored without copying; changes to it need a notify call to appear.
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
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only DebtPaymentViewHolder instances.
        final DebtPaymentViewHolder viewHolder = (DebtPaymentViewHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DebtPaymentViewHolder.create(context, inflater, listener);
    }
}
