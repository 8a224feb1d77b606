/*
 * Shows StoreInfo rows through PaymentMethodViewHolder. Each holder is created with this adapter,
 * the current groupKey and the listener, and is bound with both the item and its position. The
 * list is held by reference, so the caller's changes appear after notification.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.PaymentMethodViewHolder;
import com.norrevik.fabimanager.model.accounting.StoreInfo;

public class GroupedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Read each time a holder is created, so a later change only reaches holders built after it.
     */
    public String groupKey;
    private LayoutInflater inflater;
    private ArrayList<StoreInfo> items;
    private PaymentMethodViewHolder.PaymentMethodListener listener;

    public GroupedItemAdapter(Context context, ArrayList<StoreInfo> arrayList, String groupKey, PaymentMethodViewHolder.PaymentMethodListener paymentMethodListener) {
        this.context = context;
        this.items = arrayList;
        this.groupKey = groupKey;
        this.listener = paymentMethodListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The position is the view type, so each position gets its own holder.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * The position is passed along with the item, unlike the single-argument setElement used in
     * similar adapters.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((PaymentMethodViewHolder) holder).bindElement(this.items.get(i), i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return PaymentMethodViewHolder.create(this.context, this.inflater, this, this.groupKey, this.listener);
    }
}
