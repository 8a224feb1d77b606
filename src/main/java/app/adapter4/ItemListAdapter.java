/*
 * Feeds a RecyclerView with StoreItem rows, each built by AssistantImageHolder with one shared
 * ImageListener and a LayoutInflater fetched once in the constructor. Binding only passes the item
 * at that position to the holder. Unlike the other adapters, it keeps no last position and plays
 * no animation.
 */
package app.adapter4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.StoreItem;
import app.viewholder.AssistantImageHolder;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<StoreItem> items;
    private AssistantImageHolder.ImageListener listener;

    private LayoutInflater inflater;

    public ItemListAdapter(Context context, ArrayList<StoreItem> items,
                           AssistantImageHolder.ImageListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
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
        // Returning the position as the view type keeps each row in its own recycling pool.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only AssistantImageHolder.
        AssistantImageHolder viewHolder = (AssistantImageHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AssistantImageHolder.create(context, inflater, listener);
    }
}
