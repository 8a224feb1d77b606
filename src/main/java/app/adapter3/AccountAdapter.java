/*
 * Binds each OtpInfo in the list to a TokenRowHolder, which is given the context, inflater and
 * token listener when it is created.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.OtpInfo;

import java.util.ArrayList;

import app.adapter2.TokenRowHolder;

/**
 * Shows OtpInfo (user token) rows. The list is held by reference, so callers change it in place and then
 * notify.
 */
public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OtpInfo> items;
    private TokenRowHolder.TokenListener listener;

    // constructor
    public AccountAdapter(Context context, ArrayList<OtpInfo> items, TokenRowHolder.TokenListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView reuses
     * a holder only at that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((TokenRowHolder) viewHolder).setElement(items.get(position));
    }

    /**
     * The second parameter is really the view type, here equal to a position; it is ignored
     * because every row uses the same holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return TokenRowHolder.create(context, inflater, listener);
    }
}
