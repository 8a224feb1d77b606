/*
 * Displays NotifyMessage entries through NotificationHolder rows built with the shared
 * notification listener. Binding passes the message at the row's position, and the message list is
 * shared with the caller rather than copied.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.NotificationHolder;
import com.norrevik.fabimanager.model.NotifyMessage;

public class PaymentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NotifyMessage> items;
    private NotificationHolder.NotificationListener listener;

    public PaymentListAdapter(Context context, ArrayList<NotifyMessage> items, NotificationHolder.NotificationListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not tied to a particular message.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Since every position is a separate view type, a holder made for one position is reused
        // only for that same position, and onCreateViewHolder ignores the viewType it receives.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NotificationHolder viewHolder = (NotificationHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NotificationHolder.create(context, inflater, listener);
    }
}
