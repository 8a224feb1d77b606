/*
 * Shows DateTransactions entries in a RecyclerView through PurchaseHeaderHolder views. The
 * caller's list is stored unchanged, holders are created from the stored inflater without a
 * listener, and each bind gives a holder the entry at its position. View types equal positions, so
 * no holder serves two rows.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.PurchaseHeaderHolder;
import com.norrevik.fabimanager.model.accounting.DateTransactions;

public class HeaderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Not copied, so edits by the owner must be followed by a notify call before the list shows
     * them.
     */
    private ArrayList<DateTransactions> items;

    public HeaderItemAdapter(Context context, ArrayList<DateTransactions> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PurchaseHeaderHolder onCreateViewHolder(ViewGroup parent, int position) {
        return PurchaseHeaderHolder.create(context, inflater);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position turns off sharing of holders between rows.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((PurchaseHeaderHolder) viewholder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index and changes if entries move.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
