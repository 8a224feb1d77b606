/*
 * Shows DailySummary rows in a RecyclerView as CashFlowHeaderHolder views. The list passed in is
 * kept by reference, holders are made from the stored inflater without a listener, and each bind
 * sets the summary at that position. Each position has its own view type, so holders are not
 * shared.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.CashFlowHeaderHolder;
import com.norrevik.fabimanager.model.accounting.DailySummary;

public class RowItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The owner must notify the adapter after changing this list, since it is read directly.
     */
    private ArrayList<DailySummary> items;

    public RowItemAdapter(Context context, ArrayList<DailySummary> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CashFlowHeaderHolder onCreateViewHolder(ViewGroup parent, int position) {
        return CashFlowHeaderHolder.create(context, inflater);
    }

    @Override
    public int getItemViewType(int position) {
        // A unique view type per row keeps each holder tied to one position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((CashFlowHeaderHolder) viewholder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row index rather than the summary.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
