/*
 * Shows UnitInfo rows in a RecyclerView through UnitHolder views and filters them by unit name.
 * createFilter wraps a source list in a NameFilter. The Filter runs performFiltering off the main
 * thread to build a matching list, then publishResults replaces the adapter's own list in place
 * and notifies it. Each filter pass is therefore driven by the source list, while the adapter list
 * holds only the current matches.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.UnitHolder;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.UnitInfo;

public class NameFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rewritten by publishResults, so this list reflects the latest filter pass rather than the
     * full data.
     */
    private ArrayList<UnitInfo> items;
    private LayoutInflater inflater;
    private UnitHolder.UnitListener listener;

    public NameFilterAdapter(Context context, ArrayList<UnitInfo> items, UnitHolder.UnitListener listener) {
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
        ((UnitHolder) viewholder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return UnitHolder.create(context, inflater, listener);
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
     * The list given here should not be the adapter's own list; publishResults clears that one,
     * and a wider query later could not bring back removed units.
     */
    public Filter createFilter(ArrayList<UnitInfo> items) {
        return new NameFilter(this, items);
    }

    class NameFilter extends Filter {

        NameFilterAdapter adapter;
        List<UnitInfo> filteredItems, sourceItems;

        public NameFilter(NameFilterAdapter adapter, List<UnitInfo> items) {
            this.adapter = adapter;
            this.sourceItems = items;
            filteredItems = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final List<UnitInfo> filteredItems = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // A null or empty query returns every source item, which restores the full list.
            if (constraint == null || constraint.length() == 0) {
                filteredItems.addAll(sourceItems);
            } else {
                // The query is lowercased, trimmed and normalized before matching. For example, "
                // Kg " becomes the same text as "kg" after normalizing, so it matches a unit named
                // "KG Bag".
                constraint = ViewUtils.normalize(constraint.toString().toLowerCase().trim());
                for (final UnitInfo item : sourceItems) {
                    // The unit name is lowercased and normalized but not trimmed, and a match is
                    // any substring, not a prefix.
                    if (ViewUtils.normalize(item.getUnitName().toLowerCase()).contains(constraint))
                        filteredItems.add(item);
                }
            }

            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A missing result leaves the current rows unchanged, though the adapter is still
            // notified.
            if (results != null && results.values != null) {
                adapter.items.clear();
                // The values were set to a List of UnitInfo by performFiltering, which makes this
                // unchecked cast hold.
                adapter.items.addAll((List<UnitInfo>) results.values);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
