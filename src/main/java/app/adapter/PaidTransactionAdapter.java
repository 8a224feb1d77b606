package app.adapter;

import android.app.Activity;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.debt.adapter.TransactionDebtViewHolder;
import app.debt.model.DebtRecord;

/**
 * A customer's payments (TransactionDebtViewHolder rows) over the caller's list; taps and long presses go to the listener.
 */
public class PaidTransactionAdapter extends RowListAdapter<DebtRecord, TransactionDebtViewHolder> {

    public PaidTransactionAdapter(Activity activity, ArrayList<DebtRecord> items, TransactionDebtViewHolder.OnTransactionDebtListener listener) {
        super(activity, items, VIEW_TYPE_PER_POSITION | ITEM_ID_PER_POSITION,
                inflater -> TransactionDebtViewHolder.create(activity, inflater, listener), TransactionDebtViewHolder::setElement);
    }
}
