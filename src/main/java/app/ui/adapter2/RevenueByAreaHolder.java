/*
 * Binds one TableRevenue to a revenue row that names either an area or a table, shows bill and
 * customer counts, and the net revenue. create inflates the layout with full-width LayoutParams,
 * the constructor finds the views through findViewd, and setElement binds on each reuse. Tapping
 * the row reports the currently bound TableRevenue to the Listener.
 */
package app.ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import com.norrevik.fabimanager.model.report.TableRevenue;

public class RevenueByAreaHolder extends BaseRowHolder {
  private TextView itemText;

  private TextView quantityText;

  private TextView priceText;

  private Listener listener;

  private TableRevenue element;



  public interface Listener {
    void onItemClick(TableRevenue tableRevenue);
  }

  public RevenueByAreaHolder(Context context, View view, Listener listener) {
    super(context, view);
    this.listener = listener;
    findViewd(getConvertView());
  }

  private static int getItemLayout() {
    return R.layout.adapter_report_revenue_by_area;
  }

  public static RevenueByAreaHolder create(Context c, LayoutInflater inflater, Listener listener) {
    View convertView = inflater.inflate(getItemLayout(), null);
    convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    return new RevenueByAreaHolder(c, convertView, listener);
  }

  @Override
  public void setElement(Object object) {
    bind((TableRevenue) object);
  }

  private void bind(TableRevenue tableRevenue) {
    this.element = tableRevenue;

    // rows without a type or of type AREAS show the area, other rows show the table
    if (!TextUtils.isEmpty(tableRevenue.getType())) {
      // A type of AREAS shows the area name and id, such as Hall - 3, while any other non-empty
      // type shows the table name and id instead.
      if (!"AREAS".equals(element.getType())) {
        itemText.setText(this.element.getTableName() + " - " + this.element.getTableId());
      } else {
        itemText.setText(this.element.getAreaName() + " - " + this.element.getAreaId());
      }
    } else {
      itemText.setText(this.element.getAreaName() + " - " + this.element.getAreaId());
    }
    // Builds two lines, the localized total-bill label with the bill count and the localized
    // total-customer label with the people count, both through formatFourDigits.
    quantityText.setText(App.getInstance().getLocalizedString(R.string.total_bill) + ": " + CurrencyFormat.formatFourDigits(tableRevenue.getTotalBill()) + "\n"
    + App.getInstance().getLocalizedString(R.string.total_customer) + ": " + CurrencyFormat.formatFourDigits(tableRevenue.getPeopleCount()));
    priceText.setText(CurrencyFormat.formatWithCurrencySymbol(tableRevenue.getRevenueNet()));
  }

  private void findViewd(View convertView) {
    itemText = convertView.findViewById(R.id.item);
    quantityText = convertView.findViewById(R.id.quantity);
    priceText = convertView.findViewById(R.id.price);

    // The lambda reads element at click time, so it reports the latest bound row.
    getConvertView().setOnClickListener(v -> {
      listener.onItemClick(element);
    });
  }
}
