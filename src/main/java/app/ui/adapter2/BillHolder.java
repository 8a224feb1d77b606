/*
 * Binds one report TransactionRecord to a list row showing bill code and table, an edit or delete
 * status, the employee, the update time and the amounts. The static create inflates the layout and
 * hands it to the constructor, which looks up the child views once through findViewd. setElement
 * then casts the incoming object and fills those views, and it runs again each time the row is
 * reused. A row click reports the record from the latest bind to the Listener.
 */
package app.ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import com.norrevik.fabimanager.model.report.TransactionRecord;

public class BillHolder extends BaseRowHolder {

  /**
   * Textview hien thi so bill
   */
  private TextView billNumberText;

  /**
   * Text hien thi loai status bill
   */
  private TextView statusText;

  /**
   * Text hien thi ten nhan vien
   */
  private TextView accountText;

  /**
   * Text hien thi gio ban
   */
  private TextView timeText;

  /**
   * text hien thi tong tien
   */
  private TextView amountText;

  /**
   * Shows the sale note, but only for records that are not EDIT and carry a non-empty note.
   */
  private TextView noteText;

  private TextView amountAfterText;

  /**
   * item that attach to holder
   */
  private TransactionRecord element;

  private Listener listener;


  public BillHolder(Context context, View view, Listener listener) {
    super(context, view);
    this.listener = listener;
    findViewd(getConvertView());
  }

  private static int getItemLayout() {
    return R.layout.adapter_report_bill;
  }

  public static BillHolder create(Context c, LayoutInflater inflater, Listener listener) {
    View convertView = inflater.inflate(getItemLayout(), null);
    return new BillHolder(c, convertView, listener);
  }

  @Override
  public void setElement(Object object) {
    bind((TransactionRecord) object);
  }

  private void bind(TransactionRecord transactionRecord) {
    this.element = transactionRecord;

    billNumberText.setText(resources.getString(R.string.bill_code) + ": " + transactionRecord.getTranIdSuffix()
        + "\n" + transactionRecord.getTableName());
    // Only the exact status EDIT takes this branch; any other status, including null, gets the
    // delete label and color.
    if ("EDIT".equals(transactionRecord.getStatus())) {
      statusText.setText(resources.getString(R.string.edit));
      statusText.setTextColor(resources.getColor(R.color.O05EA5));
      noteText.setVisibility(View.GONE);
    } else {
      if (TextUtils.isEmpty(transactionRecord.getSaleNote())) {
        noteText.setVisibility(View.GONE);
      } else {
        noteText.setVisibility(View.VISIBLE);
      }
      // The text is set even when the note is empty, and a null note would read as the word null
      // after the label, but the view is already hidden in that case.
      noteText.setText(App.getInstance().getLocalizedString(R.string.ghi_chu) + ": " + transactionRecord.getSaleNote());
      statusText.setText(resources.getString(R.string.delete));
      statusText.setTextColor(resources.getColor(R.color.color2));
    }
    accountText.setText(transactionRecord.getEmployeeName());
    timeText.setText(DateUtils.dateTimeFormat.format(transactionRecord.getUpdatedAt()));

    // an edited bill shows the amount before and after the change
    if (transactionRecord.getTotalAmount() != 0) {
      amountAfterText.setText(resources.getString(R.string.after) + ": " + CurrencyFormat.formatWithCurrencySymbol(transactionRecord.getTotalAmount()));
      amountText.setText(resources.getString(R.string.before) + ": " + CurrencyFormat.formatWithCurrencySymbol(transactionRecord.getTotalAmountOrigin()));
    } else {
      // A zero total means there is no after amount: an origin of 150000 with a total of 0 shows
      // only the formatted 150000, and the after view is emptied so a reused row keeps no stale
      // value.
      amountText.setText(CurrencyFormat.formatWithCurrencySymbol(transactionRecord.getTotalAmountOrigin()));
      amountAfterText.setText("");
    }
  }

  private void findViewd(View convertView) {
    billNumberText = convertView.findViewById(R.id.bill_number);
    statusText = convertView.findViewById(R.id.status);
    accountText = convertView.findViewById(R.id.acount);
    timeText = convertView.findViewById(R.id.time);
    amountText = convertView.findViewById(R.id.amount);
    noteText = convertView.findViewById(R.id.note);
    amountAfterText = convertView.findViewById(R.id.amount_after);
    // Tagging the row with this holder lets code that only has the view get the holder back
    // through getTag.
    getConvertView().setTag(this);

    // The lambda reads element when the click happens, so it reports the record from the most
    // recent bind.
    getConvertView().setOnClickListener(v -> {
      listener.onItemClick(element);
    });
  }


  public interface Listener {
    void onItemClick(TransactionRecord transactionRecord);
  }
}
