/*
 * Shows one item's average completion time as a RecyclerView row. create inflates the row layout,
 * and the constructor looks up its views and installs a single click handler. setElement casts
 * each bound object to ItemTimeRecord and rewrites the texts. The click handler reads the
 * averageTime field when the click happens, so it reports whichever record was bound last.
 */
package app.ui.averagetime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.averagetime.ItemTimeRecord;

import app.util2.CurrencyFormat;
import app.util2.PrefsStore;

import app.adapter2.BaseRowHolder;

public class CookingAvgViewHolder extends BaseRowHolder {

	private TextView nameView;
	protected PrefsStore settings = App.getInstance().getStorage();
	private OnItemClickListener listener;
	/**
	 * Holds the last bound record. It is null until setElement first runs, so a click before
	 * binding passes null.
	 */
	private ItemTimeRecord averageTime;
	private TextView timeView;
	private TextView itemIdView;
	private TextView desView;

	public interface OnItemClickListener {
		void onItemClick(ItemTimeRecord averageTime);
	}

	public CookingAvgViewHolder(Context context, View convertView, OnItemClickListener listener) {
		super(context, convertView);
		this.listener = listener;
		findViewd(getConvertView());
	}

	public static CookingAvgViewHolder create(Context context, LayoutInflater inflater, OnItemClickListener listener) {
		// The view is inflated with no parent, so layout params are set by hand: full width and
		// content height.
		View convertView = inflater.inflate(getItemLayout(), null);
		convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new CookingAvgViewHolder(context, convertView, listener);
	}

	private void bind(ItemTimeRecord averageTime) {
		this.averageTime = averageTime;
		nameView.setText(averageTime.getItemName());
		itemIdView.setText(averageTime.getItemId());
		// getAvgTime is treated as milliseconds and divided by 60,000, so 90,000 becomes 1.5
		// minutes before formatting.
		timeView.setText(App.getInstance().getLocalizedString(R.string.average_completion) + ": " + CurrencyFormat.formatFourDigits(averageTime.getAvgTime() / (60 * 1000.0)) + " " + App.getInstance().getLocalizedString(R.string.minute));
	}

	private void findViewd(View rowView) {
		nameView = rowView.findViewById(R.id.name);
		timeView = rowView.findViewById(R.id.time);
		itemIdView = rowView.findViewById(R.id.item_id);
		desView = rowView.findViewById(R.id.des);
		getConvertView().setTag(this);
		getConvertView().setOnClickListener(v -> listener.onItemClick(averageTime));
	}

	private static int getItemLayout() {
		return R.layout.adapter_cooking_item_avg;
	}

	@Override
	public void setElement(Object rowItem) {
		// Throws ClassCastException if the row item is not an ItemTimeRecord.
		bind((ItemTimeRecord) rowItem);
	}
}
