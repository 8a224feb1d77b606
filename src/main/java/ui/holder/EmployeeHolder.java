/*
 * Shows one employee's full name as a row in a RecyclerView list and reports taps to
 * OnEmployeeClickListener. create inflates the row with full width, the constructor finds the name
 * view and wires the click once, and setElement rebinds the row as it is reused.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.employee.Employee;

import app.adapter2.BaseRowHolder;

public class EmployeeHolder extends BaseRowHolder {
    private Employee employee;
    private final OnEmployeeClickListener listener;

    private TextView nameView;

    public EmployeeHolder(Context context, View convertView, OnEmployeeClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViews(getConvertView());
    }

    public static EmployeeHolder create(Context context, LayoutInflater inflater, OnEmployeeClickListener listener) {
        // With a null parent the XML layout params are ignored, so full-width params are set on
        // the next line.
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new EmployeeHolder(context, convertView, listener);
    }

    private void bind(Employee employee) {
        this.employee = employee;
        nameView.setText(this.employee.getFullName());
    }

    private void findViews(View rootView) {
        nameView = rootView.findViewById(R.id.name);
        // The lambda reads the employee field at tap time, so it reports the employee bound last;
        // before the first bind that is null.
        getConvertView().setOnClickListener(v -> listener.onClick(employee));
    }

    private static int getItemLayout() {
        return R.layout.holder_employee;
    }

    @Override
    public void setElement(Object element) {
        bind((Employee) element);
    }

    /**
     * Receives the Employee bound to the tapped row.
     */
    public interface OnEmployeeClickListener {
        public void onClick(Employee employee);
    }
}
