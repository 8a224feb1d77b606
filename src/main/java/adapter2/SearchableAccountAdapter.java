package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.SupplierHolder;
import com.norrevik.fabimanager.model.accounting.Supplier;

import app.util2.ViewUtils;

/**
 * Supplier list (SupplierHolder rows) that createFilter can narrow by name or phone.
 */
public class SearchableAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Supplier> items;
    private LayoutInflater inflater;
    private SupplierHolder.OnSupplierClickListener listener;

    public SearchableAccountAdapter(Context context, ArrayList<Supplier> items, SupplierHolder.OnSupplierClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SupplierHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((SupplierHolder) viewHolder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The source list is read when the filter runs on its worker thread, so a caller may refill it
     * right after calling filter(); publishing replaces the adapter list with the matches.
     */
    public Filter createFilter(ArrayList<Supplier> source) {
        return new ItemFilter(source);
    }

    /**
     * Case- and accent-insensitive match of the query against the supplier name and phone.
     */
    private class ItemFilter extends Filter {

        private final List<Supplier> sourceItems;

        ItemFilter(List<Supplier> sourceItems) {
            this.sourceItems = sourceItems;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Supplier> snapshot = new ArrayList<>(sourceItems);
            List<Supplier> found = new ArrayList<>();
            if (constraint == null || constraint.toString().trim().length() == 0) {
                found.addAll(snapshot);
            } else {
                String query = ViewUtils.normalize(constraint.toString().toLowerCase().trim());
                for (Supplier item : snapshot) {
                    if (matches(item.getSupplierName(), query) || matches(item.getSupplierPhone(), query)) {
                        found.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.values != null) {
                items.clear();
                items.addAll((List<Supplier>) results.values);
            }
            notifyDataSetChanged();
        }
    }

    private static boolean matches(String text, String query) {
        return text != null && ViewUtils.normalize(text.toLowerCase()).contains(query);
    }
}
