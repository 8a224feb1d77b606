/*
 * Shows PurchaseItem rows through PurchaseOrderItemViewHolder and filters them by a query that may
 * hit either the item id or the item name. createFilter wraps a separate source list in an
 * ItemFilter. Android runs that filter's performFiltering on a worker thread and its
 * publishResults on the UI thread. publishResults writes the matches into the adapter's own list,
 * which is the constructor's list, and redraws. Each holder is given this adapter and the listener
 * when it is created.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.PurchaseOrderItemViewHolder;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

public class CodeNameFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor's list, used as is; ItemFilter.publishResults empties and refills it in
     * place.
     */
    private ArrayList<PurchaseItem> items;
    private PurchaseOrderItemViewHolder.PurchaseOrderItemListener listener;
    public boolean showAll = false;

    public CodeNameFilterAdapter(Context context, ArrayList<PurchaseItem> arrayList, PurchaseOrderItemViewHolder.PurchaseOrderItemListener purchaseOrderItemListener) {
        this.context = context;
        this.items = arrayList;
        this.listener = purchaseOrderItemListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The given list is the full set searched on every filter run, independent of what is
     * currently shown.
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
     * Position is used as view type, giving every row its own type.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((PurchaseOrderItemViewHolder) holder).setElement(this.items.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return PurchaseOrderItemViewHolder.create(this.context, this.inflater, this, this.listener);
    }

    /**
     * Static nested class, so it reaches the adapter only through the field its constructor sets.
     */
    static class ItemFilter extends Filter {
        CodeNameFilterAdapter adapter;
        List<PurchaseItem> matches;
        List<PurchaseItem> source;

        public ItemFilter(CodeNameFilterAdapter codeNameFilterAdapter, List<PurchaseItem> list) {
            this.adapter = codeNameFilterAdapter;
            this.source = list;
            this.matches = new ArrayList();
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // matches is kept between runs and emptied here before the new result is built.
            this.matches.clear();
            Filter.FilterResults filterResults = new Filter.FilterResults();
            // A null or empty query returns the whole source list.
            if (charSequence == null || charSequence.length() == 0) {
                this.matches.addAll(this.source);
            } else {
                // Match the query against either the item id or the item name
                String query = ViewUtils.normalize(charSequence.toString().toLowerCase().trim());
                for (PurchaseItem purchaseItem : this.source) {
                    // The id is tested first, and the name only if the id misses. For example,
                    // query "a12" matches an item with id "A12-3" whatever its name. A null id
                    // throws before the name is tested.
                    if (ViewUtils.normalize(purchaseItem.getItemId().toLowerCase()).contains(query) || ViewUtils.normalize(purchaseItem.getItemName().toLowerCase()).contains(query)) {
                        this.matches.add(purchaseItem);
                    }
                }
            }
            filterResults.values = this.matches;
            filterResults.count = this.matches.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // Missing results leave the rows untouched; the redraw below happens either way.
            if (!(filterResults == null || filterResults.values == null)) {
                this.adapter.items.clear();
                List list = (List) filterResults.values;
                this.adapter.items.addAll(list);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
