/*
 * Shows one customer's debt summary (phone, name, bill count and amount owed) with a payment
 * button. create inflates the row with full-width params. The constructor finds the views, tags
 * the row with this holder and wires two clicks. A tap on the row calls onItemClick, and a tap on
 * the button calls onPaymentClick, each with the CustomerDebt bound last through setElement.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CustomerDebt;

import app.util2.CurrencyFormat;
import app.util2.PrefsStore;

public class DebtReconciliationViewHolder extends BaseRowHolder {
    private DebtReconciliationListener listener;
    private TextView nameText;
    private TextView amountDebtText;
    private TextView countText;
    private TextView phoneText;
    private CustomerDebt reconciliation;
    private TextView paymentButton;
    protected PrefsStore appSettings = App.getInstance().getStorage();

    public DebtReconciliationViewHolder(Context context, View convertView, DebtReconciliationListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static DebtReconciliationViewHolder create(Context context, LayoutInflater inflater, DebtReconciliationListener listener) {
        View v = inflater.inflate(getItemLayout(), null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        DebtReconciliationViewHolder holder = new DebtReconciliationViewHolder(context, v, listener);


        return holder;
    }

    private void bindReconciliation(CustomerDebt reconciliation) {
        this.reconciliation = reconciliation;

        phoneText.setText(this.reconciliation.getCustomerPhone());
        nameText.setText(this.reconciliation.getCustomerName());
        // The bill total goes through CurrencyFormat.formatFourDigits without a symbol, while the
        // debt below gets the currency symbol.
        countText.setText(CurrencyFormat.formatFourDigits(this.reconciliation.getTotalBill()));
        amountDebtText.setText(CurrencyFormat.formatWithCurrencySymbol(this.reconciliation.getDebtAmount()));
    }

    private void findViewd(View v) {
        nameText = v.findViewById(R.id.name);
        amountDebtText = v.findViewById(R.id.amount_debt);
        phoneText = v.findViewById(R.id.sdt);
        countText = v.findViewById(R.id.count);
        paymentButton = v.findViewById(R.id.payment);

        // The tag lets code that holds only the row view get back to this holder.
        getConvertView().setTag(this);
        // Reads the reconciliation field when tapped, so it is null until setElement has run.
        getConvertView().setOnClickListener((v1) -> {
            listener.onItemClick(reconciliation);
        });

        // The button has its own listener, so a tap on it is handled there and reaches
        // onPaymentClick rather than the row's onItemClick.
        paymentButton.setOnClickListener((v1) -> {
            listener.onPaymentClick(reconciliation);
        });

    }

    private static int getItemLayout() {
        return R.layout.adapter_debt_reconciliation;
    }

    @Override
    public void setElement(Object o) {
        bindReconciliation((CustomerDebt) o);
    }

    public interface DebtReconciliationListener {
        void onPaymentClick(CustomerDebt store);

        void onItemClick(CustomerDebt store);
    }
}
