/*
 * Lists StoreInfo rows under sticky headers, one header per city. getHeaderId turns the row's city
 * uid into a non-negative id, and the sticky headers library starts a new header wherever that id
 * changes from one row to the next. Header text is the city name, filled in through
 * TextHeaderHolder. Each row is bound through StoreViewHolder, which is created with this adapter
 * and the listener.
 */
package adapter2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.TextHeaderHolder;
import app.ui.adapter.StoreViewHolder;
import com.norrevik.fabimanager.model.accounting.StoreInfo;

public class HeaderGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    public String headerKey;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; rows of one city need to be next to each other to appear under a single
     * header.
     */
    private ArrayList<StoreInfo> items;
    private StoreViewHolder.StoreListener listener;

    public HeaderGroupAdapter(Context context, ArrayList<StoreInfo> arrayList, StoreViewHolder.StoreListener storeListener) {
        this.context = context;
        this.items = arrayList;
        this.listener = storeListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * City uid hashCode, widened to long and flipped if negative. For example, -42 gives 42. A
     * null city uid throws.
     */
    @Override
    public long getHeaderId(int i) {
        // Stores of the same city share a non-negative header id
        long hashCode = this.items.get(i).getCityUid().hashCode();
        return hashCode < 0 ? hashCode * -1 : hashCode;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * The id comes from the city uid but the text from the city name, so two uids with the same
     * name show as separate headers with identical text.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((TextHeaderHolder) holder).setElement(this.items.get(i).getCityName());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((StoreViewHolder) holder).setElement(this.items.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return TextHeaderHolder.create(this.context, this.inflater);
    }

    /**
     * The view type is ignored; every row uses StoreViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return StoreViewHolder.create(this.context, this.inflater, this, this.listener);
    }
}
