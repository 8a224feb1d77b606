/*
 * Shows one transaction that carries a debt, with its id, number, date and owed amount, plus a
 * confirm button. create inflates the row with full-width, wrap-content params, and the
 * constructor finds the views and wires the button. setElement binds a TranSummary. A tap on
 * confirm hands that bound transaction to DebtPaymentListener.onConfirm.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.TranSummary;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class DebtPaymentViewHolder extends BaseRowHolder {
    private DebtPaymentListener listener;
    private TextView tranIdText;
    private TextView tranNoText;
    private TextView tranDateText;
    private TextView moneyText;
    private TextView confirmButton;
    private TranSummary transaction;

    public DebtPaymentViewHolder(Context context, View convertView, DebtPaymentListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static DebtPaymentViewHolder create(Context context, LayoutInflater inflater, DebtPaymentListener listener) {
        View v = inflater.inflate(getItemLayout(), null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        DebtPaymentViewHolder holder = new DebtPaymentViewHolder(context, v, listener);

        return holder;
    }

    private void bindTransaction(TranSummary transaction) {
        this.transaction = transaction;

        // The id line is a hash sign before the short id; the number line is a dash and a space
        // before the transaction number.
        tranIdText.setText("#" + this.transaction.getShortTranId());
        tranNoText.setText("- " + this.transaction.getTranNo());
        // The date goes through the static dateTimeDashFormat in DateUtils, so every row uses the
        // same pattern.
        tranDateText.setText(DateUtils.dateTimeDashFormat.format(this.transaction.getTranDate()));
        // The amount line is the localized debt label, a colon and space, then the debt formatted
        // with the currency symbol.
        moneyText.setText(App.getInstance().getLocalizedString(R.string.amount_debt) + ": " + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getDebtAmount()));
    }

    private void findViewd(View v) {
        tranIdText = v.findViewById(R.id.tran_id);
        tranNoText = v.findViewById(R.id.tran_no);
        tranDateText = v.findViewById(R.id.tran_date);
        moneyText = v.findViewById(R.id.money);
        confirmButton = v.findViewById(R.id.confirm);

        // The lambda reads the transaction field on tap, so it confirms the item bound last, or
        // passes null if nothing has been bound.
        confirmButton.setOnClickListener(v1 -> {
            listener.onConfirm(transaction);
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_sale_in_debt;
    }

    @Override
    public void setElement(Object o) {
        bindTransaction((TranSummary) o);
    }

    public interface DebtPaymentListener {
        void onConfirm(TranSummary transaction);
    }
}
