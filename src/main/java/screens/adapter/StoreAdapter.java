package screens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.CityInfo;

import ui.holder.CityHolder;

import java.util.ArrayList;

/**
 * Cities with their stores as checkboxes, one CityHolder row each.
 */
public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<CityInfo> items;
    private final CityHolder.OnCityCheckListener listener;

    public StoreAdapter(Context context, ArrayList<CityInfo> items, CityHolder.OnCityCheckListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A view type per position, so a row's holder (and the listeners it set) is never reused for
     * another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CityHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CityHolder) holder).setElement(items.get(position));
    }
}
