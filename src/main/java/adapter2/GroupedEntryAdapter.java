/*
 * Lists Transaction entries in a RecyclerView as TransactionHolder2 rows grouped under sticky date
 * headers. Each row holder is built with the Fund and an OnTransactionClickListener. Each header
 * is a DateHeaderHolder bound to the voucher date of a row in its group. The header library puts
 * consecutive rows with the same getHeaderId under one header, so keeping the entries in date
 * order gives one header per date.
 */
package adapter2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.DateHeaderHolder;
import app.ui.adapter.TransactionHolder2;
import app.util2.DateUtils;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.Transaction;

public class GroupedEntryAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Transaction> entries;
    private LayoutInflater inflater;
    /**
     * Public and read only when holders are created, so reassigning it affects new holders only.
     */
    public Fund account;
    /**
     * Every row holder shares this one click listener.
     */
    private TransactionHolder2.OnTransactionClickListener listener;

    public GroupedEntryAdapter(Context context, ArrayList<Transaction> entries,
                               Fund account, TransactionHolder2.OnTransactionClickListener listener) {
        this.context = context;
        this.entries = entries;
        this.account = account;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public DateHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return DateHeaderHolder.create(context, inflater);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((DateHeaderHolder) viewholder).setElement(entries.get(position).getVoucherDate());
    }

    @Override
    public TransactionHolder2 onCreateViewHolder(ViewGroup parent, int position) {
        // Holders are made per view type, and each view type is a position here, so each row gets
        // its own holder.
        return TransactionHolder2.create(context, inflater, account, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((TransactionHolder2) viewholder).setElement(entries.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
    // entries sharing the same formatted date share a header; the id is kept non-negative
    @Override
    public long getHeaderId(int position) {
        long headerId = DateUtils.dateSlashFormat.format(entries.get(position).getVoucherDate()).hashCode();
        // The int hash is widened to long before flipping its sign, so the smallest int value
        // turns positive too. For example, a hash of -12 becomes 12.
        return headerId < 0 ? headerId * -1 : headerId;
    }
}
