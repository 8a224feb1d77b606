package report.adapter;

import android.app.Activity;

import com.norrevik.fabimanager.model.report.SaleChangeLog;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter2.ReportRemoveHolder;

/**
 * List of bills with removed items (SaleChangeLog), one ReportRemoveHolder row each; the caller's
 * list is kept by reference.
 */
public class ReportDetailAdapter extends RowListAdapter<SaleChangeLog, ReportRemoveHolder> {

    public ReportDetailAdapter(Activity activity, ArrayList<SaleChangeLog> items, ReportRemoveHolder.Listener listener) {
        super(activity, items, ITEM_ID_PER_POSITION,
                inflater -> ReportRemoveHolder.create(activity, inflater, listener), ReportRemoveHolder::setElement);
    }
}
