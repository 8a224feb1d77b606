package report.adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.report.PromotionSummary;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter2.PromotionReportHolder;

/**
 * Shows PromotionSummary rows through PromotionReportHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportRecordAdapter extends RowListAdapter<PromotionSummary, PromotionReportHolder> {

    public ReportRecordAdapter(Context context, ArrayList<PromotionSummary> items, PromotionReportHolder.PromotionClickListener listener) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> PromotionReportHolder.create(context, inflater, listener), PromotionReportHolder::setElement);
    }
}
