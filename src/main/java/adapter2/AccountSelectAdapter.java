package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.ConsumerMaterialViewHolder;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;

/**
 * Receipt lines as ConsumerMaterialViewHolder rows; while selectionEnabled is true the rows hide their edit button.
 */
public class AccountSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<PurchaseItem> items;
    private LayoutInflater inflater;

    /**
     * Read by each row on bind.
     */
    public boolean selectionEnabled = false;
    private ConsumerMaterialViewHolder.MaterialEditListener listener;

    public AccountSelectAdapter(Context context, ArrayList<PurchaseItem> items, ConsumerMaterialViewHolder.MaterialEditListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ConsumerMaterialViewHolder.create(context, inflater, this, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ConsumerMaterialViewHolder) viewHolder).setElement(items.get(position));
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
