/*
 * A RecyclerView adapter of DepositGroup rows, each shown by a DepositDayHolder, with a Filter
 * that narrows rows by customer phone or name. The filter takes a snapshot of the items when it is
 * created. Each filtering pass builds copies of the groups that hold only the matching deposit
 * records. publishResults then replaces the adapter's list contents with that result. An empty or
 * null query restores the full snapshot.
 */
package app.imo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ViewUtils;

import com.google.gson.Gson;

import deposit.DepositGroup;
import deposit.DepositRecord;

import java.util.ArrayList;
import java.util.List;

import ui.deposit.DepositDayHolder;

public class FilterableElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DepositGroup> items;

    private LayoutInflater inflater;
    private Context context;

    public FilterableElementAdapter(Context context, ArrayList<DepositGroup> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call makes a new filter whose snapshot is the list as it is now; later changes to items
     * are not seen by it.
     */
    public Filter createFilter() {
        return new ItemFilter(this, items);
    }

    @Override
    public int getItemViewType(int i) {
        // Position doubles as view type, so holders are not shared between positions.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return DepositDayHolder.create(context, inflater);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DepositDayHolder) holder).setElement(items.get(position));
    }

    class ItemFilter extends Filter {
        FilterableElementAdapter adapter;
        List<DepositGroup> filtered;
        List<DepositGroup> source;

        public ItemFilter(FilterableElementAdapter adapter, List<DepositGroup> items) {
            super();
            this.adapter = adapter;
            // A copy is needed because publishResults clears adapter.items, which is this same
            // list object; without the copy the source would be emptied too.
            this.source = new ArrayList<>(items);
            this.filtered = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            this.filtered = new ArrayList<>();
            final FilterResults results = new FilterResults();

            if (constraint == null || constraint.length() == 0) {
                this.filtered.addAll(this.source);
            } else {
                // The query is lowercased, trimmed and then normalized; record fields are
                // lowercased and normalized but not trimmed. For example, "  Ann " is matched as
                // normalize("ann") against each phone and name.
                String filterPattern = ViewUtils.normalize(constraint.toString().toLowerCase().trim());
                for (DepositGroup group : source) {
                    DepositGroup match = null;
                    for (DepositRecord record : group.getDeposits()) {
                        // Matching records go into a copy of the group, which is kept; the group
                        // itself keeps all its records
                        if (ViewUtils.normalize(record.getCustomerPhone().toLowerCase()).contains(filterPattern) || ViewUtils.normalize(record.getCustomerName().toLowerCase()).contains(filterPattern)) {
                            if (match == null) {
                                // Made only on a group's first match, so groups with no matching
                                // record are left out, and kept groups stay in source order.
                                match = new Gson().fromJson(new Gson().toJson(group), DepositGroup.class);
                                match.getDeposits().clear();
                                this.filtered.add(match);
                            }
                            // The record object from the source group is added as is, not copied.
                            match.getDeposits().add(record);
                        }
                    }
                }
            }
            // Each pass returns a new list instance, so earlier results are not changed by later passes.
            results.values = this.filtered;
            results.count = this.filtered.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, final FilterResults results) {
            // A null result leaves the list unchanged, but the adapter is still notified.
            if (results != null && results.values != null) {
                // adapter.items is the list the constructor received, so the caller's list is
                // changed here as well.
                this.adapter.items.clear();
                this.adapter.items.addAll(((List) results.values));
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
