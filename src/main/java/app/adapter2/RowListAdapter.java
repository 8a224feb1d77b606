package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row holder type over the caller's list, which is kept by reference, so callers change it in
 * place and then notify. A subclass passes how a row holder is made and how an element is bound.
 */
public abstract class RowListAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns the position: a view type per position, so a row's holder (and the
     * listeners it set) is never reused for another row.
     */
    public static final int VIEW_TYPE_PER_POSITION = 1;

    /**
     * getItemId returns the position.
     */
    public static final int ITEM_ID_PER_POSITION = 2;

    /**
     * Makes a row holder with the adapter's inflater.
     */
    public interface HolderFactory<H> {
        H create(LayoutInflater inflater);
    }

    /**
     * Shows one element in a row. Pass the holder's own method (SomeHolder::setElement), so the
     * setElement overload for the element type is the one called.
     */
    public interface Binder<H, T> {
        void bind(H holder, T element);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<T> items;
    private final int options;
    private final HolderFactory<H> factory;
    private final Binder<H, T> binder;

    /**
     * @param options VIEW_TYPE_PER_POSITION and ITEM_ID_PER_POSITION combined with |, or 0 for
     *                RecyclerView's defaults
     */
    protected RowListAdapter(Context context, List<T> items, int options, HolderFactory<H> factory, Binder<H, T> binder) {
        this.context = context;
        this.items = items;
        this.options = options;
        this.factory = factory;
        this.binder = binder;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * For a subclass whose holder needs the adapter itself: it overrides createHolder.
     */
    protected RowListAdapter(Context context, List<T> items, int options, Binder<H, T> binder) {
        this(context, items, options, null, binder);
    }

    protected H createHolder() {
        return factory.create(inflater);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (options & VIEW_TYPE_PER_POSITION) != 0 ? position : super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return (options & ITEM_ID_PER_POSITION) != 0 ? position : super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder();
    }

    /**
     * The holder was made by createHolder, so it is an H.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binder.bind((H) holder, items.get(position));
    }
}
