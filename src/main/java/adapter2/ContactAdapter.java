package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.PurchaseOrderHeaderViewHolder;
import com.norrevik.fabimanager.model.accounting.DateTransactions;

/**
 * Purchase orders grouped by day, one PurchaseOrderHeaderViewHolder row per day.
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<DateTransactions> items;
    private LayoutInflater inflater;

    public ContactAdapter(Context context, ArrayList<DateTransactions> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PurchaseOrderHeaderViewHolder.create(context, inflater);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((PurchaseOrderHeaderViewHolder) viewHolder).setElement(items.get(position));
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
