/*
 * Row holder for one DebtPaymentSale, using the same layout as the clickable payment rows but with
 * no click handling. inflateView caches the name and amount views, and bind, called after it,
 * fills them.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseItemHolder;
import app.report.DebtPaymentSale;
import app.util2.CurrencyFormat;

public class PaymentReportView extends BaseItemHolder {

    private TextView nameText, countText;

    private DebtPaymentSale report;

    private View line;

    public PaymentReportView(Context context) {
        super(context);
    }

    private void bindReport(DebtPaymentSale report) {
        this.report = report;
        // Unlike PaymentItemView, the count here goes through formatFourDigits before it is put in
        // parentheses after the method name.
        nameText.setText(report.getPaymentMethodName() + " (" + CurrencyFormat.formatFourDigits(report.getTotalCount()) + ")");
        // countText holds the currency-formatted total amount, not a count.
        countText.setText(CurrencyFormat.formatWithCurrencySymbol(report.getTotalAmount()));
    }

    protected int getLayoutId() {
        return R.layout.adapter_payment_shift_report;
    }

    public void inflateView(int position, View row, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);

        nameText = convertView.findViewById(R.id.name);
        countText = convertView.findViewById(R.id.count);
        line = convertView.findViewById(R.id.line);
        setConvertView(convertView);
        convertView.setTag(this);
    }

    public void bind(Object data) {
        bindReport((DebtPaymentSale) data);
    }
}
