/*
 * Feeds a RecyclerView with ChatMessage rows, each built by AssistantBadReviewHolder around one
 * shared BadReviewListener and a LayoutInflater fetched once in the constructor. Each bind fills
 * the holder and starts an entry animation. Its direction depends on whether the row's position is
 * past the last one bound. The animation is cleared when the row is detached from the window.
 */
package app.adapter4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.viewholder.AssistantBadReviewHolder;

import com.norrevik.fabimanager.R;

import java.util.ArrayList;

public class AnimatedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ChatMessage> items;
    private AssistantBadReviewHolder.BadReviewListener listener;

    private int lastPosition;
    private LayoutInflater inflater;

    public AnimatedListAdapter(Context context, ArrayList<ChatMessage> items,
                               AssistantBadReviewHolder.BadReviewListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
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
        // Using the position as the view type gives every row its own type, so RecyclerView reuses
        // a holder only for the position it was built for.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssistantBadReviewHolder viewHolder = (AssistantBadReviewHolder) holder;
        viewHolder.setElement(items.get(position));
        // lastPosition starts at 0, so the first bind of row 0 uses up_from_bottom; binding 5
        // right after 4 uses down_from_top, and scrolling back to 2 after 7 uses up_from_bottom.
        Animation animation = AnimationUtils.loadAnimation(context,
                (position > lastPosition) ? R.anim.down_from_top : R.anim.up_from_bottom);
        viewHolder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AssistantBadReviewHolder.create(context, inflater, listener);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }
}
