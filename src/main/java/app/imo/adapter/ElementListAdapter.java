/*
 * A RecyclerView adapter that shows one DepositDayGroupHolder per ItemsByDate entry and passes the
 * same item listener to every holder.
 */
package app.imo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import deposit.ItemsByDate;

import java.util.ArrayList;

import ui.deposit.DepositDayGroupHolder;

public class ElementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ItemsByDate> items;

    private LayoutInflater inflater;
    private DepositDayGroupHolder.ItemListener listener;
    private Context context;

    public ElementListAdapter(Context context, ArrayList<ItemsByDate> items, DepositDayGroupHolder.ItemListener listener) {
        this.context = context;
        // Kept by reference: the caller changes this list and then notifies the adapter.
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, so a holder is only ever reused for the same
        // position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids move when items are inserted or removed.
        return i;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return DepositDayGroupHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DepositDayGroupHolder) holder).setElement(items.get(position));
    }
}
