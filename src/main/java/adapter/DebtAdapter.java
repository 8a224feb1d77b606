package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.debt.adapter.DebtViewHolder;
import app.debt.model.DebtItem;

/**
 * Customer debt rows (DebtViewHolder) over the caller's list, kept by reference; a tap reports the customer.
 */
public class DebtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DebtItem> items;
    private Activity activity;
    private LayoutInflater inflater;
    private DebtViewHolder.OnDebtClickListener listener;

    public DebtAdapter(Activity activity, ArrayList<DebtItem> items, DebtViewHolder.OnDebtClickListener listener) {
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
        return DebtViewHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DebtViewHolder) holder).setElement(items.get(position));
    }
}
