/*
 * Item holder for a single deposit record. render inflates the row and wires a click that opens a
 * DepositDetailDialog, and setItem binds the record's customer name, phone and status. The status
 * text, badge and colors are chosen from the record's status string. The note is HTML built from a
 * localized template whose placeholders are filled in. render must run before setItem, because
 * binding writes into the views that render looks up.
 */
package ui.deposit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseItemHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ViewUtils;

import deposit.DepositRecord;

import ui.report2.DepositDetailDialog;

public class DepositItemHolder extends BaseItemHolder {
    private DepositRecord item;
    private boolean isEnabled = true;
    private TextView nameView, phoneView, statusView, noteView;
    private AppCompatActivity activity;

    public DepositItemHolder(Activity ctx) {
        super(ctx);
        // The cast requires an AppCompatActivity, whose support fragment manager hosts the detail
        // dialog.
        activity = (AppCompatActivity) ctx;
    }

    private void showDetailDialog() {
        DepositDetailDialog dialog = DepositDetailDialog.newInstance(item);
        // Shows the record that is currently bound, so it relies on setItem having run before the
        // click.
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    private void updateStatus() {
        // Replaces the template's "#amount" and "#date" tokens. The amount is wrapped in bold,
        // dark-colored HTML.
        String mess = App.getInstance().getLocalizedString(R.string.mess_deposit_at);
        mess = mess.replace("#amount", "<b><font color=\"#333333\">" + CurrencyFormat.formatFourDigits(item.getDepositAmount()) + "</font></b>");
        mess = mess.replace("#date", DateUtils.getRelativeDayWithDateTime(item.getProcessTime()));

        // Each comparison puts the constant first, so a null status raises no exception and falls
        // through to the final else.
        if ("CREATED".equals(item.getStatusDeposit())) {
             statusView.setText(App.getInstance().getLocalizedString(R.string.unsolved));
             statusView.setBackground(App.getInstance().getDrawable(R.drawable.border_color_f89523_trans));
             statusView.setTextColor(App.getInstance().getColor(R.color.F89523));
            ViewUtils.setHtmlText(noteView, mess);
        }
        else if ("RECEIVED".equals(item.getStatusDeposit())) {
             statusView.setText(App.getInstance().getLocalizedString(R.string.dang_xu_ly));
             statusView.setBackground(App.getInstance().getDrawable(R.drawable.border_color_f89523_trans));
             statusView.setTextColor(App.getInstance().getColor(R.color.F89523));

            ViewUtils.setHtmlText(noteView, mess);
        }
        else if ("COMPLETED".equals(item.getStatusDeposit())) {
            statusView.setText(App.getInstance().getLocalizedString(R.string.da_hoan_thanh));
            statusView.setBackground(App.getInstance().getDrawable(R.drawable.border_color_0e9347_trans));
            statusView.setTextColor(App.getInstance().getColor(R.color.color_OE9347));

            // Completed deposits get a second HTML line. It names the short transaction id and its
            // total with a currency symbol, then the paid_to label and the transaction date.
            mess = mess + "<br>" + App.getInstance().getLocalizedString(R.string.hoa_don) + " <b><font color=\"#333333\">#" + item.getShortTranId() + " ("+ CurrencyFormat.formatWithCurrencySymbol(item.getTotalAmount())+")</font></b>"
                    + " " + App.getInstance().getLocalizedString(R.string.paid_to) + " " + DateUtils.getRelativeDayWithDateTime(item.getTranDate());
            ViewUtils.setHtmlText(noteView, mess);
        }
        else if ("CANCELLED".equals(item.getStatusDeposit())) {

            statusView.setText(App.getInstance().getLocalizedString(R.string.cancelled));
            statusView.setBackground(App.getInstance().getDrawable(R.drawable.border_color_dd4040_trans));
            statusView.setTextColor(App.getInstance().getColor(R.color.DA4D4D));

            ViewUtils.setHtmlText(noteView, mess);
        }
        else {
            // An unrecognized status leaves the status view's text and colors unchanged and
            // updates only the note.
            ViewUtils.setHtmlText(noteView, mess);
        }

    }

    protected int getLayoutId() {
        return R.layout.adapter_list_deposit;
    }

    private void bind(DepositRecord record) {
        item = record;
        nameView.setText(item.getCustomerName());
        // The phone is wrapped in parentheses, and a null phone would show as "(null)".
        phoneView.setText("(" + item.getCustomerPhone() + ")");

        updateStatus();

    }

    public void render(int pos, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // Inflates a new view with no parent on every call, ignoring the passed convertView and
        // parent.
        View v = inflater.inflate(getLayoutId(), null);
        nameView = v.findViewById(R.id.customer_name);
        phoneView = v.findViewById(R.id.customer_phone);
        statusView = v.findViewById(R.id.status);
        noteView = v.findViewById(R.id.note);

        setConvertView(v);
        // The tag links the view back to this holder.
        v.setTag(this);
        v.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        showDetailDialog();
    }

    public void setItem(Object obj) {
        bind((DepositRecord) obj);
    }
}
