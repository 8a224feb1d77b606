/*
 * Shows Party rows through ContactHolder and filters them by name. createFilter wraps a separate
 * source list in an ItemFilter. Android runs its performFiltering on a worker thread and its
 * publishResults on the UI thread. publishResults copies the matches into the adapter's own list,
 * which is the constructor's list, and then redraws.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.ContactHolder;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.accounting.Party;

public class NamedItemFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor's list, emptied and refilled in place by ItemFilter.publishResults.
     */
    private ArrayList<Party> items;
    private ContactHolder.ContactListener listener;

    public NamedItemFilterAdapter(Context context, ArrayList<Party> arrayList, ContactHolder.ContactListener contactListener) {
        this.context = context;
        this.items = arrayList;
        this.listener = contactListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The given list is the full search set each time, whatever is currently shown.
     */
    public Filter createFilter(ArrayList<Party> arrayList) {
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
     * Each position is its own view type.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((ContactHolder) holder).setElement(this.items.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored; ContactHolder.create gets only the context, inflater and
        // listener.
        return ContactHolder.create(this.context, this.inflater, this.listener);
    }

    class ItemFilter extends Filter {
        NamedItemFilterAdapter adapter;
        List<Party> matches;
        List<Party> source;

        public ItemFilter(NamedItemFilterAdapter namedItemFilterAdapter, List<Party> list) {
            this.adapter = namedItemFilterAdapter;
            this.source = list;
            this.matches = new ArrayList();
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // matches is a new list each run, so a result already handed to the UI thread is never changed.
            this.matches = new ArrayList<>();
            Filter.FilterResults filterResults = new Filter.FilterResults();
            // A null or empty query passes the whole source list through.
            if (charSequence == null || charSequence.length() == 0) {
                this.matches.addAll(this.source);
            } else {
                // Compare normalized, lower-cased names against the query
                String query = ViewUtils.normalize(charSequence.toString().toLowerCase().trim());
                for (Party party : this.source) {
                    // Only the query is trimmed. For example, " ann " becomes "ann" and matches
                    // "Joanna", lower-cased to "joanna". A null name throws.
                    if (ViewUtils.normalize(party.getName().toLowerCase()).contains(query)) {
                        this.matches.add(party);
                    }
                }
            }
            filterResults.values = this.matches;
            filterResults.count = this.matches.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // When results are missing the rows are kept, but the view still redraws.
            if (!(filterResults == null || filterResults.values == null)) {
                this.adapter.items.clear();
                // Copied into the adapter's existing list object rather than assigned, so the list
                // reference the adapter holds never changes.
                List list = (List) filterResults.values;
                this.adapter.items.addAll(list);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
