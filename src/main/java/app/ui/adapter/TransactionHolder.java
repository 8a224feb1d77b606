/*
 * Renders one transaction in a fund's history: an icon, a signed amount, a status note, a title
 * and the voucher date, with taps and long presses forwarded to an OnTransactionListener. The Fund
 * given at construction is the list's own fund and decides the direction of transfers. setElement
 * passes each Transaction to bind, which picks the cash-in, cash-out or pending look from status
 * and type.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.Transaction;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class TransactionHolder extends BaseRowHolder {

    private ImageView icon;
    private TextView title;
    private TextView amount;
    private TextView time;
    private TextView note;
    private OnTransactionListener listener;
    private Transaction transaction;
    private Fund account;

    public TransactionHolder(final Context context, final View v, Fund account, OnTransactionListener listener) {
        super(context, v);
        this.listener = listener;
        this.account = account;
        findViewd(getConvertView());
    }

    public static TransactionHolder create(final Context context, final LayoutInflater inflater, Fund account, OnTransactionListener listener) {
        final View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TransactionHolder(context, convertView, account, listener);
    }

    private void bind(Transaction item) {
        this.transaction = item;
        // Only status "CONFIRM" gets a signed amount and a direction icon; any other status, null
        // included, shows the censorship icon, an unsigned amount and the censorship note.
        if ("CONFIRM".equals(transaction.getStatus())) {
            if ("IN".equals(transaction.getType())) {
                bindCashIn(transaction);
            } else if ("OUT".equals(transaction.getType())) {
                bindCashOut(transaction);
            } else if ("TRANSFER".equals(transaction.getType())) {
                // A transfer counts as money in when this list's fund is the receiving fund and as
                // money out when it is the sending one; a transfer from fund A to fund B shows
                // +amount in B's list and -amount in A's. The account must be non-null for
                // transfers.
                if (account.getRecordId().equals(transaction.getFundInUid())) {
                    bindCashIn(transaction);
                } else if (account.getRecordId().equals(transaction.getFundOutUid())){
                    bindCashOut(transaction);
                }
            }
            note.setText(App.getInstance().getLocalizedString(R.string.confirm));
            // The text color is set on both branches because a reused row may have shown the other
            // status.
            note.setTextColor(resources.getColor(R.color.text_36));
        } else {
            icon.setImageResource(R.drawable.ic_censorship);
            amount.setText(CurrencyFormat.formatFourDigits(transaction.getAmount()));
            note.setText(App.getInstance().getLocalizedString(R.string.censorship));
            note.setTextColor(resources.getColor(R.color.color_pickup));
        }
        // The title and date are set on every path, whatever the status.
        title.setText(transaction.getProfessionName());
        time.setText(DateUtils.dateSlashFormat.format(transaction.getVoucherDate()));
    }

    private void bindCashIn(Transaction item) {
        icon.setImageResource(R.drawable.icon_cash_in);
        amount.setText("+" + CurrencyFormat.formatFourDigits(item.getAmount()));
    }

    private void bindCashOut(Transaction item) {
        icon.setImageResource(R.drawable.icon_cash_out);
        amount.setText("-" + CurrencyFormat.formatFourDigits(item.getAmount()));
    }

    private void findViewd(View v) {
        icon = v.findViewById(R.id.icon);
        title = v.findViewById(R.id.title);
        amount = v.findViewById(R.id.amount);
        time = v.findViewById(R.id.time);
        note = v.findViewById(R.id.note);
        // The handlers are attached once and read transaction when the event happens, so they
        // report the row's latest bound item.
        getConvertView().setOnClickListener(view -> listener.onTransactionClick(transaction));
        getConvertView().setOnLongClickListener(this::onLongClick);
    }

    /**
     * Returning true consumes the long press, so the click listener does not also fire when
     * the finger lifts.
     */
    private boolean onLongClick(View view) {
        listener.onTransactionLongClick(transaction);
        return true;
    }

    private static int getItemLayout() {
        return R.layout.adapter_transaction;
    }

    @Override
    public void setElement(Object item) {
        bind((Transaction) item);
    }

    public interface OnTransactionListener {
        public void onTransactionLongClick(Transaction transaction);
        public void onTransactionClick(Transaction transaction);
    }
}
