package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.accounting.UserProfile;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import app.adapter2.FollowHeaderHolder;
import app.ui.adapter.UserFollowHolder;

/**
 * Follow list: UserFollowHolder rows under a sticky FollowHeaderHolder per type (the accounts I
 * follow, then the people who follow me).
 */
public class StickyAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<UserProfile> items;
    private LayoutInflater inflater;
    private UserFollowHolder.FollowListener listener;

    public StickyAccountAdapter(Context context, ArrayList<UserProfile> items, UserFollowHolder.FollowListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return UserFollowHolder.create(context, inflater, this, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((UserFollowHolder) viewHolder).setElement(items.get(position));
    }

    /**
     * Rows of one type share a header: "FOLLOWING" rows get 0, every other type 1.
     */
    @Override
    public long getHeaderId(int position) {
        return "FOLLOWING".equals(items.get(position).getType()) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return FollowHeaderHolder.create(context, inflater);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FollowHeaderHolder) viewHolder).setElement(items.get(position).getType());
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
