/*
 * Feeds a list of NotificationChannel2 entries into a RecyclerView, one
 * NotificationChannelViewHolder per row, all sharing one ChannelListener. The adapter keeps a
 * reference to the list it is given, so changes to that list show up through getItemCount and
 * onBindViewHolder.
 */
package ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.notification.NotificationChannelViewHolder;
import model.NotificationChannel2;

public class ElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NotificationChannel2> elements;
    private Context context;
    private NotificationChannelViewHolder.ChannelListener listener;
    private LayoutInflater inflater;

    public ElementAdapter(Context context, ArrayList<NotificationChannel2> elementList, NotificationChannelViewHolder.ChannelListener listener) {
        this.context = context;
        this.elements = elementList;
        this.listener = listener;

        // The inflater is fetched once here and reused for every holder.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type produces the same holder kind, with the listener attached when it is
        // created.
        return NotificationChannelViewHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because onCreateViewHolder only returns NotificationChannelViewHolder.
        final NotificationChannelViewHolder channelHolder = (NotificationChannelViewHolder) holder;
        NotificationChannel2 element = elements.get(position);

        channelHolder.setElement(element);
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position.
        return position;
    }

    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView pools holders per position and does
        // not reuse one row's holder for another.
        return position;
    }
}
