/*
 * Builds and binds one list row that shows a sale's total with a currency symbol, its short code
 * after "#", its table name and its start time, and reports taps on the row. create inflates the
 * row layout, sizes it for a RecyclerView and constructs the holder. The constructor looks up the
 * four text views and attaches the click handler once. setElement must be given a Sale and stores
 * it in order, so a tap passes the most recently bound sale to PaymentMethodListener.onSelect.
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

public class PaymentMethodHolder extends BaseRowHolder {

    private TextView nameView;
    private TextView tableView;
    private TextView valueView;
    private TextView timeView;
    /**
     * Last bound sale, read by the click handler when a tap happens; it stays null until
     * setElement runs, so a tap before binding hands null to the listener.
     */
    private Sale order;
    private PaymentMethodListener listener;

    public PaymentMethodHolder(Context context, View view, PaymentMethodListener listener) {
        super(context, view);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static PaymentMethodHolder create(Context context, LayoutInflater inflater, PaymentMethodListener listener) {
        View v = inflater.inflate(getItemLayout(), null);
        // Inflating with a null parent drops the root element's XML layout params, so full width
        // and wrap-content height are set here.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PaymentMethodHolder(context, v, listener);
    }

    private void bind(Sale sale) {
        this.order = sale;
        valueView.setText(CurrencyFormat.formatWithCurrencySymbol(this.order.getTotalAmount()));
        // A short code of A12, for example, is shown as "#A12".
        nameView.setText("#" + this.order.getTranShortCode());
        tableView.setText(this.order.getTableName());
        timeView.setText(DateUtils.dateTimeFormat.format(this.order.getStartDate()));
    }

    private void findViewd(View view) {
        nameView = view.findViewById(R.id.name);
        valueView = view.findViewById(R.id.value);
        timeView = view.findViewById(R.id.time);
        tableView = view.findViewById(R.id.table);

        // Registered once for the holder's lifetime; because the lambda reads order at tap time,
        // rebinding a recycled row to another sale needs no new listener.
        getConvertView().setOnClickListener(v -> {
            listener.onSelect(order);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_item_sale_by_payment_method;
    }

    public void setElement(Object obj) {
        // The cast throws ClassCastException if anything other than a Sale is passed.
        bind((Sale) obj);
    }

    public interface PaymentMethodListener {
        void onSelect(Sale order);
    }
}
