/*
 * Lists StoreInfo rows through StoreSelectHolder and can narrow them by store name with
 * ItemFilter. The items list is held by reference, while createFilter takes a separate source list
 * to match against. Publishing a result replaces the contents of items in place, so any caller
 * holding that list sees the filtered rows.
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

import app.adapter2.StoreSelectHolder;
import app.util2.ViewUtils;

public class SearchableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StoreInfo> items;
    private StoreSelectHolder.StoreSelectListener listener;
    public String keyword;

    // constructor
    public SearchableAdapter(Context context, ArrayList<StoreInfo> items, StoreSelectHolder.StoreSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Filter createFilter(ArrayList<StoreInfo> source) {
        return new ItemFilter(this, source);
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
        // The position is the view type, so RecyclerView keeps a separate holder pool for each
        // row.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((StoreSelectHolder) viewHolder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Each holder receives the adapter itself along with the select listener.
        return StoreSelectHolder.create(context, inflater, this, listener);
    }

    /**
     * As an android.widget.Filter, it runs performFiltering on a worker thread and publishResults
     * on the main thread; matches keep the order of source.
     */
    static class ItemFilter extends Filter {
        SearchableAdapter owner;
        List<StoreInfo> source;
        List<StoreInfo> filtered;

        public ItemFilter(SearchableAdapter owner, List<StoreInfo> source) {
            this.owner = owner;
            this.source = source;
            filtered = new ArrayList<StoreInfo>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence term) {
            // Each run fills a new result list, so a list already handed to publishResults is not changed.
            filtered = new ArrayList<StoreInfo>();
            final FilterResults results = new FilterResults();
            // A query of " Ha " becomes "ha" before normalizing and keeps every store whose
            // lowercased, normalized name contains it. A null or empty term keeps all of source.
            if (term != null && term.length() != 0) {
                String query = ViewUtils.normalize(term.toString().toLowerCase().trim());
                for (final StoreInfo item : source) {
                    String text = ViewUtils.normalize(item.getStoreName().toLowerCase());
                    if (text.contains(query)) {
                        this.filtered.add(item);
                    }
                }
            } else {
                this.filtered.addAll(source);
            }
            results.values = filtered;
            results.count = filtered.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // A null result leaves items unchanged but still triggers a redraw.
            if (results != null && results.values != null) {
                owner.items.clear();
                owner.items.addAll((List) results.values);
            }
            owner.notifyDataSetChanged();
        }
    }
}
