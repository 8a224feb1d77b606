/*
 * Binds a list of CityInfo objects to rows. RowListAdapter gets a factory that builds each
 * CityHolder with the shared check listener, and CityHolder::setElement, which fills a row from
 * its city.
 */
package screens.adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.CityInfo;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import ui.holder.CityHolder;

/**
 * Cities with their stores as checkboxes, one CityHolder row each.
 */
public class StoreAdapter extends RowListAdapter<CityInfo, CityHolder> {

    public StoreAdapter(Context context, ArrayList<CityInfo> items, CityHolder.OnCityCheckListener listener) {
        // Every created holder reports checkbox changes to the one listener captured here.
        super(context, items, VIEW_TYPE_PER_POSITION,
                inflater -> CityHolder.create(context, inflater, listener), CityHolder::setElement);
    }
}
