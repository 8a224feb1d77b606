package report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.report.ItemClassReport;

import java.util.ArrayList;

import app.ui.adapter2.ReportGeneralAltHolder;

/**
 * Shows ItemClassReport rows through ReportGeneralAltHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ItemClassReport> items;
    private ReportGeneralAltHolder.Listener listener;

    public ReportEntryAdapter(Context context, ArrayList<ItemClassReport> items, ReportGeneralAltHolder.Listener listener) {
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
        ((ReportGeneralAltHolder) holder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ReportGeneralAltHolder.create(context, inflater, listener);
    }
}
