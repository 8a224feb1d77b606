/*
 * Shows the caller's DateTransactions list, one day per PurchaseOrderHeaderViewHolder row, made
 * through the lambda and bound through setElement.
 */
package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.DateTransactions;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter.PurchaseOrderHeaderViewHolder;

/**
 * Purchase orders grouped by day, one PurchaseOrderHeaderViewHolder row per day.
 */
public class ContactAdapter extends RowListAdapter<DateTransactions, PurchaseOrderHeaderViewHolder> {

    public ContactAdapter(Context context, ArrayList<DateTransactions> items) {
        // getItemId returns the position; all rows share the default view type, so holders are
        // reused across days.
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> PurchaseOrderHeaderViewHolder.create(context, inflater), PurchaseOrderHeaderViewHolder::setElement);
    }
}
