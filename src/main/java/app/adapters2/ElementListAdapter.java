/*
 * Shows a list of Sale records in a RecyclerView, one SaleDetailHolder row per sale, and hands the
 * given listener to every holder it creates. The list is kept as passed rather than copied, so the
 * caller changes it and then notifies the adapter.
 */
package app.adapters2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter5.SaleDetailHolder;
import app.model.sale.Sale;

public class ElementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<Sale> elements;
    private SaleDetailHolder.SaleDetailListener listener;
    private LayoutInflater inflater;

    public ElementListAdapter(Activity activity, ArrayList<Sale> elements, SaleDetailHolder.SaleDetailListener listener) {
        this.activity = activity;
        this.elements = elements;
        this.listener = listener;
        // The inflater is fetched once here and shared by every holder created later.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder made for one position is never
        // recycled into a different position.
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return SaleDetailHolder.create(activity, inflater, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((SaleDetailHolder) viewHolder).setElement(elements.get(i));
    }
}
