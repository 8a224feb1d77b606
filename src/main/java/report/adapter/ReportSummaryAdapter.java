package report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.report.TableRevenue;

import java.util.ArrayList;

import app.ui.adapter2.RevenueByAreaHolder;

/**
 * Shows TableRevenue rows through RevenueByAreaHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TableRevenue> items;
    private RevenueByAreaHolder.Listener listener;

    public ReportSummaryAdapter(Context context, ArrayList<TableRevenue> items, RevenueByAreaHolder.Listener listener) {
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
        ((RevenueByAreaHolder) holder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RevenueByAreaHolder.create(context, inflater, listener);
    }
}
