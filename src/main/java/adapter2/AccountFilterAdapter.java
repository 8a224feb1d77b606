/*
 * Shows the caller's StoreInfo list as StoreKtvHolder rows. A filter from createFilter replaces
 * that list with the source stores whose name contains the query, ignoring case and accents.
 */
package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.StoreInfo;

import java.util.ArrayList;

import app.adapter2.FilterableRowListAdapter;
import app.ui.adapter.StoreKtvHolder;

/**
 * Store list (StoreKtvHolder rows) that createFilter can narrow by store name.
 */
public class AccountFilterAdapter extends FilterableRowListAdapter<StoreInfo, StoreKtvHolder> {

    public AccountFilterAdapter(Context context, ArrayList<StoreInfo> items, StoreKtvHolder.OnStoreClickListener listener) {
        // getItemId returns the position, and view types stay RecyclerView's default.
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> StoreKtvHolder.create(context, inflater, listener), StoreKtvHolder::setElement,
                StoreInfo::getStoreName);
    }
}
