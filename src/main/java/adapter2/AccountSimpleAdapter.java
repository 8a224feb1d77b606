/*
 * Shows the caller's PurchaseItem list, kept by reference, as PurchaseItemViewHolder rows made
 * through the lambda and bound through setElement; the rows take no listener.
 */
package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.PurchaseItem;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter.PurchaseItemViewHolder;

/**
 * Purchased items, one PurchaseItemViewHolder row each.
 */
public class AccountSimpleAdapter extends RowListAdapter<PurchaseItem, PurchaseItemViewHolder> {

    public AccountSimpleAdapter(Context context, ArrayList<PurchaseItem> items) {
        // Item ids are positions, so they shift when the list shifts.
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> PurchaseItemViewHolder.create(context, inflater), PurchaseItemViewHolder::setElement);
    }
}
