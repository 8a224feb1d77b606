/*
 * Shows the caller's Employee list, kept by reference: RowListAdapter makes each
 * AccountSwitchHolder through the lambda and binds elements through setElement.
 */
package adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.employee.Employee;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import ui.holder.AccountSwitchHolder;

/**
 * Saved accounts in the switch-account sheet, one AccountSwitchHolder row each.
 */
public class AccountAdapter extends RowListAdapter<Employee, AccountSwitchHolder> {

    public AccountAdapter(Context context, ArrayList<Employee> items, AccountSwitchHolder.OnAccountActionListener listener) {
        // The view type equals the position, so a row's holder is never reused for another row.
        super(context, items, VIEW_TYPE_PER_POSITION,
                inflater -> AccountSwitchHolder.create(context, inflater, listener), AccountSwitchHolder::setElement);
    }
}
