/*
 * Displays EmployeeBrand entries in BrandInfoViewHolder rows, each built with the shared brand
 * listener. The context must be an Activity; it is used for the inflater lookup and is passed to
 * every holder. The brand list is the caller's, kept without a copy.
 */
package app.adapter3;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter2.BrandInfoViewHolder;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

public class StaffListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private LayoutInflater inflater;
    private ArrayList<EmployeeBrand> items;
    private BrandInfoViewHolder.BrandClickListener listener;

    public StaffListAdapter(Activity context, ArrayList<EmployeeBrand> items, BrandInfoViewHolder.BrandClickListener listener) {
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
        // Each position is its own view type, so a holder is only ever reused for the position it
        // was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        BrandInfoViewHolder viewHolder = (BrandInfoViewHolder) holder;
        viewHolder.setElement(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BrandInfoViewHolder.create(context, inflater, listener);
    }
}
