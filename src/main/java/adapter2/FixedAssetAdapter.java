package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.FA.StoreReport;

import java.util.ArrayList;

import app.ui.adapter.StoreRevenueHolder;

/**
 * Shows the revenue assistant's store reports as StoreRevenueHolder rows, in the order of the
 * given list, which is kept without copying.
 */
public class FixedAssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<StoreReport> items;
    private final StoreRevenueHolder.OnRevenueAnalysisListener listener;

    public FixedAssetAdapter(Context context, ArrayList<StoreReport> items, StoreRevenueHolder.OnRevenueAnalysisListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StoreRevenueHolder) holder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StoreRevenueHolder.create(context, inflater, listener);
    }
}
