/*
 * Feeds a list of ItemTimeRecord entries to a RecyclerView, one row per entry. Every row is a
 * CookingAvgViewHolder made by that class's own factory with the shared inflater and click
 * listener, and onBindViewHolder hands it its record. The adapter holds the list object it was
 * given, so item count and binding follow whatever that list holds at the time.
 */
package adapters.averagetime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.averagetime.CookingAvgViewHolder;

import com.norrevik.fabimanager.model.averagetime.ItemTimeRecord;

import java.util.ArrayList;

public class AverageTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ItemTimeRecord> items;
    private Context context;
    private CookingAvgViewHolder.OnItemClickListener listener;
    private LayoutInflater inflater;

    public AverageTimeAdapter(Context context, ArrayList<ItemTimeRecord> items,
                              CookingAvgViewHolder.OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Fetched once from the context's system service and reused for every holder the adapter
        // creates.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id shifts whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CookingAvgViewHolder,
        // whatever the view type.
        CookingAvgViewHolder itemHolder = (CookingAvgViewHolder) holder;
        itemHolder.setElement(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Parent and viewType are not used; the holder's own factory inflates and wires the row.
        return CookingAvgViewHolder.create(context, inflater, listener);
    }

}
