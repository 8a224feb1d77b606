/*
 * Fills a general report row for a single item from an ItemSalesReport: a color marker, the item
 * name, the quantity sold prefixed with x and the net revenue with a currency symbol. It uses the
 * same layout and view ids as ReportGeneralAltHolder, but its values are already numeric, so
 * nothing is parsed. create inflates the row and sets its LayoutParams, the constructor resolves
 * the views, and setElement rebinds on reuse.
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
import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;

public class ReportGeneralHolder extends BaseRowHolder {
  /**
   * stt of item
   */
  private ImageView sttImage ;

  /**
   * textview hien thi ten hang hoa
   */
  private TextView itemText;

  private TextView quantityText;

  private TextView priceText;

  private Listener listener;

  private ItemSalesReport element;



  public interface Listener {

  }

  public ReportGeneralHolder(Context context, View view, Listener listener) {
    super(context, view);
    this.listener = listener;
    findViewd(getConvertView());
  }

  private static int getItemLayout() {
    return R.layout.adapter_report_general;
  }

  public static ReportGeneralHolder create(Context c, LayoutInflater inflater, Listener listener) {
    View convertView = inflater.inflate(getItemLayout(), null);
    // Gives the inflated root a width that matches the list and a content height, since no parent
    // was passed to inflate.
    convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    return new ReportGeneralHolder(c, convertView, listener);
  }

  @Override
  public void setElement(Object object) {
    bind((ItemSalesReport) object);
  }

  private void bind(ItemSalesReport itemSalesReport) {
    this.element = itemSalesReport;
    // The marker is recolored only for a non-null color, which must be a string Color.parseColor
    // accepts; a null keeps the earlier background.
    if (element.getColor() != null) {
      sttImage.setBackgroundColor(Color.parseColor(element.getColor()));
    }
    itemText.setText(element.getItemName());
    quantityText.setText("x" + CurrencyFormat.formatDecimalAmount(element.getQuantitySold()));
    priceText.setText(CurrencyFormat.formatWithCurrencySymbol(element.getRevenueNet()));
  }

  private void findViewd(View convertView) {
    sttImage = convertView.findViewById(R.id.stt);
    itemText = convertView.findViewById(R.id.item);
    quantityText = convertView.findViewById(R.id.quantity);
    priceText = convertView.findViewById(R.id.price);
  }
}
