package report.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter2.TableServingHolder;
import com.norrevik.fabimanager.model.report.TableBill;

/**
 * List of tables being served (TableBill), one TableServingHolder row each; the caller's list is
 * kept by reference.
 */
public class ReportItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<TableBill> items;
    private TableServingHolder.Listener listener;
    private LayoutInflater inflater;

    public ReportItemAdapter(Activity activity, ArrayList<TableBill> items, TableServingHolder.Listener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TableServingHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TableServingHolder) holder).setElement(items.get(position));
    }
}
