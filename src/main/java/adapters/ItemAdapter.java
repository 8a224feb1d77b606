/*
 * Shows OutOfStockItem rows in a RecyclerView through OutOfStockDetailHolder, with no click
 * handling. The list is held by reference, so the caller must notify the adapter after changing
 * it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OutOfStockDetailHolder;
import stock.OutOfStockItem;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<OutOfStockItem> items;
	private Context context;
	private LayoutInflater inflater;

	public ItemAdapter(Context context, ArrayList<OutOfStockItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever returns this holder type, whatever
		// the viewType.
		OutOfStockDetailHolder itemHolder = (OutOfStockDetailHolder) holder;
		itemHolder.setElement(items.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return OutOfStockDetailHolder.create(context, inflater);
	}

}
