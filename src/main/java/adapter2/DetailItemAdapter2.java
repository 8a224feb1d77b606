/*
 * Shows DailySummary rows in a RecyclerView as DailyTransactionHeaderHolder views, each built with
 * the Fund passed to the constructor. The summary list is kept by reference, and onBindViewHolder
 * gives a holder the summary at its position. Since the view type equals the position, each row
 * gets its own holder.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.DailyTransactionHeaderHolder;
import com.norrevik.fabimanager.model.accounting.DailySummary;
import com.norrevik.fabimanager.model.accounting.Fund;

public class DetailItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DailySummary> items;
    /**
     * Fixed at construction and handed to every holder, so all rows are built for the same Fund.
     */
    private Fund account;

    public DetailItemAdapter2(Context context, ArrayList<DailySummary> items, Fund account) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.account = account;
    }

    @Override
    public DailyTransactionHeaderHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The argument order here is context, Fund, then inflater.
        return DailyTransactionHeaderHolder.create(context, account, inflater);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((DailyTransactionHeaderHolder) viewholder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row index, so they shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
