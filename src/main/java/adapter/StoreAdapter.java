package adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import ui.holder.AreaStoresHolder;

/**
 * Brands with all their stores for a single-store pick, one AreaStoresHolder row each.
 */
public class StoreAdapter extends RowListAdapter<EmployeeBrand, AreaStoresHolder> {
    /**
     * The store picked last; the rows mark it when they are bound.
     */
    public StoreInfo selectedStore;

    private final AreaStoresHolder.OnAreaStoreCheckListener listener;

    public StoreAdapter(Context context, ArrayList<EmployeeBrand> items, AreaStoresHolder.OnAreaStoreCheckListener listener) {
        super(context, items, VIEW_TYPE_PER_POSITION, AreaStoresHolder::setElement);
        this.listener = listener;
    }

    @Override
    protected AreaStoresHolder createHolder() {
        return AreaStoresHolder.create(context, inflater, this, listener);
    }
}
