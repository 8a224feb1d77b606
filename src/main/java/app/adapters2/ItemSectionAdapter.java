/*
 * Presents Sale records as PromotionHolderB rows, each wired to the given PromotionListenerB,
 * under sticky store headers built by TranHeaderHolderC. The sticky-header decoration asks
 * getHeaderId for positions and shows one header per run of adjacent rows sharing an id. It binds
 * that header to the row's store name.
 */
package app.adapters2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter5.PromotionHolderB;
import app.adapter5.TranHeaderHolderC;
import app.model.sale.Sale;

public class ItemSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<Sale> elements;
    private PromotionHolderB.PromotionListenerB listener;
    private LayoutInflater inflater;

    public ItemSectionAdapter(Activity activity, ArrayList<Sale> elements,
                              PromotionHolderB.PromotionListenerB listener) {
        this.activity = activity;
        this.elements = elements;
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        // Equal store names hash equally, so consecutive sales of one store fall under one header;
        // the name must be non-null.
        long headerId = elements.get(position).getStoreName().hashCode();
        // Flipping the sign on the widened long keeps ids non-negative without overflow, for
        // example -7 to 7 and -2147483648 to 2147483648.
        if (headerId < 0)
            headerId = headerId * (-1);
        return headerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return TranHeaderHolderC.create(activity, inflater);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((TranHeaderHolderC) viewholder).setElement(elements.get(position).getStoreName());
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
        // Ids mirror positions, so an item's id changes whenever the list shifts.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return PromotionHolderB.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((PromotionHolderB) viewHolder).setElement(elements.get(i));
    }
}
