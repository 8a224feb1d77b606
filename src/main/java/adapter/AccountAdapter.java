package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.employee.Employee;

import ui.holder.AccountSwitchHolder;

import java.util.ArrayList;

/**
 * Saved accounts in the switch-account sheet, one AccountSwitchHolder row each.
 */
public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<Employee> items;
    private final AccountSwitchHolder.OnAccountActionListener listener;

    public AccountAdapter(Context context, ArrayList<Employee> items, AccountSwitchHolder.OnAccountActionListener listener) {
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
        return AccountSwitchHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AccountSwitchHolder) holder).setElement(items.get(position));
    }
}
