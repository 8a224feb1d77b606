/*
 * Lists StoreInfo entries with StoreCheckHolder rows and can narrow them by store name.
 * createFilter returns an ItemFilter bound to this adapter and to a full source list. Android's
 * Filter runs performFiltering off the main thread to pick matches from that source. It then runs
 * publishResults on the main thread, which replaces the adapter's items with the matches and
 * refreshes every row.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.StoreInfo;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.StoreCheckHolder;
import app.util2.ViewUtils;

public class FilterableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StoreInfo> items;
    private StoreCheckHolder.StoreCheckListener listener;

    public FilterableListAdapter(Context context, ArrayList<StoreInfo> items, StoreCheckHolder.StoreCheckListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The argument must be a list separate from the adapter's own items: publishResults clears the
     * adapter's list, so passing that same list would leave later filter runs with nothing to
     * search.
     */
    public Filter createFilter(ArrayList<StoreInfo> items) {
        return new ItemFilter(this, items);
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
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        StoreCheckHolder viewHolder = (StoreCheckHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StoreCheckHolder.create(context, inflater, listener);
    }

    static class ItemFilter extends Filter {
        List<StoreInfo> filteredItems;
        FilterableListAdapter adapter;
        List<StoreInfo> sourceItems;

        public ItemFilter(FilterableListAdapter adapter, List<StoreInfo> source) {
            this.adapter = adapter;
            sourceItems = source;
            filteredItems = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A fresh list per run means the list handed to publishResults for an earlier run is
            // never changed afterwards.
            filteredItems = new ArrayList<>();
            final FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                filteredItems.addAll(sourceItems);
            } else {
                // Both sides pass through ViewUtils.normalize, so a match is a substring test on
                // the normalized forms; the constraint is also trimmed, but the store name is not.
                String filterPattern = ViewUtils.normalize(constraint.toString().toLowerCase().trim());
                for (final StoreInfo item : sourceItems) {
                    String sourceString = ViewUtils.normalize(item.getStoreName().toLowerCase());
                    if (sourceString.contains(filterPattern)) {
                        filteredItems.add(item);
                    }
                }
            }
            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result still triggers notifyDataSetChanged, leaving the current items on
            // screen.
            if (results != null && results.values != null) {
                adapter.items.clear();
                adapter.items.addAll((List) results.values);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
