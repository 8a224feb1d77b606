/*
 * Shows Fund rows in a RecyclerView, each bound through a FundViewHolder. Each holder is created
 * with this adapter and the listener. The list is held by reference, so the caller's changes
 * appear after the adapter is notified.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.FundViewHolder;
import com.norrevik.fabimanager.model.accounting.Fund;

public class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, read directly on each count and bind.
     */
    private ArrayList<Fund> items;
    private FundViewHolder.FundListener listener;

    public ListItemAdapter(Context context, ArrayList<Fund> arrayList, FundViewHolder.FundListener fundListener) {
        this.context = context;
        this.items = arrayList;
        this.listener = fundListener;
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
     * Position doubles as view type, so holders are not shared across positions.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((FundViewHolder) holder).setElement(this.items.get(i));
    }

    /**
     * The view type is ignored; each holder receives this adapter and the listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return FundViewHolder.create(this.context, this.inflater, this, this.listener);
    }
}
