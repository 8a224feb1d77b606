package app.adapter;

import android.app.Activity;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.debt.adapter.SaleDebtViewHolder;
import app.debt.model.DebtRecord;

/**
 * A customer's debt entries (SaleDebtViewHolder rows) over the caller's list; a tap reports the entry.
 */
public class DebtTransactionAdapter extends RowListAdapter<DebtRecord, SaleDebtViewHolder> {

    public DebtTransactionAdapter(Activity activity, ArrayList<DebtRecord> items, SaleDebtViewHolder.OnSaleDebtClickListener listener) {
        super(activity, items, VIEW_TYPE_PER_POSITION | ITEM_ID_PER_POSITION,
                inflater -> SaleDebtViewHolder.create(activity, inflater, listener), SaleDebtViewHolder::setElement);
    }
}
