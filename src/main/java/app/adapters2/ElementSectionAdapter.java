/*
 * Lists Sale records as PaymentMethodHolder rows under sticky headers that name each sale's store.
 * The sticky-headers library asks getHeaderId for each position and draws one header above each
 * run of neighbouring rows with the same id. That header is built by TranHeaderHolder and bound to
 * the store name, while rows are built and bound separately with the shared listener.
 */
package app.adapters2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter5.PaymentMethodHolder;
import app.adapter5.TranHeaderHolder;
import app.model.sale.Sale;

public class ElementSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<Sale> elements;
    private PaymentMethodHolder.PaymentMethodListener listener;
    private LayoutInflater inflater;

    public ElementSectionAdapter(Activity activity, ArrayList<Sale> elements,
                                 PaymentMethodHolder.PaymentMethodListener listener) {
        this.activity = activity;
        this.elements = elements;
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        // The id comes from the store name's hash, so every sale of one store shares a header; the
        // store name must not be null.
        long headerId = elements.get(position).getStoreName().hashCode();
        // The int hash is widened to long first, so negating works even for the smallest int:
        // -2147483648 becomes 2147483648, and -5 becomes 5.
        if (headerId < 0)
            headerId = headerId * (-1);
        return headerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return TranHeaderHolder.create(activity, inflater);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((TranHeaderHolder) viewholder).setElement(elements.get(position).getStoreName());
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return PaymentMethodHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((PaymentMethodHolder) viewHolder).setElement(elements.get(i));
    }
}
