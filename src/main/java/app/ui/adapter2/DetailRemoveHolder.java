/*
 * Binds one SaleDetail to a row for a removed item, showing table, employee with an optional note,
 * log time, and item name with quantity. create inflates the layout with explicit row
 * LayoutParams, the constructor looks up the views through findViewd, and setElement fills them on
 * each bind. Clicks hand the currently bound SaleDetail to the Listener.
 */
package app.ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import app.adapter2.BaseRowHolder;
import app.model.sale.SaleDetail;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class DetailRemoveHolder extends BaseRowHolder {
  /**
   * textview hien thi ten hang hoa, so luong
   */
  private TextView itemText;

  /**
   * textview hien thi nhan vien huy
   */
  private TextView employeeText, timeText, tableNameText;

  private Listener listener;

  private SaleDetail element;



  public interface Listener {
    void onItemClick(SaleDetail saleDetail);
  }

  public DetailRemoveHolder(Context context, View view, Listener listener) {
    super(context, view);
    this.listener = listener;
    findViewd(getConvertView());
  }

  private static int getItemLayout() {
    return R.layout.adapter_detail_remove_item;
  }

  public static DetailRemoveHolder create(Context c, LayoutInflater inflater, Listener listener) {
    View convertView = inflater.inflate(getItemLayout(), null);
    // Inflating with a null parent drops the layout's own root size, so the row is given full
    // width and content height here.
    convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    return new DetailRemoveHolder(c, convertView, listener);
  }

  @Override
  public void setElement(Object object) {
    bind((SaleDetail) object);
  }

  private void bind(SaleDetail saleDetail) {
    this.element = saleDetail;

    tableNameText.setText(saleDetail.getTableName());
    // An empty or null note leaves just the employee name; otherwise the note follows on a second
    // line.
    if (TextUtils.isEmpty(saleDetail.getNote())) {
      employeeText.setText(saleDetail.getEmployeeName());
    } else {
      employeeText.setText(saleDetail.getEmployeeName() + "\n" + saleDetail.getNote());
    }
    timeText.setText(DateUtils.dateTimeDashFormat.format(saleDetail.getLogDate()));

    // Name and quantity are joined by two spaces on one line.
    itemText.setText(saleDetail.getItemName() + "  "
    + CurrencyFormat.formatPlain(saleDetail.getQuantity()));

  }

  private void findViewd(View convertView) {
    itemText = convertView.findViewById(R.id.item);
    tableNameText = convertView.findViewById(R.id.table_name);
    timeText = convertView.findViewById(R.id.time);
    employeeText = convertView.findViewById(R.id.employee);

    getConvertView().setOnClickListener(v -> {
      listener.onItemClick(element);
    });
  }
}
