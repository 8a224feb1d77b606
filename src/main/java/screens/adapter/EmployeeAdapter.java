/*
 * Binds a list of Employee objects to rows. RowListAdapter gets a factory that builds each
 * EmployeeHolder with the shared click listener, and EmployeeHolder::setElement, which fills a row
 * from its item.
 */
package screens.adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.employee.Employee;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import ui.holder.EmployeeHolder;

/**
 * The company's employees, one EmployeeHolder row each.
 */
public class EmployeeAdapter extends RowListAdapter<Employee, EmployeeHolder> {

    public EmployeeAdapter(Context context, ArrayList<Employee> items, EmployeeHolder.OnEmployeeClickListener listener) {
        // The factory lambda captures the listener, so every holder this adapter creates reports
        // to the same listener.
        super(context, items, VIEW_TYPE_PER_POSITION,
                inflater -> EmployeeHolder.create(context, inflater, listener), EmployeeHolder::setElement);
    }
}
