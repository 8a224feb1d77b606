/*
 * Shows a table that is being served, with its name, guest count and bill total. create inflates
 * the row with full-width LayoutParams, the constructor looks up the views and tags the row with
 * this holder, and setElement binds a TableBill on every reuse. A tap passes the currently bound
 * TableBill to the Listener.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.PrefsStore;
import com.norrevik.fabimanager.model.report.TableBill;

public class TableServingHolder extends BaseRowHolder {

  private TextView nameText, peopleText, moneyText;
  /**
   * item that attach to holder
   */
  private TableBill element;

  protected PrefsStore prefsStore = App.getInstance().getStorage();

  private Listener listener;

  public interface Listener {
    void onItemClick(TableBill tableBill);
  }

  public TableServingHolder(Context context, View view, Listener listener) {
    super(context, view);
    this.listener = listener;
    findViewd(getConvertView());
  }

  private static int getItemLayout() {
    return R.layout.adapter_list_table_serving;
  }

  public static TableServingHolder create(Context c, LayoutInflater inflater, Listener listener) {
    View convertView = inflater.inflate(getItemLayout(), null);
    convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    return new TableServingHolder(c, convertView, listener);
  }

  @Override
  public void setElement(Object object) {
    bind((TableBill) object);
  }

  private void bind(final TableBill object) {
    this.element = object;
    nameText.setText(element.getTableName());

    // Yields a colon, the people count and the localized customer label, so a count of 4 gives ":
    // 4 " followed by the label.
    peopleText.setText(": " + object.getPeopleCount() + " " + App.getInstance().getLocalizedString(R.string.customer));
    moneyText.setText(": " + CurrencyFormat.formatWithCurrencySymbol(object.getTotalAmount()));
  }

  private void findViewd(View convertView) {
    nameText = convertView.findViewById(R.id.name);
    peopleText = convertView.findViewById(R.id.people);
    moneyText = convertView.findViewById(R.id.money);
    getConvertView().setTag(this);

    // The lambda reads element at click time, so it reports the record of the most recent bind.
    getConvertView().setOnClickListener(v -> {
      listener.onItemClick(element);
    });
  }
}
