package report.adapter;

import android.app.Activity;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.model.sale.SaleDetail;
import app.ui.adapter2.DetailRemoveHolder;

/**
 * List of one bill's removed items (SaleDetail), one DetailRemoveHolder row each; the caller's
 * list is kept by reference.
 */
public class ElementListAdapter extends RowListAdapter<SaleDetail, DetailRemoveHolder> {

    public ElementListAdapter(Activity activity, ArrayList<SaleDetail> items, DetailRemoveHolder.Listener listener) {
        super(activity, items, ITEM_ID_PER_POSITION,
                inflater -> DetailRemoveHolder.create(activity, inflater, listener), DetailRemoveHolder::setElement);
    }
}
