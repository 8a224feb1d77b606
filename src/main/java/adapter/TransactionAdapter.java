package adapter;

import android.app.Activity;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.debt.adapter.TransactionHeaderViewHolder;
import app.debt.model.CustomerDebtItem;

/**
 * Debt entries grouped by day: one TransactionHeaderViewHolder per day over the caller's list; a tap on an entry reports it.
 */
public class TransactionAdapter extends RowListAdapter<CustomerDebtItem, TransactionHeaderViewHolder> {

    public TransactionAdapter(Activity activity, ArrayList<CustomerDebtItem> items, TransactionHeaderViewHolder.OnTransactionHeaderListener listener) {
        super(activity, items, VIEW_TYPE_PER_POSITION | ITEM_ID_PER_POSITION,
                inflater -> TransactionHeaderViewHolder.create(activity, inflater, listener), TransactionHeaderViewHolder::setElement);
    }
}
