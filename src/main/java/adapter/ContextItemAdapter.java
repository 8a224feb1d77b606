/*
 * Feeds ServiceItem rows to a RecyclerView through ProductViewHolder: onCreateViewHolder makes
 * each holder from the context's inflater and the product click listener, ignoring parent and view
 * type, and onBindViewHolder casts the holder back and gives it the item at that position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ui.viewholder.ProductViewHolder;

import java.util.ArrayList;

import app.order.ServiceItem;

public class ContextItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<ServiceItem> items;
    private Context context;
    private LayoutInflater layoutInflater;
    private ProductViewHolder.ProductClickListener listener;

    public ContextItemAdapter(Context context, ArrayList<ServiceItem> items, ProductViewHolder.ProductClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when rows before it are added
        // or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ProductViewHolder instances.
        ProductViewHolder mHolder = (ProductViewHolder) holder;
        mHolder.setElement((items.get(position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ProductViewHolder.create(context, layoutInflater, listener);
    }
}
