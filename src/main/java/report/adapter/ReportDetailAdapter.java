package report.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter2.ReportRemoveHolder;
import com.norrevik.fabimanager.model.report.SaleChangeLog;

/**
 * List of bills with removed items (SaleChangeLog), one ReportRemoveHolder row each; the caller's
 * list is kept by reference.
 */
public class ReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<SaleChangeLog> items;
    private ReportRemoveHolder.Listener listener;
    private LayoutInflater inflater;

    public ReportDetailAdapter(Activity activity, ArrayList<SaleChangeLog> items, ReportRemoveHolder.Listener listener) {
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
        return ReportRemoveHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ReportRemoveHolder) holder).setElement(items.get(position));
    }
}
