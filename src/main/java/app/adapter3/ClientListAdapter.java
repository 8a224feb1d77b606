/*
 * Renders a list of AreaInfo entries through AreaRowHolder rows. The list is the caller's own
 * object, not a copy. Each holder receives both the listener and this adapter when it is created,
 * then gets its AreaInfo on every bind.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.AreaRowHolder;
import com.norrevik.fabimanager.model.AreaInfo;

public class ClientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AreaInfo> items;
    private AreaRowHolder.AreaListener listener;

    public ClientListAdapter(Context context, ArrayList<AreaInfo> items, AreaRowHolder.AreaListener listener) {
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
        // The id is just the position, so it shifts when entries are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the RecyclerView pool keeps holders per position
        // instead of reusing them across rows.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AreaRowHolder viewHolder = (AreaRowHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AreaRowHolder.create(context, inflater, this, listener);
    }
}
