package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.StoreKtvHolder;
import com.norrevik.fabimanager.model.accounting.StoreInfo;

import app.util2.ViewUtils;

/**
 * Store list (StoreKtvHolder rows) that createFilter can narrow by store name.
 */
public class AccountFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<StoreInfo> items;
    private LayoutInflater inflater;
    private StoreKtvHolder.OnStoreClickListener listener;

    public AccountFilterAdapter(Context context, ArrayList<StoreInfo> items, StoreKtvHolder.OnStoreClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StoreKtvHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((StoreKtvHolder) viewHolder).setElement(items.get(position));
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
    public Filter createFilter(ArrayList<StoreInfo> source) {
        return new ItemFilter(source);
    }

    /**
     * Case- and accent-insensitive match of the query against the store name.
     */
    private class ItemFilter extends Filter {

        private final List<StoreInfo> sourceItems;

        ItemFilter(List<StoreInfo> sourceItems) {
            this.sourceItems = sourceItems;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<StoreInfo> snapshot = new ArrayList<>(sourceItems);
            List<StoreInfo> found = new ArrayList<>();
            if (constraint == null || constraint.toString().trim().length() == 0) {
                found.addAll(snapshot);
            } else {
                String query = ViewUtils.normalize(constraint.toString().toLowerCase().trim());
                for (StoreInfo item : snapshot) {
                    if (matches(item.getStoreName(), query)) {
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
                items.addAll((List<StoreInfo>) results.values);
            }
            notifyDataSetChanged();
        }
    }

    private static boolean matches(String text, String query) {
        return text != null && ViewUtils.normalize(text.toLowerCase()).contains(query);
    }
}
