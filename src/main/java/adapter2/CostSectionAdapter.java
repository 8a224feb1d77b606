/*
 * Lists ProfessionCost rows under sticky section headers, one section per cost type, using two row
 * layouts. getItemViewType gives 0 to rows whose cost type is "COST" and 1 to all others.
 * onCreateViewHolder and onBindViewHolder both rely on those two values, so they must stay in
 * step. The sticky headers library asks getHeaderId for each row's section and fills the header
 * through CostHeaderHolder with the cost type text.
 */
package adapter2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.CostHeaderHolder;
import app.ui.adapter.CostInexTypeTwoViewHolder;
import app.ui.adapter.CostInexViewHolder;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;

public class CostSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    public String defaultStatus = "open";
    private Context context;
    private CostInexViewHolder.CostInexListener costListener;
    private LayoutInflater inflater;
    private CostInexTypeTwoViewHolder.CostInexTwoListener itemListener;
    /**
     * Held by reference; section headers only group well when rows of one cost type sit next to
     * each other, which this list's order must provide.
     */
    private ArrayList<ProfessionCost> items;

    public CostSectionAdapter(Context context, ArrayList<ProfessionCost> arrayList, CostInexViewHolder.CostInexListener costInexListener, CostInexTypeTwoViewHolder.CostInexTwoListener costInexTwoListener) {
        this.context = context;
        this.items = arrayList;
        this.costListener = costInexListener;
        this.itemListener = costInexTwoListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Cost type hashCode, an int widened to long and made non-negative. For example, a hash of -5
     * gives id 5. Even Integer.MIN_VALUE flips without overflow here, because the multiply is done
     * on a long. A null cost type throws.
     */
    @Override
    public long getHeaderId(int i) {
        // Items sharing a cost type share a non-negative header id
        long hashCode = this.items.get(i).getTypeCost().hashCode();
        return hashCode < 0 ? hashCode * -1 : hashCode;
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
     * The constant is on the left of equals, so a null cost type gives 1 rather than throwing.
     */
    @Override
    public int getItemViewType(int i) {
        if ("COST".equals(this.items.get(i).getTypeCost())) {
            return 0;
        }
        return 1;
    }

    /**
     * The header text is the raw cost type string of the first row in the section.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((CostHeaderHolder) holder).setElement(this.items.get(i).getTypeCost());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Branches on the holder's own type, so the cast matches the holder that
        // onCreateViewHolder built for that type.
        if (holder.getItemViewType() == 0) {
            ((CostInexViewHolder) holder).setElement(this.items.get(i));
        } else {
            ((CostInexTypeTwoViewHolder) holder).setElement(this.items.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return CostHeaderHolder.create(this.context, this.inflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = this.context;
        // Type 0 gets the COST holder with the cost listener; any other type gets the second
        // holder with the item listener.
        if (i == 0) {
            return CostInexViewHolder.create(context, this.inflater, this, this.costListener);
        }
        return CostInexTypeTwoViewHolder.create(context, this.inflater, this, this.itemListener);
    }
}
