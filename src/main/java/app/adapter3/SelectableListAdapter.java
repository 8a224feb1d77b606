/*
 * Lists PaymentMethod entries in PaymentMethodHolder rows, handing each holder this adapter and
 * the shared click listener. The adapter also exposes a public selected field, which the adapter
 * code itself never reads or writes.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.PaymentMethodHolder;
import app.model.sale.PaymentMethod;

public class SelectableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and null until outside code assigns it; nothing in this class sets it.
     */
    public PaymentMethod selected;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PaymentMethod> items;
    private PaymentMethodHolder.OnPaymentMethodClickListener listener;

    public SelectableListAdapter(Context context, ArrayList<PaymentMethod> items, PaymentMethodHolder.OnPaymentMethodClickListener listener) {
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PaymentMethodHolder viewHolder = (PaymentMethodHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing this gives the holder access to the adapter, including its public selected
        // field.
        return PaymentMethodHolder.create(context, inflater, this, listener);
    }
}
