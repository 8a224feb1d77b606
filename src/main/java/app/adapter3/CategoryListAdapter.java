/*
 * Shows a list of ItemClass entries in a RecyclerView, one StoreRowHolder per row. The constructor
 * keeps the caller's list by reference, so later changes to that list appear only after the caller
 * notifies the adapter. onCreateViewHolder builds holders wired to the shared listener, and
 * onBindViewHolder fills each one from the list.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.StoreRowHolder;
import com.norrevik.fabimanager.model.ItemClass;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ItemClass> items;
    private StoreRowHolder.StoreListener listener;

    public CategoryListAdapter(Context context, ArrayList<ItemClass> items, StoreRowHolder.StoreListener listener) {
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so a holder is never
        // recycled into another position; the viewType argument is then ignored when holders are
        // created.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        StoreRowHolder viewHolder = (StoreRowHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StoreRowHolder.create(context, inflater, listener);
    }
}
