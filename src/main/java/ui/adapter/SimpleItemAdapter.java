/*
 * Shows sales in a RecyclerView, with one SaleHistoryView row per entry and clicks passed to the
 * given listener through each row. The adapter keeps the caller's list itself and reads its size
 * on every count. Changes the caller makes appear only after the adapter is notified.
 */
package ui.adapter;

import app.listitem.SaleHistoryView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.sale.Sale;

public class SimpleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Sale> items;

    private SaleHistoryView.SaleClickListener listener;

    private LayoutInflater inflater;

    private Context context;

    public SimpleItemAdapter(Context context, ArrayList<Sale> items, SaleHistoryView.SaleClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SaleHistoryView.create(context, inflater, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SaleHistoryView) holder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the position, so an id belongs to the slot rather than to the sale in it.
        return position;
    }
}
