package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.ProfessionViewHolder;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;

/**
 * List of ProfessionCost categories, one ProfessionViewHolder row each; a tapped row is reported
 * to the listener. Used for the pages of CategoryPagerAdapter.
 */
public class FundType extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ProfessionCost> items;
    private ProfessionViewHolder.ProfessionListener listener;

    public FundType(Context context, ArrayList<ProfessionCost> items, ProfessionViewHolder.ProfessionListener listener) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProfessionViewHolder) holder).setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ProfessionViewHolder.create(context, inflater, listener);
    }
}
