package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import ui.holder.AreaHolder;

import java.util.ArrayList;

/**
 * Brands with their cities as checkboxes, one AreaHolder row each.
 */
public class BrandStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<EmployeeBrand> items;
    private final AreaHolder.OnAreaCheckListener listener;

    public BrandStoreAdapter(Context context, ArrayList<EmployeeBrand> items, AreaHolder.OnAreaCheckListener listener) {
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
        return AreaHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AreaHolder) holder).setElement(items.get(position));
    }
}
