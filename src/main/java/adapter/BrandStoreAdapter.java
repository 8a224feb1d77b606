/*
 * Shows the caller's EmployeeBrand list: RowListAdapter makes AreaHolder rows through the lambda,
 * each sharing the one check listener, and binds a brand through setElement.
 */
package adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import ui.holder.AreaHolder;

/**
 * Brands with their cities as checkboxes, one AreaHolder row each.
 */
public class BrandStoreAdapter extends RowListAdapter<EmployeeBrand, AreaHolder> {

    public BrandStoreAdapter(Context context, ArrayList<EmployeeBrand> items, AreaHolder.OnAreaCheckListener listener) {
        // With a view type per position, each brand keeps its own holder.
        super(context, items, VIEW_TYPE_PER_POSITION,
                inflater -> AreaHolder.create(context, inflater, listener), AreaHolder::setElement);
    }
}
