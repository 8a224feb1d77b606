/*
 * Builds one transaction line inside a per-day debt history block. createView inflates the row and
 * finds its views, and setItem then renders a DebtRecord as the time, an optional note line, an
 * optional cashier line and an HTML title. createView must come before setItem, because bind
 * writes to the views that createView assigns. Deleted records are drawn in one muted colour with
 * a "Delete" suffix, while live records use a dark base colour with a coloured amount span. A
 * click hands the bound record to the listener.
 */
package app.debt.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseItemHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

import app.debt.model.DebtRecord;

public class HistoryTransactionViewHolder extends BaseItemHolder {

    private TextView timeView;
    private TextView titleView;
    private TextView noteView;
    private View deleteLayout;
    private OnHistoryTransactionListener listener;
    private DebtRecord transaction;
    private Activity activity;
    private TextView cashierView;

    public HistoryTransactionViewHolder(Activity activity, OnHistoryTransactionListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Reports the record from the last bind; the view argument is not used.
     */
    private void onItemClick(View view) {
        listener.onHistoryClick(transaction);
    }

    private void bind(DebtRecord item) {
        this.transaction = item;
        timeView.setText(DateUtils.timeFormat.format(transaction.getTime()));
        // The note and cashier lines are hidden when their value is null or empty. Their text is
        // still set afterwards, so a hidden line keeps the label, a colon and the raw value.
        if (!TextUtils.isEmpty(transaction.getNote())) {
            noteView.setVisibility(View.VISIBLE);
        } else {
            noteView.setVisibility(View.GONE);
        }
        noteView.setText(App.getInstance().getLocalizedString(R.string.note) + ": " + this.transaction.getNote());
        //Cashier
        if (!TextUtils.isEmpty(transaction.getCashierName())) {
            cashierView.setVisibility(View.VISIBLE);
        } else {
            cashierView.setVisibility(View.GONE);
        }
        cashierView.setText(App.getInstance().getLocalizedString(R.string.nhan_vien) + ": " + this.transaction.getCashierName());
        int colorRes;
        // The deleted branch builds lines with "\n" and turns them into "<br>" before rendering,
        // because Html.fromHtml treats newlines as spaces. The HTML branch below uses "<br>" directly.
        if (this.transaction.isDeleted()) {
            colorRes = R.color.DCDCDC;
            String content = "";
            // Any status other than "PAID", null included, falls to the debt branch. There, a
            // non-empty sale id adds a bold first line with the sale code and invoice number;
            // otherwise the label is the debit-note one.
            if ("PAID".equals(transaction.getStatus())) {
                content += this.transaction.getTitle() + " - " + this.transaction.getSubtitle() + "\n" + App.getInstance().getLocalizedString(R.string.phuong_thuc_thanh_toan) + ": " + transaction.getPaymentMethod() + " - ";
            } else {
                if (!TextUtils.isEmpty(this.transaction.getSaleId())) {
                    content += "<b>#" + transaction.getSaleCode() + " - " + App.getInstance().getLocalizedString(R.string.so_hd) + ": " + transaction.getInvoiceNumber() + "</b>" + "\n"
                            + this.transaction.getTitle() + " - " + this.transaction.getSubtitle() + "\n" + App.getInstance().getLocalizedString(R.string.debt_bill) + ": ";
                } else {
                    content += this.transaction.getTitle() + " - " + this.transaction.getSubtitle() + "\n" + App.getInstance().getLocalizedString(R.string.debit_note) + ": ";
                }
            }
            content += CurrencyFormat.formatWithCurrencySymbol(transaction.getAmount());
            // Example: a deleted paid record shows "Title - Sub", then a line break, then the
            // payment-method label, the method, the formatted amount and " - Delete", all in the
            // muted colour set below.
            setStyledText(titleView, (content + " - " + "Delete").replace("\n", "<br>"));
        } else {
            colorRes = R.color.text_36;
            String content = "";
            if ("PAID".equals(transaction.getStatus())) {
                // The font tag opened here is closed right after the amount at the end of the
                // branch, so only the amount takes the span colour. That colour differs between
                // payments here and debts below.
                content += this.transaction.getTitle() + " - " + this.transaction.getSubtitle() + "<br>" + App.getInstance().getLocalizedString(R.string.phuong_thuc_thanh_toan) + ": " + transaction.getPaymentMethod() + " - <font color=\"#005EA5\">";
            } else {
                if (!TextUtils.isEmpty(this.transaction.getSaleId())) {
                    content += "<b>#" + transaction.getSaleCode() + " - " + App.getInstance().getLocalizedString(R.string.so_hd) + ": " + transaction.getInvoiceNumber() + "</b>" + "<br>"
                            + this.transaction.getTitle() + " - " + this.transaction.getSubtitle() + "<br>" + App.getInstance().getLocalizedString(R.string.debt_bill) + ": <font color=\"#ED392D\">";
                } else {
                    content += this.transaction.getTitle() + " - " + this.transaction.getSubtitle() + "<br>" + App.getInstance().getLocalizedString(R.string.debit_note) + ": <font color=\"#ED392D\">";
                }
            }
            content += CurrencyFormat.formatWithCurrencySymbol(transaction.getAmount()) + "</font>";
            setStyledText(titleView, content);
        }
        // This is the base colour for text outside the font spans; the spans keep their own colour
        // over it.
        titleView.setTextColor(resources.getColor(colorRes));
        noteView.setTextColor(resources.getColor(colorRes));
        cashierView.setTextColor(resources.getColor(colorRes));
    }

    private void setStyledText(TextView tv, String contentItem) {
        // The font is loaded from assets again on every bind.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        tv.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(contentItem, Html.FROM_HTML_OPTION_USE_CSS_COLORS) : Html.fromHtml(contentItem));
        tv.setTypeface(typeface);
    }

    protected int layoutResId() {
        return R.layout.adapter_history_transaction_debt;
    }

    public void createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // The convertView and parent passed in are not used. A new view is inflated on each call
        // with no parent, so the layout's root parameters are dropped.
        View view = inflater.inflate(this.layoutResId(), null);

        titleView = view.findViewById(R.id.title);
        timeView = view.findViewById(R.id.amount);
        noteView = view.findViewById(R.id.phone);
        deleteLayout = view.findViewById(R.id.layout_xoa);
        cashierView = view.findViewById(R.id.cashier);

        // set view holder
        this.setConvertView(view);
        view.setTag(this);

        view.setOnClickListener(v -> onItemClick(v));
    }

    public void setItem(Object element) {
        this.bind((DebtRecord) element);
    }

    public interface OnHistoryTransactionListener {

        void onHistoryClick(DebtRecord transaction);
    }
}
