package report.adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.report.TableRevenue;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter2.RevenueByAreaHolder;

/**
 * Shows TableRevenue rows through RevenueByAreaHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportSummaryAdapter extends RowListAdapter<TableRevenue, RevenueByAreaHolder> {

    public ReportSummaryAdapter(Context context, ArrayList<TableRevenue> items, RevenueByAreaHolder.Listener listener) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> RevenueByAreaHolder.create(context, inflater, listener), RevenueByAreaHolder::setElement);
    }
}
