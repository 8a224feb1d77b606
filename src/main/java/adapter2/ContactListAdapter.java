/*
 * Shows the caller's DateTransactions list, kept by reference, one day per
 * PurchaseOrderHeaderSimpleViewHolder row, made through the lambda with no listener.
 */
package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.DateTransactions;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter.PurchaseOrderHeaderSimpleViewHolder;

/**
 * Supplier payments grouped by day, one PurchaseOrderHeaderSimpleViewHolder row per day.
 */
public class ContactListAdapter extends RowListAdapter<DateTransactions, PurchaseOrderHeaderSimpleViewHolder> {

    public ContactListAdapter(Context context, ArrayList<DateTransactions> items) {
        // getItemId returns the position; rows share one view type, so a holder may be rebound to
        // another day.
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> PurchaseOrderHeaderSimpleViewHolder.create(context, inflater), PurchaseOrderHeaderSimpleViewHolder::setElement);
    }
}
