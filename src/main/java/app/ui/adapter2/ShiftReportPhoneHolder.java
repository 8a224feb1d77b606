/*
 * Fills a shift report line with an item's name, quantity sold and net revenue from an
 * ItemSalesSummary. getView must run before setElement, because it inflates the layout and looks
 * up the three TextViews that bind writes to.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import app.adapter2.BaseItemHolder;
import app.util2.CurrencyFormat;
import com.norrevik.fabimanager.model.report.ItemSalesSummary;

public class ShiftReportPhoneHolder extends BaseItemHolder {

  private ItemSalesSummary element;
  private TextView nameText, billNumberText, revenueText;


  public ShiftReportPhoneHolder(Context context) {
    super(context);
  }

  private void bind(ItemSalesSummary itemSalesSummary) {
    this.element = itemSalesSummary;
    nameText.setText(itemSalesSummary.getItemName());
    // The quantity sold goes into the view with the bill_number id, formatted by formatFourDigits.
    billNumberText.setText(CurrencyFormat.formatFourDigits(itemSalesSummary.getQuantitySold()));
    revenueText.setText(CurrencyFormat.formatWithCurrencySymbol(itemSalesSummary.getRevenueNet()));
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

      // Registers the new view as the convert view and tags it with this holder.
      setConvertView(view);
      view.setTag(this);
  }

  @Override
  public void setElement(Object object) {
    bind((ItemSalesSummary) object);
  }
}
