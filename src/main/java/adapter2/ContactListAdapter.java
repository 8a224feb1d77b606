package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.PurchaseOrderHeaderSimpleViewHolder;
import com.norrevik.fabimanager.model.accounting.DateTransactions;

/**
 * Supplier payments grouped by day, one PurchaseOrderHeaderSimpleViewHolder row per day.
 */
public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<DateTransactions> items;
    private LayoutInflater inflater;

    public ContactListAdapter(Context context, ArrayList<DateTransactions> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PurchaseOrderHeaderSimpleViewHolder.create(context, inflater);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((PurchaseOrderHeaderSimpleViewHolder) viewHolder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
