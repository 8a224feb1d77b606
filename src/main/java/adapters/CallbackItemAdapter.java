/*
 * Shows a list of StockItem rows in a RecyclerView, each bound through an OutOfStockHolder that
 * receives the click listener given at construction. The list is kept by reference, so a caller
 * that changes it must call a notify method for the rows to update.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OutOfStockHolder;
import stock.StockItem;

import java.util.ArrayList;

public class CallbackItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<StockItem> items;
	private Context context;
	private LayoutInflater inflater;
        private OutOfStockHolder.ItemClickListener listener;

	public CallbackItemAdapter(Context context, ArrayList<StockItem> items, OutOfStockHolder.ItemClickListener listener) {
		this.context = context;
		this.items = items;
                this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes whenever rows before it are added or
		// removed.
		return position;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OutOfStockHolder itemHolder = (OutOfStockHolder) holder;
		itemHolder.setElement(items.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return OutOfStockHolder.create(context, inflater, listener);
	}

}
