package adapter2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.accounting.UserProfile;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

import app.adapter2.FollowHeaderHolder;
import app.adapter2.RowListAdapter;
import app.ui.adapter.UserFollowHolder;

/**
 * Follow list: UserFollowHolder rows under a sticky FollowHeaderHolder per type (the accounts I
 * follow, then the people who follow me).
 */
public class StickyAccountAdapter extends RowListAdapter<UserProfile, UserFollowHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private final UserFollowHolder.FollowListener listener;

    public StickyAccountAdapter(Context context, ArrayList<UserProfile> items, UserFollowHolder.FollowListener listener) {
        super(context, items, ITEM_ID_PER_POSITION, UserFollowHolder::setElement);
        this.listener = listener;
    }

    @Override
    protected UserFollowHolder createHolder() {
        return UserFollowHolder.create(context, inflater, this, listener);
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
}
