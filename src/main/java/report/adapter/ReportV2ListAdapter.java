package report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;

import java.util.ArrayList;

import app.ui.adapter2.ReportGeneralHolder;

/**
 * Shows ItemSalesReport rows through ReportGeneralHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportV2ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ItemSalesReport> items;
    private ReportGeneralHolder.Listener listener;

    public ReportV2ListAdapter(Context context, ArrayList<ItemSalesReport> items, ReportGeneralHolder.Listener listener) {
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
        ((ReportGeneralHolder) holder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ReportGeneralHolder.create(context, inflater, listener);
    }
}
