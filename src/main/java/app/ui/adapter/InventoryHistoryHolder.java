/*
 * Shows one inventory change in a RecyclerView row: the item name, its quantity before and after,
 * and a relative date and time for the change. create inflates the row layout and sizes it to full
 * width and content height. The constructor looks up the views and wires the row click. setElement
 * fills the views from the bound item, and a tap reports whichever item was bound most recently.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.InventoryItem;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class InventoryHistoryHolder extends BaseRowHolder {
    private TextView title;
    private TextView time;
    private TextView quantityNew;
    private TextView quantity;
    private InventoryItem item;
    private Activity activity;
    private OnInventoryClickListener listener;
    public interface OnInventoryClickListener {
        void onInventoryClick(InventoryItem item);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. findViewd runs
     * before the listener field is set; this works because the click lambda reads the field only
     * when the row is tapped.
     */
    public InventoryHistoryHolder(final Context context, View parent, final OnInventoryClickListener listener) {
        super(context, parent);
        findViewd(getConvertView());
        this.activity =  (Activity) context;
        this.listener = listener;
    }

    public static InventoryHistoryHolder create(final Context context, final LayoutInflater inflater, final OnInventoryClickListener listener) {
        // With a null root, the inflater ignores the layout's root layout_ attributes, so the next
        // line sets the RecyclerView params explicitly.
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new InventoryHistoryHolder(context, view, listener);
    }


    private void bind(final InventoryItem item) {
        // The item is kept so the click lambda can hand it to the listener.
        this.item = item;
        title.setText(item.getItemName());
        quantity.setText(CurrencyFormat.formatFourDigits(this.item.getFromQuantity()));
        quantityNew.setText(CurrencyFormat.formatFourDigits(this.item.getToQuantity()));
        time.setText(DateUtils.getRelativeDayWithDateTime(this.item.getStDate()));
    }

    private void findViewd(final View view) {
        title = view.findViewById(R.id.title);
        time = view.findViewById(R.id.time);
        quantity =  view.findViewById(R.id.quantity);
        quantityNew =  view.findViewById(R.id.quantity_new);
        getConvertView().setOnClickListener(view1 -> listener.onInventoryClick(item));

    }

    private static int getItemLayout() {
        return R.layout.item_inventory_history;
    }

    /**
     * element must be an InventoryItem; any other type throws ClassCastException.
     */
    public void setElement(Object element) {
        bind((InventoryItem) element);
    }
}
