package report.adapter;

import android.app.Activity;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.model.sale.Sale;
import app.ui.adapter2.SaleChangeHolder;

/**
 * List of bills changed after print (Sale), one SaleChangeHolder row each; the caller's list is
 * kept by reference.
 */
public class ElementItemAdapter extends RowListAdapter<Sale, SaleChangeHolder> {

    public ElementItemAdapter(Activity activity, ArrayList<Sale> items, SaleChangeHolder.OrderClickListener listener) {
        super(activity, items, ITEM_ID_PER_POSITION,
                inflater -> SaleChangeHolder.create(activity, inflater, listener), SaleChangeHolder::setElement);
    }
}
