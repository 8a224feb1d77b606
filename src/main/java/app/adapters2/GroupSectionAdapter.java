/*
 * Lists Sale records as PromotionHolder rows grouped under sticky headers made by
 * TranHeaderHolderB. The header library calls getHeaderId per position and puts one header over
 * each run of adjacent rows with equal ids. It then binds that header to the store name of the row
 * at that position.
 */
package app.adapters2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter5.PromotionHolder;
import app.adapter5.TranHeaderHolderB;
import app.model.sale.Sale;

public class GroupSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<Sale> elements;
    private PromotionHolder.PromotionListener listener;
    private LayoutInflater inflater;

    public GroupSectionAdapter(Activity activity, ArrayList<Sale> elements,
                               PromotionHolder.PromotionListener listener) {
        this.activity = activity;
        this.elements = elements;
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int position) {
        // Hashing the store name gives every sale from one store the same header id; a null name
        // throws here.
        long headerId = elements.get(position).getStoreName().hashCode();
        // Negation happens on the long copy of the int hash, so no value overflows: a hash of -42
        // becomes 42 and -2147483648 becomes 2147483648.
        if (headerId < 0)
            headerId = headerId * (-1);
        return headerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return TranHeaderHolderB.create(activity, inflater);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((TranHeaderHolderB) viewholder).setElement(elements.get(position).getStoreName());
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the type means each row has a view type of its own.
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return PromotionHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((PromotionHolder) viewHolder).setElement(elements.get(i));
    }
}
