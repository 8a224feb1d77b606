package report.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.chart.ItemTypeSlice;
import app.ui.adapter2.GeneralReportHolder;

/**
 * Shows ItemTypeSlice rows through GeneralReportHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class CategoryListAdapter extends RowListAdapter<ItemTypeSlice, GeneralReportHolder> {

    public CategoryListAdapter(Context context, ArrayList<ItemTypeSlice> items, GeneralReportHolder.ItemClickListener listener) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> GeneralReportHolder.create(context, inflater, listener), GeneralReportHolder::setElement);
    }
}
