package adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import ui.holder.PermissionHolder;

/**
 * An employee's scope: one PermissionHolder row per brand with its cities and stores.
 */
public class RolePermissionAdapter extends RowListAdapter<EmployeeBrand, PermissionHolder> {

    public RolePermissionAdapter(Context context, ArrayList<EmployeeBrand> items, PermissionHolder.OnPermissionClickListener listener) {
        super(context, items, VIEW_TYPE_PER_POSITION,
                inflater -> PermissionHolder.create(context, inflater, listener), PermissionHolder::setElement);
    }
}
