package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.FA.StoreReport;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter.StoreRevenueHolder;

/**
 * Shows the revenue assistant's store reports as StoreRevenueHolder rows, in the order of the
 * given list, which is kept without copying.
 */
public class FixedAssetAdapter extends RowListAdapter<StoreReport, StoreRevenueHolder> {

    public FixedAssetAdapter(Context context, ArrayList<StoreReport> items, StoreRevenueHolder.OnRevenueAnalysisListener listener) {
        super(context, items, 0,
                inflater -> StoreRevenueHolder.create(context, inflater, listener), StoreRevenueHolder::setElement);
    }
}
