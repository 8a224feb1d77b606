/*
 * Shows PurchaseItem rows in a RecyclerView, each bound through a PurchaseMenuHolder, and can
 * narrow them by a text query. createFilter builds an ItemFilter over a separate source list. The
 * filter collects matches in performFiltering, which Android's Filter runs on a worker thread.
 * publishResults then runs on the UI thread, empties the adapter's own list in place, refills it
 * with the matches and redraws. The adapter holds the constructor's list by reference, so whoever
 * passed that list in also sees the filtered contents.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.PurchaseMenuHolder;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

public class AccountItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean showAll = false;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows on screen; the constructor's list itself, which publishResults clears and refills.
     */
    private ArrayList<PurchaseItem> items;
    private PurchaseMenuHolder.MenuItemListener listener;

    public AccountItemAdapter(Context context, ArrayList<PurchaseItem> list, PurchaseMenuHolder.MenuItemListener menuItemListener) {
        this.context = context;
        this.items = list;
        this.listener = menuItemListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call makes a new filter whose full search set is the given list; the rows currently
     * shown play no part in matching.
     */
    public Filter createFilter(ArrayList<PurchaseItem> arrayList) {
        return new ItemFilter(this, arrayList);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the position, so each row has its own view type and RecyclerView only reuses a
     * holder at the position it was first built for.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((PurchaseMenuHolder) holder).setElement(this.items.get(i));
    }

    /**
     * The parent and view type are ignored; every holder comes from PurchaseMenuHolder.create,
     * which also receives this adapter and the listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return PurchaseMenuHolder.create(this.context, this.inflater, this, this.listener);
    }

    class ItemFilter extends Filter {
        AccountItemAdapter adapter;
        List<PurchaseItem> matches;
        List<PurchaseItem> source;

        public ItemFilter(AccountItemAdapter accountItemAdapter, List<PurchaseItem> list) {
            this.adapter = accountItemAdapter;
            this.source = list;
            this.matches = new ArrayList();
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // matches is one list reused across runs, so it is emptied before each new result is
            // built.
            this.matches.clear();
            Filter.FilterResults filterResults = new Filter.FilterResults();
            // A null or empty query lets every source item through, in source order.
            if (charSequence == null || charSequence.length() == 0) {
                this.matches.addAll(this.source);
            } else {
                // Compare normalized, lower-cased item names against the query
                String query = ViewUtils.normalize(charSequence.toString().toLowerCase().trim());
                for (PurchaseItem item : this.source) {
                    // Only the query is trimmed. For example, " Rice " becomes "rice" and matches
                    // a name "Brown Rice", lower-cased to "brown rice". Matches keep source order,
                    // and a null item name throws here.
                    if (ViewUtils.normalize(item.getItemName().toLowerCase()).contains(query)) {
                        this.matches.add(item);
                    }
                }
            }
            filterResults.values = this.matches;
            filterResults.count = this.matches.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // When there are no results the rows stay as they were, but the view is still told to
            // redraw.
            if (!(filterResults == null || filterResults.values == null)) {
                // Clearing and refilling keeps the same list object rather than replacing it.
                this.adapter.items.clear();
                List list = (List) filterResults.values;
                this.adapter.items.addAll(list);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
