/*
 * Builds and binds a sale row on the adapter_item_sale_by_promotion layout that shows the total,
 * "#" with the short code, the table and the start time. It reports taps through its own
 * PromotionListenerB type. create inflates and sizes the row, and the constructor caches the views
 * and installs the click handler. setElement swaps in the sale that later taps report.
 */
package app.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseRowHolder;
import app.model.sale.Sale;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class PromotionHolderB extends BaseRowHolder {
    private TextView nameView;
    private TextView tableView;
    private TextView valueView;
    private TextView timeView;
    /**
     * Currently bound sale; the listener receives null if the row is tapped before setElement.
     */
    private Sale order;
    private PromotionListenerB listener;

    public PromotionHolderB(Context context, View view, PromotionListenerB listener) {
        super(context, view);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static PromotionHolderB create(Context context, LayoutInflater inflater, PromotionListenerB listener) {
        View v = inflater.inflate(getItemLayout(), null);
        // Set explicitly because inflate with a null root ignores the layout file's root params.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new PromotionHolderB(context, v, listener);
    }

    private void bind(Sale sale) {
        this.order = sale;
        valueView.setText(CurrencyFormat.formatWithCurrencySymbol(this.order.getTotalAmount()));
        // The text views must already be assigned by findViewd, which the constructor runs before
        // any bind.
        nameView.setText("#" + this.order.getTranShortCode());
        tableView.setText(this.order.getTableName());
        timeView.setText(DateUtils.dateTimeFormat.format(this.order.getStartDate()));
    }

    private void findViewd(View view) {
        nameView = view.findViewById(R.id.name);
        valueView = view.findViewById(R.id.value);
        timeView = view.findViewById(R.id.time);
        tableView = view.findViewById(R.id.table);

        // One handler per holder; it reads order at tap time so rebinding needs no
        // re-registration.
        getConvertView().setOnClickListener(v -> listener.onSelect(order));
    }

    private static int getItemLayout() {
        return R.layout.adapter_item_sale_by_promotion;
    }

    public void setElement(Object obj) {
        // A non-Sale element throws ClassCastException here.
        bind((Sale) obj);
    }

    public interface PromotionListenerB {
        void onSelect(Sale order);
    }
}
