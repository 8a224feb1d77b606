/*
 * Feeds a RecyclerView with StoreReview rows built by AssistantReviewHolder, all sharing one
 * ReviewListener. Binding fills the holder and shows its padding line only on the first row. It
 * then starts an entry animation whose direction depends on the previous bind, and that animation
 * is cleared once the row is detached from the window.
 */
package app.adapter4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.model.StoreReview;
import app.viewholder.AssistantReviewHolder;

import java.util.ArrayList;

public class BadgeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<StoreReview> items;
    private AssistantReviewHolder.ReviewListener listener;

    private int lastPosition;
    private LayoutInflater inflater;

    public BadgeListAdapter(Context context, ArrayList<StoreReview> items,
                             AssistantReviewHolder.ReviewListener listener) {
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
        // Each position is its own view type, so holders are reused only for the row they were
        // created at.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds AssistantReviewHolder
        // instances.
        AssistantReviewHolder viewHolder = (AssistantReviewHolder) holder;
        viewHolder.setElement(items.get(position));
        viewHolder.linePadding.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
        Animation animation = AnimationUtils.loadAnimation(context,
                (position > lastPosition) ? R.anim.down_from_top : R.anim.up_from_bottom);
        viewHolder.itemView.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AssistantReviewHolder.create(context, inflater, listener);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }
}
