/*
 * Shows one account row in a RecyclerView with the employee's full name and email, and marks the
 * signed-in account with a check view. The static create inflates the row and makes it full-width.
 * The constructor looks up the child views and installs the long-press handler, and each
 * setElement call rebinds the reused row to another Employee. Taps and long presses go to
 * OnAccountActionListener with the employee bound last. Taps are wired only when the row's email
 * differs from the signed-in user's email.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.Employee;

import app.adapter2.BaseRowHolder;

public class AccountSwitchHolder extends BaseRowHolder {
    private Employee employee;
    private View checkView;
    private final OnAccountActionListener listener;

    private TextView nameView, emailView;

    public AccountSwitchHolder(Context context, View convertView, OnAccountActionListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViews(getConvertView());
    }

    public static AccountSwitchHolder create(Context context, LayoutInflater inflater, OnAccountActionListener listener) {
        // Inflated with a null parent, so the XML root's layout params are dropped; the next line
        // sets full width by hand, or the RecyclerView would fall back to its default params.
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new AccountSwitchHolder(context, convertView, listener);
    }

    private static int getItemLayout() {
        return R.layout.holder_switch_account;
    }

    private void bind(Employee employee) {
        this.employee = employee;
        nameView.setText(this.employee.getFullName());
        emailView.setText(this.employee.getEmail());

        // The signed-in user is matched by email, not by object identity.
        Employee mE = App.getInstance().getEmployee().getUser();
        // Both branches set the check view and the click handler, because a reused row may still
        // carry the state of the employee it showed before.
        if (this.employee.getEmail().equals(mE.getEmail())) {
            checkView.setVisibility(View.VISIBLE);
            getConvertView().setOnClickListener(null);
        } else {
            checkView.setVisibility(View.GONE);

            // only accounts other than the current one can be selected
            getConvertView().setOnClickListener(v -> onClick(v));
        }
    }

    private void findViews(View rootView) {
        nameView = rootView.findViewById(R.id.name);
        emailView = rootView.findViewById(R.id.email);
        checkView = rootView.findViewById(R.id.check);

        // Set once per holder; the lambda reads the employee field at press time, so it reports
        // whichever employee was bound last.
        getConvertView().setOnLongClickListener(v -> onLongClick(v));
    }

    private void onClick(View v) {
        listener.onSelect(employee);
    }

    /**
     * Returning true consumes the long press, so onSelect does not also fire when the finger lifts.
     */
    private boolean onLongClick(View v) {
        listener.onLongSelect(employee);
        return true;
    }

    @Override
    public void setElement(Object element) {
        bind((Employee) element);
    }

    /**
     * Both callbacks receive the Employee bound to the row when the gesture happens.
     */
    public interface OnAccountActionListener {
        public void onSelect(Employee employee);
        public void onLongSelect(Employee employee);
    }
}
