package app.adapter2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.ViewUtils;

/**
 * A RowListAdapter that createFilter can narrow: an element stays when the query matches one of
 * its texts (for example its name), case- and accent-insensitively.
 */
public abstract class FilterableRowListAdapter<T, H extends RecyclerView.ViewHolder> extends RowListAdapter<T, H> {

    /**
     * One text of an element that the query is matched against.
     */
    public interface TextGetter<T> {
        String get(T element);
    }

    private final List<TextGetter<T>> texts;

    @SafeVarargs
    protected FilterableRowListAdapter(Context context, List<T> items, int options, HolderFactory<H> factory, Binder<H, T> binder,
                                       TextGetter<T>... texts) {
        super(context, items, options, factory, binder);
        this.texts = Arrays.asList(texts);
    }

    /**
     * The source list is read when the matches are published on the main thread, so a caller may
     * refill it right after calling filter(), as it may on a device where the filter runs later on
     * its worker thread; the matches then replace the adapter list.
     */
    public Filter createFilter(List<T> source) {
        return new ItemFilter(source);
    }

    private class ItemFilter extends Filter {
        private final List<T> sourceItems;

        ItemFilter(List<T> sourceItems) {
            this.sourceItems = sourceItems;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            new Handler(Looper.getMainLooper()).post(() -> {
                List<T> found = new ArrayList<>();
                if (constraint == null || constraint.toString().trim().length() == 0) {
                    found.addAll(sourceItems);
                } else {
                    String query = ViewUtils.normalize(constraint.toString().toLowerCase().trim());
                    for (T item : sourceItems) {
                        if (matches(item, query)) {
                            found.add(item);
                        }
                    }
                }
                items.clear();
                items.addAll(found);
                notifyDataSetChanged();
            });
        }
    }

    private boolean matches(T item, String query) {
        for (TextGetter<T> text : texts) {
            String value = text.get(item);
            if (value != null && ViewUtils.normalize(value.toLowerCase()).contains(query)) {
                return true;
            }
        }
        return false;
    }
}
