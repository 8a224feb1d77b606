/*
 * Shows one completed cooking record as a RecyclerView row: quantity, item, duration, table, sale
 * number, employee and start and end times. create inflates the detail layout. The constructor
 * finds the views, makes the description view visible and sets one click handler. setElement casts
 * each bound object to ItemTimeRecord and rewrites every text, and a click reports the record
 * stored by the most recent bind.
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
import app.util2.DateUtils;
import app.util2.PrefsStore;

import app.adapter2.BaseRowHolder;

public class CookingDetailAvgViewHolder extends BaseRowHolder {

	private TextView nameView;
	protected PrefsStore settings = App.getInstance().getStorage();
	private OnItemClickListener listener;
	private ItemTimeRecord averageTime;
	private TextView timeView;
	private TextView itemIdView;
	private TextView desView;

	public interface OnItemClickListener {
		void onItemClick(ItemTimeRecord averageTime);
	}

	public CookingDetailAvgViewHolder(Context context, View convertView, OnItemClickListener listener) {
		super(context, convertView);
		this.listener = listener;
		findViewd(getConvertView());
	}

	public static CookingDetailAvgViewHolder create(Context context, LayoutInflater inflater, OnItemClickListener listener) {
		View convertView = inflater.inflate(getItemLayout(), null);
		convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new CookingDetailAvgViewHolder(context, convertView, listener);
	}

	private void bind(ItemTimeRecord averageTime) {
		this.averageTime = averageTime;
		// The formatted quantity is followed by "x " and then the item name.
		nameView.setText(CurrencyFormat.formatFourDigits(averageTime.getQuantity()) + "x " + averageTime.getItemName());
		itemIdView.setText(averageTime.getItemId());
		// getDuration is treated as milliseconds, so 150,000 divided by 60,000 gives 2.5 minutes
		// before formatting.
		timeView.setText(App.getInstance().getLocalizedString(R.string.hoan_thanh) + ": " + CurrencyFormat.formatFourDigits(averageTime.getDuration() / (60 * 1000.0)) + " " + App.getInstance().getLocalizedString(R.string.minute));
		// Builds two lines. The first holds table, short sale id and employee separated by bars.
		// The second holds start and end times formatted with DateUtils.timeFormat.
		desView.setText(averageTime.getTableName() + " | #" + averageTime.getShortSaleId() + " | " + averageTime.getEmployeeName() + "\n" + App.getInstance().getLocalizedString(R.string.from) + ": " + DateUtils.timeFormat.format(averageTime.getStartTime()) + " - " + DateUtils.timeFormat.format(averageTime.getEndTime()));
	}

	private void findViewd(View rowView) {
		nameView = rowView.findViewById(R.id.name);
		timeView = rowView.findViewById(R.id.time);
		itemIdView = rowView.findViewById(R.id.item_id);
		desView = rowView.findViewById(R.id.des);
		// Made visible once per holder, since every bind writes text into this view.
		desView.setVisibility(View.VISIBLE);
		getConvertView().setTag(this);
		getConvertView().setOnClickListener(v -> listener.onItemClick(averageTime));
	}

	private static int getItemLayout() {
		return R.layout.adapter_detail_cooking_item_avg;
	}

	@Override
	public void setElement(Object rowItem) {
		// Any row item that is not an ItemTimeRecord throws ClassCastException.
		bind((ItemTimeRecord) rowItem);
	}
}
