package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.SupplierDebtHolder;
import com.norrevik.fabimanager.model.accounting.Supplier;

/**
 * Suppliers with their debt, one SupplierDebtHolder row each.
 */
public class TaxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Supplier> items;
    private LayoutInflater inflater;
    private SupplierDebtHolder.OnSupplierClickListener listener;

    public TaxAdapter(Context context, ArrayList<Supplier> items, SupplierDebtHolder.OnSupplierClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SupplierDebtHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((SupplierDebtHolder) viewHolder).setElement(items.get(position));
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
