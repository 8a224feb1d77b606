/*
 * Lists Transaction entries in a RecyclerView under sticky date headers from the
 * stickyheadersrecyclerview library. Rows are TransactionHolder views built with the Fund and an
 * OnTransactionListener. Headers are DateHeaderHolder views bound to a row's voucher date. The
 * library merges neighbouring rows whose getHeaderId values match, so dates appear as single
 * groups only when the entries are ordered by date.
 */
package adapter2;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.DateHeaderHolder;
import app.ui.adapter.TransactionHolder;
import app.util2.DateUtils;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.Transaction;

public class GroupedAccountAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Transaction> entries;
    private LayoutInflater inflater;
    /**
     * Public, so outside code may replace it; only holders created after that receive the new
     * Fund, because each holder got the reference when it was built.
     */
    public Fund account;
    private TransactionHolder.OnTransactionListener listener;

    public GroupedAccountAdapter(Context context, ArrayList<Transaction> entries,
                                 Fund account, TransactionHolder.OnTransactionListener listener) {
        this.context = context;
        this.entries = entries;
        this.account = account;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public DateHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header holders come only from the stored inflater and do not see the Fund or listener.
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
    public TransactionHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int argument is the view type, which equals the row position here.
        return TransactionHolder.create(context, inflater, account, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((TransactionHolder) viewholder).setElement(entries.get(position));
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
        // hashCode is an int widened to long before negation, so even -2147483648 becomes
        // 2147483648 without overflow. For example, a hash of -5 becomes header id 5.
        return headerId < 0 ? headerId * -1 : headerId;
    }
}
