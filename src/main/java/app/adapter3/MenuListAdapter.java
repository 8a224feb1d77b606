/*
 * Displays MenuItem2 entries in MenuHolder rows, each created with the shared click listener and
 * bound to the item at its position. The list is the caller's object, used without copying. There
 * is one view type, so holders are reused across rows.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.MenuHolder;
import com.norrevik.fabimanager.model.menu.MenuItem2;

public class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MenuItem2> items;
    private MenuHolder.OnMenuClickListener listener;

    public MenuListAdapter(Context context, ArrayList<MenuItem2> items, MenuHolder.OnMenuClickListener listener) {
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
        // The id is the position, not anything taken from the MenuItem2.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MenuHolder viewHolder = (MenuHolder) holder;
        // Any change to the caller's list must be followed by a notify call, or this get can read
        // past the end of a shrunken list.
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MenuHolder.create(context, inflater, listener);
    }
}
