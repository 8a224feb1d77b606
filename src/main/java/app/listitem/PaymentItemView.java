/*
 * Clickable row holder for one PaymentMethodSale. inflateView caches the views and wires a click
 * handler, and bind stores the payment and fills the text. A click hands the stored payment to the
 * PaymentClickListener given at construction.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseItemHolder;
import app.report.PaymentMethodSale;
import app.util2.CurrencyFormat;

public class PaymentItemView extends BaseItemHolder {

    private TextView nameText, countText;
    private PaymentMethodSale payment;

    private PaymentClickListener listener;

    private View line;

    public PaymentItemView(Context context,
                           PaymentClickListener listener) {
        super(context);
        this.listener = listener;
    }

    private void onClick(View view) {
        // Reports whichever payment was bound last, so a click before the first bind passes null.
        // The listener must be non-null for a click to work.
        listener.onPaymentClick(payment);
    }

    private void bindPayment(PaymentMethodSale payment) {
        this.payment = payment;
        // The count sits in parentheses after the name; a method named Cash with 3 payments reads
        // "Cash (3)".
        nameText.setText(payment.getPaymentMethodName() + " (" + payment.getTotalCount() + ")");
        countText.setText(CurrencyFormat.formatWithCurrencySymbol(payment.getTotalAmount()));
    }

    protected int getLayoutId() {
        // Shares this layout with PaymentReportView.
        return R.layout.adapter_payment_shift_report;
    }

    public void inflateView(int position, View row, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);

        nameText = convertView.findViewById(R.id.name);
        countText = convertView.findViewById(R.id.count);
        line = convertView.findViewById(R.id.line);
        setConvertView(convertView);
        convertView.setTag(this);
        convertView.setOnClickListener(view -> {
            onClick(view);
        });
    }

    public void bind(Object data) {
        bindPayment((PaymentMethodSale) data);
    }

    public interface PaymentClickListener{
        void onPaymentClick(PaymentMethodSale payment);
    }
}
