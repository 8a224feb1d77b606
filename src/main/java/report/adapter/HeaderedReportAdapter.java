package report.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import app.tormetor.CashHeaderHolder;
import app.ui.adapter2.BillHolder;
import com.norrevik.fabimanager.model.report.TransactionRecord;

/**
 * Edited/deleted bills (TransactionRecord) as BillHolder rows, grouped under a sticky header per
 * shift (the shift id suffix).
 */
public class HeaderedReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<TransactionRecord> items;
    private BillHolder.Listener listener;
    private LayoutInflater inflater;

    public HeaderedReportAdapter(Activity activity, ArrayList<TransactionRecord> items, BillHolder.Listener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same shift share one header.
        long headerId = items.get(position).getShiftIdSuffix().hashCode();
        return headerId >= 0 ? headerId : headerId * -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return CashHeaderHolder.create(activity, inflater);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CashHeaderHolder) holder).setElement(items.get(position).getShiftIdSuffix());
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
        return BillHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BillHolder) holder).setElement(items.get(position));
    }
}
