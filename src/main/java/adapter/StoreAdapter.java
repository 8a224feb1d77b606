package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.StoreInfo;

import ui.holder.AreaStoresHolder;

import java.util.ArrayList;

/**
 * Brands with all their stores for a single-store pick, one AreaStoresHolder row each.
 */
public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The store picked last; the rows mark it when they are bound.
     */
    public StoreInfo selectedStore;

    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<EmployeeBrand> items;
    private final AreaStoresHolder.OnAreaStoreCheckListener listener;

    public StoreAdapter(Context context, ArrayList<EmployeeBrand> items, AreaStoresHolder.OnAreaStoreCheckListener listener) {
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
        return AreaStoresHolder.create(context, inflater, this, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AreaStoresHolder) holder).setElement(items.get(position));
    }
}
