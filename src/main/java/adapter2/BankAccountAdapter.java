package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.ToolHolder;
import com.norrevik.fabimanager.model.accounting.Tool;

import app.util2.ViewUtils;

/**
 * Allocated tools (ToolHolder rows) that createFilter can narrow by tool name.
 */
public class BankAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Tool> items;
    private LayoutInflater inflater;
    private ToolHolder.ToolListener listener;

    public BankAccountAdapter(Context context, ArrayList<Tool> items, ToolHolder.ToolListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ToolHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ToolHolder) viewHolder).setElement(items.get(position));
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
    public Filter createFilter(ArrayList<Tool> source) {
        return new ItemFilter(source);
    }

    /**
     * Case- and accent-insensitive match of the query against the tool name.
     */
    private class ItemFilter extends Filter {

        private final List<Tool> sourceItems;

        ItemFilter(List<Tool> sourceItems) {
            this.sourceItems = sourceItems;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Tool> snapshot = new ArrayList<>(sourceItems);
            List<Tool> found = new ArrayList<>();
            if (constraint == null || constraint.toString().trim().length() == 0) {
                found.addAll(snapshot);
            } else {
                String query = ViewUtils.normalize(constraint.toString().toLowerCase().trim());
                for (Tool item : snapshot) {
                    if (matches(item.getToolName(), query)) {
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
                items.addAll((List<Tool>) results.values);
            }
            notifyDataSetChanged();
        }
    }

    private static boolean matches(String text, String query) {
        return text != null && ViewUtils.normalize(text.toLowerCase()).contains(query);
    }
}
