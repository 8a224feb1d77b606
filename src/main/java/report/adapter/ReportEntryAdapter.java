package report.adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.report.ItemClassReport;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter2.ReportGeneralAltHolder;

/**
 * Shows ItemClassReport rows through ReportGeneralAltHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportEntryAdapter extends RowListAdapter<ItemClassReport, ReportGeneralAltHolder> {

    public ReportEntryAdapter(Context context, ArrayList<ItemClassReport> items, ReportGeneralAltHolder.Listener listener) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> ReportGeneralAltHolder.create(context, inflater, listener), ReportGeneralAltHolder::setElement);
    }
}
