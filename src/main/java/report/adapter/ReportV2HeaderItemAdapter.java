package report.adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.reportv2.PaymentMethodReport;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter2.PaymentHolder;

/**
 * Shows PaymentMethodReport rows through PaymentHolder. The caller's list is kept by reference, so callers change it
 * in place and then notify this adapter.
 */
public class ReportV2HeaderItemAdapter extends RowListAdapter<PaymentMethodReport, PaymentHolder> {

    public ReportV2HeaderItemAdapter(Context context, ArrayList<PaymentMethodReport> items, PaymentHolder.Listener listener) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> PaymentHolder.create(context, inflater, listener), PaymentHolder::setElement);
    }
}
