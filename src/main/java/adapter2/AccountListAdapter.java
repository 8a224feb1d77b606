package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.DailyTotal;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter.ImExHeaderHolder;

/**
 * Import or export history by day: each DailyTotal is one ImExHeaderHolder row with its receipts.
 */
public class AccountListAdapter extends RowListAdapter<DailyTotal, ImExHeaderHolder> {

    public AccountListAdapter(Context context, ArrayList<DailyTotal> items) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> ImExHeaderHolder.create(context, inflater), ImExHeaderHolder::setElement);
    }
}
