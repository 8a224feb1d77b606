/*
 * Binds each StoreReport in the list to a StoreSummaryHolder built with the click listener; the
 * list is held by reference, so callers change it in place and then notify.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.reportv2.StoreReport;

import java.util.ArrayList;

import app.adapter2.StoreSummaryHolder;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StoreReport> items;
    private StoreSummaryHolder.OnStoreSummaryClickListener listener;

    // constructor
    public ReportAdapter(Context context, ArrayList<StoreReport> items, StoreSummaryHolder.OnStoreSummaryClickListener listener) {
        this.context = context;
        // Kept by reference rather than copied, so the row count follows the caller's list.
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position doubles as the view type, so a holder is reused only for the row at that same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((StoreSummaryHolder) viewHolder).setElement(items.get(position));
    }

    /**
     * The parameter named position is the view type and is unused; every row gets a
     * StoreSummaryHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return StoreSummaryHolder.create(context, inflater, listener);
    }
}
