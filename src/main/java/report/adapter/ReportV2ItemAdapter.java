package report.adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter2.DetailTopHolder;

/**
 * Shows ItemSalesReport rows through DetailTopHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportV2ItemAdapter extends RowListAdapter<ItemSalesReport, DetailTopHolder> {

    public ReportV2ItemAdapter(Context context, ArrayList<ItemSalesReport> items, DetailTopHolder.Listener listener) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> DetailTopHolder.create(context, inflater, listener), DetailTopHolder::setElement);
    }
}
