package report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.ItemTypeSlice;

import java.util.ArrayList;

import app.ui.adapter2.GeneralReportHolder;

/**
 * Shows ItemTypeSlice rows through GeneralReportHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ItemTypeSlice> items;
    private GeneralReportHolder.ItemClickListener listener;

    public CategoryListAdapter(Context context, ArrayList<ItemTypeSlice> items, GeneralReportHolder.ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GeneralReportHolder) holder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GeneralReportHolder.create(context, inflater, listener);
    }
}
