/*
 * Shows one InventoryItem as a stocktaking history row: a localized title ending with the quantity
 * before the change, the new quantity, and a relative date and time of the count. create inflates
 * the row with full-width, wrap-content RecyclerView params, the constructor looks up the three
 * text views, and setElement binds each item as the row is reused. No click handling is attached
 * to the row.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.InventoryItem;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class StocktakingHistoryViewHolder extends BaseRowHolder {
    private Activity act;
    private InventoryItem item;
    private StocktakingHistoryListener listener;

    public interface StocktakingHistoryListener {

    }

    private TextView titleText;
    private TextView timeText;
    private TextView quantityNewText;

    public StocktakingHistoryViewHolder(Context context, View convertView, StocktakingHistoryListener listener) {
        super(context, convertView);
        findViews(getConvertView());
        act = (Activity)context;
        this.listener = listener;
    }

    public static StocktakingHistoryViewHolder create(final Context context, final LayoutInflater inflater, StocktakingHistoryListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new StocktakingHistoryViewHolder(context, convertView, listener);
    }

    private static int getItemLayout() {
        return R.layout.item_stocktaking_history;
    }

    private void bind(InventoryItem stItem) {
        item = stItem;
        // The title is built from two separately localized strings and the formatted from-quantity
        // joined by spaces, so the word order is fixed by this code in every language.
        titleText.setText(App.getInstance().getLocalizedString(R.string.chinh_sua) + " " + App.getInstance().getLocalizedString(R.string.from) + " " + CurrencyFormat.formatFourDigits(item.getFromQuantity()));
        // Both quantities go through the same four-digit formatter, so the old and new values are
        // shown the same way.
        quantityNewText.setText(CurrencyFormat.formatFourDigits(item.getToQuantity()));
        // The date shown is the stocktaking date of the item, rendered relative to now by
        // DateUtils.
        timeText.setText(DateUtils.getRelativeDayWithDateTime(item.getStDate()));
    }

    private void findViews(View convertView) {
        titleText = convertView.findViewById(R.id.title);
        timeText = convertView.findViewById(R.id.time);
        quantityNewText = convertView.findViewById(R.id.quantity_new);
    }

    @Override
    public void setElement(Object object) {
        // The element must be an InventoryItem; any other type throws ClassCastException.
        bind((InventoryItem) object);
    }

}
