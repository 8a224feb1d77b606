/*
 * Shows MaterialCost rows in a RecyclerView through MaterialItemHolder views and filters them by
 * item name. Each holder is created with this adapter and a MaterialSelectListener, so holders can
 * reach the adapter's public state, including status. createFilter returns a StatusFilter over a
 * source list. Its performFiltering builds the matching list away from the main thread, and
 * publishResults swaps the adapter's list contents and notifies it.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.MaterialItemHolder;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.accounting.MaterialCost;

public class StatusFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Replaced in place by publishResults, so it holds only the rows of the last filter pass.
     */
    private ArrayList<MaterialCost> items;
    private LayoutInflater inflater;
    private MaterialItemHolder.MaterialSelectListener listener;
    /**
     * Public and "open" by default; the filter does not read it and matches on item names only.
     */
    public String status = "open";

    public StatusFilterAdapter(Context context, ArrayList<MaterialCost> items, MaterialItemHolder.MaterialSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((MaterialItemHolder) viewholder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Passing this adapter lets each holder read fields such as status when it is built or
        // bound.
        return MaterialItemHolder.create(context, inflater, this, listener);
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
     * The source list is scanned on every pass and should stay separate from the adapter's list,
     * which publishResults clears.
     */
    public Filter createFilter(ArrayList<MaterialCost> items) {
        return new StatusFilter(this, items);
    }

    class StatusFilter extends Filter {

        StatusFilterAdapter adapter;
        List<MaterialCost> filteredItems, sourceItems;

        public StatusFilter(StatusFilterAdapter adapter, List<MaterialCost> items) {
            super();
            this.adapter = adapter;
            this.sourceItems = items;
            filteredItems = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list for each pass, so the list already sent to publishResults is never
            // changed by a later pass.
            filteredItems = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty or null query gives back all source items.
            if (constraint == null || constraint.length() == 0) {
                filteredItems.addAll(sourceItems);
            } else {
                // The query is lowercased, trimmed and normalized. For example, "  Steel" and
                // "steel" give the same search text.
                constraint = ViewUtils.normalize(constraint.toString().toLowerCase().trim());
                for (final MaterialCost item : sourceItems) {
                    // A match is a substring of the lowercased, normalized item name; the name
                    // itself is not trimmed.
                    if (ViewUtils.normalize(item.getItemName().toLowerCase()).contains(constraint))
                        filteredItems.add(item);
                }
            }
            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // If no values came back, the rows stay as they were, but the adapter is still
            // notified.
            if (results != null && results.values != null) {
                adapter.items.clear();
                // The unchecked cast relies on performFiltering having stored a List of
                // MaterialCost.
                adapter.items.addAll((List<MaterialCost>) results.values);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
