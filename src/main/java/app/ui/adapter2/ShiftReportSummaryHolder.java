/*
 * Fills a shift report summary line with an ItemSale's name, quantity and revenue, reusing the
 * layout and view ids of ShiftReportPhoneHolder. getView inflates the layout and finds the
 * TextViews, so it must come before setElement.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import app.adapter2.BaseItemHolder;
import app.report.ItemSale;
import app.util2.CurrencyFormat;

public class ShiftReportSummaryHolder extends BaseItemHolder {

  private ItemSale element;
  private TextView nameText, billNumberText, revenueText;


  public ShiftReportSummaryHolder(Context context) {
    super(context);
  }

  private void bind(ItemSale entity) {
    this.element = entity;
    nameText.setText(entity.getItemName());
    // The quantity is shown in the bill_number view through formatFourDigits, and the revenue is
    // shown with a currency symbol.
    billNumberText.setText(CurrencyFormat.formatFourDigits(entity.getQuantity()));
    revenueText.setText(CurrencyFormat.formatWithCurrencySymbol(entity.getRevenue()));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.adapter_item_shift_report_phone;
  }

  @Override
  public void getView(final int position, View view, ViewGroup parent, LayoutInflater inflater) {
      view = inflater.inflate(getLayoutId(), null);
      nameText = view.findViewById(R.id.name);
      billNumberText = view.findViewById(R.id.bill_number);
      revenueText = view.findViewById(R.id.revenue);

      setConvertView(view);
      view.setTag(this);
  }

  @Override
  public void setElement(Object object) {
    // Throws ClassCastException if the object is not an ItemSale.
    bind((ItemSale) object);
  }
}
