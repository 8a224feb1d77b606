/*
 * Shows edited or deleted bills as BillHolder rows and groups neighbouring rows under one sticky
 * header per shift id suffix. RowListAdapter creates and binds the rows. The sticky-headers
 * decoration calls getHeaderId to see where the header value changes, then builds a
 * CashHeaderHolder for it and binds it with that suffix.
 */
package report.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.report.TransactionRecord;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.tormetor.CashHeaderHolder;
import app.ui.adapter2.BillHolder;

/**
 * Edited/deleted bills (TransactionRecord) as BillHolder rows, grouped under a sticky header per
 * shift (the shift id suffix).
 */
public class HeaderedReportAdapter extends RowListAdapter<TransactionRecord, BillHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public HeaderedReportAdapter(Activity activity, ArrayList<TransactionRecord> items, BillHolder.Listener listener) {
        super(activity, items, ITEM_ID_PER_POSITION,
                inflater -> BillHolder.create(activity, inflater, listener), BillHolder::setElement);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same shift share one header.
        long headerId = items.get(position).getShiftIdSuffix().hashCode();
        // The hash of the suffix can be negative and is flipped so the id is never below zero,
        // e.g. -42 becomes 42.
        return headerId >= 0 ? headerId : headerId * -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return CashHeaderHolder.create(context, inflater);
    }

    /**
     * Shows the same suffix whose hash getHeaderId used, so a header's text matches the rows
     * grouped under it.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CashHeaderHolder) holder).setElement(items.get(position).getShiftIdSuffix());
    }
}
