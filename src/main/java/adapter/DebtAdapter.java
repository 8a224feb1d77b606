package adapter;

import android.app.Activity;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.debt.adapter.DebtViewHolder;
import app.debt.model.DebtItem;

/**
 * Customer debt rows (DebtViewHolder) over the caller's list, kept by reference; a tap reports the customer.
 */
public class DebtAdapter extends RowListAdapter<DebtItem, DebtViewHolder> {

    public DebtAdapter(Activity activity, ArrayList<DebtItem> items, DebtViewHolder.OnDebtClickListener listener) {
        super(activity, items, VIEW_TYPE_PER_POSITION | ITEM_ID_PER_POSITION,
                inflater -> DebtViewHolder.create(activity, inflater, listener), DebtViewHolder::setElement);
    }
}
