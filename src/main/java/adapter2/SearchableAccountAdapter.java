/*
 * Shows the caller's Supplier list as SupplierHolder rows. A createFilter filter keeps the source
 * suppliers whose name or phone contains the query, ignoring case and accents.
 */
package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.Supplier;

import java.util.ArrayList;

import app.adapter2.FilterableRowListAdapter;
import app.ui.adapter.SupplierHolder;

/**
 * Supplier list (SupplierHolder rows) that createFilter can narrow by name or phone.
 */
public class SearchableAccountAdapter extends FilterableRowListAdapter<Supplier, SupplierHolder> {

    public SearchableAccountAdapter(Context context, ArrayList<Supplier> items, SupplierHolder.OnSupplierClickListener listener) {
        // Either getter can match: the query " Ann " becomes "ann" and keeps a supplier named
        // Joanna.
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> SupplierHolder.create(context, inflater, listener), SupplierHolder::setElement,
                Supplier::getSupplierName, Supplier::getSupplierPhone);
    }
}
