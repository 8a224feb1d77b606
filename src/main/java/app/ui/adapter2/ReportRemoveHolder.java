/*
 * Shows one SaleChangeLog as a removal row with the transaction id suffix, the table and employee,
 * and the log time. create inflates the row and sets full-width LayoutParams, the constructor
 * looks up the three views, and setElement binds the log on every reuse. A row click passes the
 * currently bound log to the Listener.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import app.adapter2.BaseRowHolder;
import app.util2.DateUtils;
import com.norrevik.fabimanager.model.report.SaleChangeLog;

public class ReportRemoveHolder extends BaseRowHolder {
  private TextView tranIdText, itemText, timeText;

  private Listener listener;

  private SaleChangeLog element;

  public interface Listener {
    void onItemClick(SaleChangeLog saleChangeLog);
  }

  public ReportRemoveHolder(Context context, View view, Listener listener) {
    super(context, view);
    this.listener = listener;
    findViewd(getConvertView());
  }

  private static int getItemLayout() {
    return R.layout.adapter_report_remove_item;
  }

  public static ReportRemoveHolder create(Context c, LayoutInflater inflater, Listener listener) {
    View convertView = inflater.inflate(getItemLayout(), null);
    convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    return new ReportRemoveHolder(c, convertView, listener);
  }

  @Override
  public void setElement(Object object) {
    bind((SaleChangeLog) object);
  }

  private void bind(SaleChangeLog item) {
    this.element = item;

    // Prefixes the suffix with #, so a suffix of 0042 reads #0042.
    tranIdText.setText("#" + item.getTranIdSuffix());
    // Joins the table name and the employee name around the literal " - TN:", so table T5 gives T5
    // - TN: followed by the employee name.
    itemText.setText(item.getTableName() + " - TN:"+ item.getEmployeeName());
    timeText.setText(DateUtils.dateTimeDashFormat.format(item.getLogDate()));

  }

  private void findViewd(View convertView) {
    tranIdText = convertView.findViewById(R.id.tran_id);
    itemText = convertView.findViewById(R.id.item);
    timeText = convertView.findViewById(R.id.time);

    getConvertView().setOnClickListener(v -> {
      listener.onItemClick(element);
    });
  }
}
