/*
 * Shows one payment method in a report row: its name, the transaction count, the total amount and
 * a color marker. create inflates the row with full-width LayoutParams, the constructor finds the
 * views through findViewd, and setElement binds a PaymentMethodReport each time the row is reused.
 * Tapping the row passes the currently bound report to the Listener.
 */
package app.ui.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import com.norrevik.fabimanager.model.reportv2.PaymentMethodReport;

public class PaymentHolder extends BaseRowHolder {
  private TextView itemText, priceText, quantityText;

  private ImageView sttImage;

  private Listener listener;

  private PaymentMethodReport element;



  public interface Listener {
    void onItemClick(PaymentMethodReport paymentMethod);
  }

  public PaymentHolder(Context context, View view, Listener listener) {
    super(context, view);
    this.listener = listener;
    findViewd(getConvertView());
  }

  private static int getItemLayout() {
    return R.layout.adapter_report_payment;
  }

  public static PaymentHolder create(Context c, LayoutInflater inflater, Listener listener) {
    View convertView = inflater.inflate(getItemLayout(), null);
    convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    return new PaymentHolder(c, convertView, listener);
  }

  @Override
  public void setElement(Object object) {
    bind((PaymentMethodReport) object);
  }

  private void bind(PaymentMethodReport paymentMethod) {
    this.element = paymentMethod;
    itemText.setText(paymentMethod.getPaymentMethodName());
    // The bill count goes through formatFourDigits and follows the localized transaction label and
    // a colon.
    quantityText.setText(App.getInstance().getLocalizedString(R.string.transaction) + ": " + CurrencyFormat.formatFourDigits(paymentMethod.getTotalBill()));
    priceText.setText(CurrencyFormat.formatWithCurrencySymbol(paymentMethod.getTotalAmount()));
    // A null color skips the call, so the marker keeps the background it already had; any non-null
    // value must parse with Color.parseColor or the call throws.
    if (element.getColor() != null) {
      sttImage.setBackgroundColor(Color.parseColor(element.getColor()));
    }
  }

  private void findViewd(View convertView) {
    itemText = convertView.findViewById(R.id.item);
    quantityText = convertView.findViewById(R.id.quantity);
    priceText = convertView.findViewById(R.id.price);
    sttImage = convertView.findViewById(R.id.stt);
    // The handler reads element at click time, so it reports the most recent bind.
    getConvertView().setOnClickListener(v -> {
      listener.onItemClick(element);
    });
  }
}
