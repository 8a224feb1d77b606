/*
 * Fills the general report row for an item class with a color marker, the class name, the total
 * quantity and the net revenue. It shares its layout with ReportGeneralHolder but takes an
 * ItemClassReport, whose totals arrive as strings and are converted to double before formatting.
 * create sets row LayoutParams after inflating, the constructor finds the views, and setElement
 * binds; no click handler is set.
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
import com.norrevik.fabimanager.model.report.ItemClassReport;

public class ReportGeneralAltHolder extends BaseRowHolder {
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

  private ItemClassReport element;



  public interface Listener {
  }

  public ReportGeneralAltHolder(Context context, View view, Listener listener) {
    super(context, view);
    this.listener = listener;
    findViewd(getConvertView());
  }

  private static int getItemLayout() {
    return R.layout.adapter_report_general;
  }

  public static ReportGeneralAltHolder create(Context c, LayoutInflater inflater, Listener listener) {
    View convertView = inflater.inflate(getItemLayout(), null);
    convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    return new ReportGeneralAltHolder(c, convertView, listener);
  }

  @Override
  public void setElement(Object object) {
    bind((ItemClassReport) object);
  }

  private void bind(ItemClassReport item) {
    this.element = item;
    if (element.getColor() != null) {
      sttImage.setBackgroundColor(Color.parseColor(element.getColor()));
    }
    itemText.setText(item.getItemClassName());
    // Double.parseDouble throws NumberFormatException for text that is not a number and
    // NullPointerException for null, so both totals must be numeric strings; for example "12.5"
    // becomes 12.5 before formatDecimalAmount and is shown after x.
    quantityText.setText("x" + CurrencyFormat.formatDecimalAmount(Double.parseDouble(item.getTotalQuantitySold())));
    priceText.setText(CurrencyFormat.formatWithCurrencySymbol(Double.parseDouble(item.getTotalRevenueNet())));
  }

  private void findViewd(View convertView) {
    sttImage = convertView.findViewById(R.id.stt);
    itemText = convertView.findViewById(R.id.item);
    quantityText = convertView.findViewById(R.id.quantity);
    priceText = convertView.findViewById(R.id.price);
  }
}
