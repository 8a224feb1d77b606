/*
 * Shows one Sale in a list row and passes row and button taps to a Listener. create inflates the
 * row and builds the holder, and the list then calls setElement for each position, which stores
 * the Sale and fills the three text views. The click listeners read the stored Sale only when
 * tapped, so one holder serves whichever Sale it was last bound to.
 */
package app.sales;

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

/**
 * Row of a channel order awaiting payment: bill code and table, time, amount, and a button that
 * confirms this one order as paid. Tapping the row opens the bill.
 */
public class SaleViewHolder extends BaseRowHolder {
    private Sale sale;
    private TextView nameText;
    private TextView timeText;
    private TextView amountText;
    private TextView payButton;
    private Listener listener;

    public SaleViewHolder(Context context, View view, Listener listener) {
        super(context, view);
        this.listener = listener;
        nameText = view.findViewById(R.id.name);
        timeText = view.findViewById(R.id.time_sale);
        amountText = view.findViewById(R.id.amount);
        payButton = view.findViewById(R.id.payment_confirm);
        // Both lambdas read the sale field at tap time, not now, so a tap before the first
        // setElement passes null to the listener.
        view.setOnClickListener(v -> listener.onItemClick(sale));
        payButton.setOnClickListener(v -> listener.onPayClick(sale));
    }

    public static SaleViewHolder create(Context context, LayoutInflater inflater, Listener listener) {
        // Inflating without a parent drops the layout params of the XML root, so full width and
        // wrap-content height are set by hand here.
        View view = inflater.inflate(R.layout.adapter_sale_reconcile, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SaleViewHolder(context, view, listener);
    }

    private void bind(Sale sale) {
        this.sale = sale;
        // For example, short code A12 at table T3 shows as "#A12 (T3)".
        nameText.setText("#" + sale.getTranShortCode() + " (" + sale.getTableName() + ")");
        timeText.setText(DateUtils.formatDateTime(sale.getTranDate()));
        amountText.setText(CurrencyFormat.formatWithCurrencySymbol(sale.getTotalAmount()));
    }

    @Override
    public void setElement(Object element) {
        bind((Sale) element);
    }

    public interface Listener {
        void onItemClick(Sale sale);

        void onPayClick(Sale sale);
    }
}
