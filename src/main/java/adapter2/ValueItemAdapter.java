/*
 * Shows Fund rows in a RecyclerView, each bound through a FundHolder built with the given click
 * listener. The list is held by reference and not copied, so the caller's changes appear once the
 * adapter is notified.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.FundHolder;
import com.norrevik.fabimanager.model.accounting.Fund;

public class ValueItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, read directly on each count and bind.
     */
    private ArrayList<Fund> items;
    private FundHolder.OnFundClickListener listener;

    public ValueItemAdapter(Context context, ArrayList<Fund> arrayList, FundHolder.OnFundClickListener onFundClickListener) {
        this.context = context;
        this.items = arrayList;
        this.listener = onFundClickListener;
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
     * Each position gets its own view type, so holders are not shared across positions.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((FundHolder) holder).setElement(this.items.get(i));
    }

    /**
     * The view type is ignored; FundHolder.create gets the context, inflater and listener, not
     * this adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return FundHolder.create(this.context, this.inflater, this.listener);
    }
}
