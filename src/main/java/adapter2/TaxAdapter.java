/*
 * Shows the caller's Supplier list, kept by reference, as SupplierDebtHolder rows, each made
 * through the lambda with the shared click listener and bound through setElement.
 */
package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.Supplier;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter.SupplierDebtHolder;

/**
 * Suppliers with their debt, one SupplierDebtHolder row each.
 */
public class TaxAdapter extends RowListAdapter<Supplier, SupplierDebtHolder> {

    public TaxAdapter(Context context, ArrayList<Supplier> items, SupplierDebtHolder.OnSupplierClickListener listener) {
        // Item ids are positions, not supplier ids.
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> SupplierDebtHolder.create(context, inflater, listener), SupplierDebtHolder::setElement);
    }
}
