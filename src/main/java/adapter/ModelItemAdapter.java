/*
 * Lists StoreInfo models in a RecyclerView with ExpiredSaleViewHolder rows: the inflater is looked
 * up once from the context, each new holder gets it along with the expired-sale click listener,
 * and binding passes models.get(position) to the holder. getItemCount reads the stored list's
 * current size on every call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ui.viewholder.ExpiredSaleViewHolder;

import com.norrevik.fabimanager.model.StoreInfo;

import java.util.ArrayList;

public class ModelItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<StoreInfo> models;
    private Context context;
    private LayoutInflater layoutInflater;
    private ExpiredSaleViewHolder.ExpiredSaleClickListener listener;

    public ModelItemAdapter(Context context, ArrayList<StoreInfo> models, ExpiredSaleViewHolder.ExpiredSaleClickListener listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as view type gives every row a type of its own, so holders are not
        // shared between positions.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpiredSaleViewHolder mHolder = (ExpiredSaleViewHolder) holder;
        mHolder.setElement(models.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ExpiredSaleViewHolder.create(context, layoutInflater, listener);
    }
}
