package report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.reportv2.PaymentMethodReport;

import java.util.ArrayList;

import app.ui.adapter2.PaymentHolder;

/**
 * Shows PaymentMethodReport rows through PaymentHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportV2HeaderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PaymentMethodReport> items;
    private PaymentHolder.Listener listener;

    public ReportV2HeaderItemAdapter(Context context, ArrayList<PaymentMethodReport> items, PaymentHolder.Listener listener) {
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
        ((PaymentHolder) holder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PaymentHolder.create(context, inflater, listener);
    }
}
