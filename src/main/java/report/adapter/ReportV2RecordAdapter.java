package report.adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.reportv2.SourceReport;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter2.TopSourceReportHolder;

/**
 * Shows SourceReport rows through TopSourceReportHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportV2RecordAdapter extends RowListAdapter<SourceReport, TopSourceReportHolder> {

    public ReportV2RecordAdapter(Context context, ArrayList<SourceReport> items, TopSourceReportHolder.TopSourceClickListener listener) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> TopSourceReportHolder.create(context, inflater, listener), TopSourceReportHolder::setElement);
    }
}
