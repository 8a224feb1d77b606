/*
 * Binds one ItemSalesReport to a top-items row showing the item name, the quantity sold prefixed
 * with x and the net revenue with a currency symbol. create inflates the layout and sets row-sized
 * LayoutParams, the constructor resolves the views through findViewd, and setElement refills them
 * on each bind. The row registers no click handler, and the Listener it keeps declares no methods.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;

public class DetailTopHolder extends BaseRowHolder {
  /**
   * stt of item
   */
  private TextView sttText ;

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

  public DetailTopHolder(Context context, View view, Listener listener) {
    super(context, view);
    this.listener = listener;
    findViewd(getConvertView());
  }

  private static int getItemLayout() {
    return R.layout.adapter_detail_top_item;
  }

  public static DetailTopHolder create(Context c, LayoutInflater inflater, Listener listener) {
    View convertView = inflater.inflate(getItemLayout(), null);
    // Inflating with a null parent leaves the root without a layout size, so this makes the row
    // fill the width and wrap its content.
    convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    return new DetailTopHolder(c, convertView, listener);
  }

  @Override
  public void setElement(Object object) {
    bind((ItemSalesReport) object);
  }

  private void bind(ItemSalesReport item) {
    this.element = item;

    itemText.setText(item.getItemName());
    // Yields x followed by the quantity as formatDecimalAmount renders it.
    quantityText.setText("x"+ CurrencyFormat.formatDecimalAmount(item.getQuantitySold()));
    priceText.setText(CurrencyFormat.formatWithCurrencySymbol(item.getRevenueNet()));
  }

  private void findViewd(View convertView) {
    sttText = convertView.findViewById(R.id.stt);
    itemText = convertView.findViewById(R.id.item);
    quantityText = convertView.findViewById(R.id.quantity);
    priceText = convertView.findViewById(R.id.price);
  }
}
