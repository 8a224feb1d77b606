/*
 * Lists CityInfo entries as CityStoresViewHolder rows. Each holder is created with both this
 * adapter and the shared listener, then bound to the city at its position. The caller's list is
 * kept by reference, so edits to it reach the screen only after a notify call.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.CityStoresViewHolder;
import com.norrevik.fabimanager.model.CityInfo;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CityInfo> items;
    private CityStoresViewHolder.CityStoresListener listener;

    public OrderListAdapter(Context context, ArrayList<CityInfo> items, CityStoresViewHolder.CityStoresListener listener) {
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row a unique view type; the RecyclerView then never
        // hands a holder built for one position to another.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CityStoresViewHolder viewHolder = (CityStoresViewHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CityStoresViewHolder.create(context, inflater, this, listener);
    }
}
