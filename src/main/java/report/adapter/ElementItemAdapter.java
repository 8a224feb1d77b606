package report.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter2.SaleChangeHolder;
import app.model.sale.Sale;

/**
 * List of bills changed after print (Sale), one SaleChangeHolder row each; the caller's list is
 * kept by reference.
 */
public class ElementItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<Sale> items;
    private SaleChangeHolder.OrderClickListener listener;
    private LayoutInflater inflater;

    public ElementItemAdapter(Activity activity, ArrayList<Sale> items, SaleChangeHolder.OrderClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SaleChangeHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SaleChangeHolder) holder).setElement(items.get(position));
    }
}
