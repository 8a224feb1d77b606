/*
 * Row holder for a customer's debt transactions. setElement turns a DebtRecord into a relative
 * timestamp, an optional note line and a title showing a payment or debit amount. Deleted records
 * get plain text ending in " - Delete" and a muted colour. Live records get HTML in which only the
 * amount is coloured, using one colour for payments and another for debts. Taps and long presses
 * both report the last bound record to OnTransactionDebtListener.
 */
package app.debt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

import app.debt.model.DebtRecord;

public class TransactionDebtViewHolder extends BaseRowHolder {

    private TextView timeView;
    private TextView titleView;
    private TextView noteView;
    private View deleteLayout;
    private OnTransactionDebtListener listener;
    private DebtRecord transaction;
    private Activity activity;
    private LayoutInflater inflater;

    public TransactionDebtViewHolder(Context context, View convertView, OnTransactionDebtListener listener) {
        super(context, convertView);
        // findViewd attaches the click handlers before listener is set. They read the field only
        // when the row is touched, so this order works.
        this.findViewd(getConvertView());
        // Throws ClassCastException unless context is an Activity; activity is needed later to
        // load the font assets.
        this.activity = (Activity) context;
        this.listener = listener;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static TransactionDebtViewHolder create(Context context, LayoutInflater inflater, OnTransactionDebtListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TransactionDebtViewHolder(context, convertView, listener);
    }

    private void bind(DebtRecord item) {
        this.transaction = item;
        // timeView holds the relative day and time of the transaction.
        timeView.setText(DateUtils.getRelativeDayWithDateTime(transaction.getTime()));
        // A null or empty note hides the line, but its text is still set to the label, a colon and
        // the raw note.
        if (!TextUtils.isEmpty(transaction.getNote())) {
            noteView.setVisibility(View.VISIBLE);
        } else {
            noteView.setVisibility(View.GONE);
        }
        noteView.setText(App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.note) + ": " + transaction.getNote());
        int colorRes;
        if (this.transaction.isDeleted()) {
            colorRes = com.norrevik.fabimanager.R.color.DCDCDC;
            String content = "";
            // Any status other than "PAID", null included, is treated as a debit.
            if ("PAID".equals(transaction.getStatus())) {
                content += App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.phuong_thuc_thanh_toan) + ": " + transaction.getPaymentMethod() + " - ";
            } else {
                content += App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debit_note) + ": ";
            }
            content += CurrencyFormat.formatWithCurrencySymbol(transaction.getAmount());
            // Uses plain setText, so nothing is parsed as HTML and setTypeface is not called on
            // this path.
            titleView.setText(content + " - " + "Delete");
        } else {
            colorRes = com.norrevik.fabimanager.R.color.text_36;
            String content = "";
            if ("PAID".equals(transaction.getStatus())) {
                // Example for a live paid record: the payment-method label, ": ", the method and "
                // - ", then the formatted amount inside a font tag that closes right after it.
                content += App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.phuong_thuc_thanh_toan) + ": " + transaction.getPaymentMethod() + " - <font color=\"#005EA5\">";
            } else {
                content += App.getInstance().getLocalizedString(com.norrevik.fabimanager.R.string.debit_note) + ": <font color=\"#ED392D\">";
            }
            content += CurrencyFormat.formatWithCurrencySymbol(transaction.getAmount()) + "</font>";
            setStyledText(titleView, content);
        }
        // Applied after the text is set, as the base colour; in the live branch the font span
        // around the amount keeps its own colour.
        titleView.setTextColor(resources.getColor(colorRes));
    }

    private boolean onItemLongClick(View view) {
        listener.onItemLongClick(transaction);
        // Returning true consumes the long press, so releasing the touch does not deliver
        // onItemClick.
        return true;
    }

    private void findViewd(View convertView) {
        titleView = convertView.findViewById(R.id.title);
        timeView = convertView.findViewById(com.norrevik.fabimanager.R.id.amount);
        noteView = convertView.findViewById(com.norrevik.fabimanager.R.id.phone);
        deleteLayout = convertView.findViewById(com.norrevik.fabimanager.R.id.layout_xoa);
        // A plain tap calls onItemClick with the current record, which is null before the first
        // bind.
        convertView.setOnClickListener(view -> listener.onItemClick(transaction));
        convertView.setOnLongClickListener(v -> onItemLongClick(v));
    }

    private static int getItemLayout() {
        return com.norrevik.fabimanager.R.layout.adapter_transaction_debt;
    }

    public void setElement(Object element) {
        this.bind((DebtRecord) element);
    }

    private void setStyledText(TextView tv, String contentItem) {
        // The font is loaded from assets on each styled bind.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        tv.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(contentItem, Html.FROM_HTML_OPTION_USE_CSS_COLORS) : Html.fromHtml(contentItem));
        tv.setTypeface(typeface);
    }

    public interface OnTransactionDebtListener {

        void onItemClick(DebtRecord transaction);

        void onItemLongClick(DebtRecord transaction);
    }
}
