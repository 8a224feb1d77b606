package screens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.employee.Employee;

import ui.holder.EmployeeHolder;

import java.util.ArrayList;

/**
 * The company's employees, one EmployeeHolder row each.
 */
public class EmployeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<Employee> items;
    private final EmployeeHolder.OnEmployeeClickListener listener;

    public EmployeeAdapter(Context context, ArrayList<Employee> items, EmployeeHolder.OnEmployeeClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A view type per position, so a row's holder (and the listeners it set) is never reused for
     * another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return EmployeeHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EmployeeHolder) holder).setElement(items.get(position));
    }
}
