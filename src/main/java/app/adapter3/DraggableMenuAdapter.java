/*
 * Lists MenuItem2 entries in FavoriteReportHolder rows that the user can reorder or remove by drag
 * gestures. Binding attaches a touch listener to each row's drag icon that hands the holder to the
 * DragHandler. The touch helper then calls onItemMove and onItemDismiss, which change the shared
 * items list in place and report the change to the RecyclerView.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.adapter2.FavoriteReportHolder;
import com.norrevik.fabimanager.model.menu.MenuItem2;
import touchhelper.DragHandler;
import touchhelper.ItemTouchAdapter;

public class DraggableMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MenuItem2> items;
    private FavoriteReportHolder.OnFavoriteClickListener listener;
    private DragHandler dragHelper;

    public DraggableMenuAdapter(Context context, ArrayList<MenuItem2> items, FavoriteReportHolder.OnFavoriteClickListener listener, DragHandler dragHelper) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.dragHelper = dragHelper;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FavoriteReportHolder viewHolder = (FavoriteReportHolder) holder;
        viewHolder.setElement(items.get(position));
        // A new listener is set on every bind and replaces the previous one on a recycled holder;
        // it captures the holder, not the position, so it stays correct after rows move.
        viewHolder.dragIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dragHelper.startDrag(holder);
                }
                // Returning false leaves the event unconsumed, so the icon's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FavoriteReportHolder.create(context, inflater, listener);
    }

    @Override
    public void onItemDismiss(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping exchanges two entries: moving from 0 to 1 in [A, B, C] gives [B, A, C].
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
