package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.ImExHeaderHolder;
import com.norrevik.fabimanager.model.accounting.DailyTotal;

/**
 * Import or export history by day: each DailyTotal is one ImExHeaderHolder row with its receipts.
 */
public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<DailyTotal> items;
    private LayoutInflater inflater;

    public AccountListAdapter(Context context, ArrayList<DailyTotal> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ImExHeaderHolder.create(context, inflater);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ImExHeaderHolder) viewHolder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
