/*
 * Lists Party rows under sticky headers grouped by status, using two row layouts. getItemViewType
 * gives 0 to rows whose status is "ongoing" and 1 to every other status. onCreateViewHolder builds
 * DebtViewHolder for 0, passing the adapter's status string and click listener. It builds
 * DebtHolder for 1 with the item listener, and onBindViewHolder casts by the same two types.
 */
package adapter2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.StatusHeaderHolder;
import app.ui.adapter.DebtHolder;
import app.ui.adapter.DebtViewHolder;
import com.norrevik.fabimanager.model.accounting.Party;

public class OngoingSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private DebtHolder.DebtListener itemListener;
    private LayoutInflater inflater;
    private ArrayList<Party> items;
    private DebtViewHolder.DebtClickListener ongoingListener;
    /**
     * Fixed at construction and handed to every DebtViewHolder created.
     */
    private String status;

    public OngoingSectionAdapter(Context context, ArrayList<Party> arrayList, String status, DebtViewHolder.DebtClickListener debtClickListener, DebtHolder.DebtListener debtListener) {
        this.context = context;
        this.items = arrayList;
        this.ongoingListener = debtClickListener;
        this.itemListener = debtListener;
        this.status = status;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Status hashCode, widened to long and made non-negative. For example, a hash of -7 gives 7. A
     * null status throws here.
     */
    @Override
    public long getHeaderId(int i) {
        // Items sharing a status share a non-negative header id
        long hashCode = this.items.get(i).getStatus().hashCode();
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

    @Override
    public int getItemViewType(int i) {
        // The constant-first equals makes a null status fall to type 1 rather than throwing.
        if ("ongoing".equals(this.items.get(i).getStatus())) {
            return 0;
        }
        return 1;
    }

    /**
     * Header text is the row's raw status string.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((StatusHeaderHolder) holder).setElement(this.items.get(i).getStatus());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Casts by the holder's type, which always matches the branch onCreateViewHolder took for
        // it.
        if (holder.getItemViewType() == 0) {
            ((DebtViewHolder) holder).setElement(this.items.get(i));
        } else {
            ((DebtHolder) holder).setElement(this.items.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return StatusHeaderHolder.create(this.context, this.inflater);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = this.context;
        if (i == 0) {
            return DebtViewHolder.create(context, this.inflater, this.status, this.ongoingListener);
        }
        return DebtHolder.create(context, this.inflater, this.itemListener);
    }
}
