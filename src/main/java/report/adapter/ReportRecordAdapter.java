package report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.report.PromotionSummary;

import java.util.ArrayList;

import app.ui.adapter2.PromotionReportHolder;

/**
 * Shows PromotionSummary rows through PromotionReportHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PromotionSummary> items;
    private PromotionReportHolder.PromotionClickListener listener;

    public ReportRecordAdapter(Context context, ArrayList<PromotionSummary> items, PromotionReportHolder.PromotionClickListener listener) {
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
        ((PromotionReportHolder) holder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PromotionReportHolder.create(context, inflater, listener);
    }
}
