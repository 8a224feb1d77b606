package report.adapter;

import android.app.Activity;

import com.norrevik.fabimanager.model.report.TableBill;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter2.TableServingHolder;

/**
 * List of tables being served (TableBill), one TableServingHolder row each; the caller's list is
 * kept by reference.
 */
public class ReportItemAdapter extends RowListAdapter<TableBill, TableServingHolder> {

    public ReportItemAdapter(Activity activity, ArrayList<TableBill> items, TableServingHolder.Listener listener) {
        super(activity, items, ITEM_ID_PER_POSITION,
                inflater -> TableServingHolder.create(activity, inflater, listener), TableServingHolder::setElement);
    }
}
