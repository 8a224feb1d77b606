/*
 * Shows StoreInfo rows in a RecyclerView, each bound through a StoreCheckViewHolder. Each holder
 * is created with this adapter and the listener. The adapter also exposes a public selectedItem
 * field. The list is held by reference, so the caller's changes appear after notification.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.StoreCheckViewHolder;
import com.norrevik.fabimanager.model.accounting.StoreInfo;

public class SelectableItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StoreInfo> items;
    private StoreCheckViewHolder.StoreCheckListener listener;
    /**
     * Starts null and is not assigned anywhere in this class; each holder is given this adapter
     * when created.
     */
    public StoreInfo selectedItem;

    public SelectableItemAdapter(Context context, ArrayList<StoreInfo> arrayList, StoreCheckViewHolder.StoreCheckListener storeCheckListener) {
        this.context = context;
        this.items = arrayList;
        this.listener = storeCheckListener;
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
     * Position is the view type, so each row keeps its own holder.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((StoreCheckViewHolder) holder).setElement(this.items.get(i));
    }

    /**
     * The view type is ignored; every row gets a StoreCheckViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return StoreCheckViewHolder.create(this.context, this.inflater, this, this.listener);
    }
}
