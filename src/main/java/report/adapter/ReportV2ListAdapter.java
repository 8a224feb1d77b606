package report.adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter2.ReportGeneralHolder;

/**
 * Shows ItemSalesReport rows through ReportGeneralHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportV2ListAdapter extends RowListAdapter<ItemSalesReport, ReportGeneralHolder> {

    public ReportV2ListAdapter(Context context, ArrayList<ItemSalesReport> items, ReportGeneralHolder.Listener listener) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> ReportGeneralHolder.create(context, inflater, listener), ReportGeneralHolder::setElement);
    }
}
