/*
 * Shows PurchaseItem rows in a RecyclerView, each bound through a PriceChangeViewHolder. Each
 * holder is created with this adapter and the listener. The list is held by reference and not
 * copied, so the caller's changes appear after notification.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.PriceChangeViewHolder;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

public class PlainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, read directly on each count and bind.
     */
    private ArrayList<PurchaseItem> items;
    private PriceChangeViewHolder.PriceChangeListener listener;

    public PlainItemAdapter(Context context, ArrayList<PurchaseItem> arrayList, PriceChangeViewHolder.PriceChangeListener priceChangeListener) {
        this.context = context;
        this.items = arrayList;
        this.listener = priceChangeListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * Returns the position, so every row has a distinct view type and holders are only reused at
     * their own position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((PriceChangeViewHolder) holder).setElement(this.items.get(i));
    }

    /**
     * The view type is ignored; every row is a PriceChangeViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return PriceChangeViewHolder.create(this.context, this.inflater, this, this.listener);
    }
}
