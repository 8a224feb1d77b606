/*
 * Backs a RecyclerView with ServiceItem rows: the constructor keeps the list, the click listener
 * and an inflater taken from the activity, onCreateViewHolder builds each row through
 * ServiceItemViewHolder.create, and onBindViewHolder gives that holder the item at its position.
 * The list is read on every call, so changes to it appear once the adapter is notified.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.order.ServiceItem;
import viewholder.ServiceItemViewHolder;

public class ActivityItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ServiceItem> items;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private ServiceItemViewHolder.ServiceItemClickListener listener;

    public ActivityItemAdapter(Activity activity, ArrayList<ServiceItem> items, ServiceItemViewHolder.ServiceItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder made for one position is never recycled
        // into another; onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceItemViewHolder mHolder = (ServiceItemViewHolder) holder;
        mHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ServiceItemViewHolder.create(activity, layoutInflater, listener);
    }
}
