/*
 * Renders AreaInfo entries as AreaViewHolder rows. Each holder is built with this adapter and the
 * shared click listener. Each bind hands it the AreaInfo at its position from the caller's list,
 * which is used as is, not copied.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.AreaViewHolder;
import com.norrevik.fabimanager.model.AreaInfo;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AreaInfo> items;
    private AreaViewHolder.AreaClickListener listener;

    public ProductListAdapter(Context context, ArrayList<AreaInfo> items, AreaViewHolder.AreaClickListener listener) {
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
        // A distinct view type per position stops holders from moving between rows; the viewType
        // argument is not used when building one.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AreaViewHolder viewHolder = (AreaViewHolder) holder;
        // The list must still hold an entry at this position, so removals need a matching notify
        // call.
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AreaViewHolder.create(context, inflater, this, listener);
    }
}
