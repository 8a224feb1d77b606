package report.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter2.DetailRemoveHolder;
import app.model.sale.SaleDetail;

/**
 * List of one bill's removed items (SaleDetail), one DetailRemoveHolder row each; the caller's
 * list is kept by reference.
 */
public class ElementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<SaleDetail> items;
    private DetailRemoveHolder.Listener listener;
    private LayoutInflater inflater;

    public ElementListAdapter(Activity activity, ArrayList<SaleDetail> items, DetailRemoveHolder.Listener listener) {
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
        return DetailRemoveHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DetailRemoveHolder) holder).setElement(items.get(position));
    }
}
