package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.model.menu.MenuItem2;

import app.ui.adapter.MenuHolder;

import java.util.ArrayList;

/**
 * The accounting menu: one MenuHolder row (icon, title, description) per entry. The list is kept
 * by reference, so callers refill it and notify.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<MenuItem2> items;
    private final MenuHolder.MenuListener listener;

    public MenuAdapter(Context context, ArrayList<MenuItem2> items, MenuHolder.MenuListener listener) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MenuHolder.create(context, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MenuHolder) holder).setElement(items.get(position));
    }
}
