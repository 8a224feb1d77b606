/*
 * Shows one money transaction in a RecyclerView row for a given fund. The row has an in or out
 * icon, a signed amount, a name, a slash-formatted voucher date and a note. create inflates the
 * row at full width and content height. The constructor keeps the fund, used to decide the
 * direction of transfers. setElement picks the icon and sign from the transaction type, then fills
 * the text. Taps and long presses both report the transaction bound most recently to one listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.Transaction;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class TransactionHolder2 extends BaseRowHolder {
    private ImageView icon;
    private TextView title;
    private TextView amount;
    private TextView time;
    private TextView note;
    private Transaction transaction;
    private OnTransactionClickListener listener;
    /**
     * The fund whose history this row belongs to. Only transfers consult it, to decide whether
     * money entered or left it.
     */
    private Fund wallet;

    /**
     * The listener is assigned before findViewd here, though the lambdas would read it at event
     * time anyway.
     */
    public TransactionHolder2(Context context, View parent, Fund wallet, OnTransactionClickListener listener) {
        super(context, parent);
        this.listener = listener;
        this.wallet = wallet;
        findViewd(getConvertView());
    }

    public static TransactionHolder2 create(Context context, LayoutInflater inflater, Fund wallet, OnTransactionClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TransactionHolder2(context, view, wallet, listener);
    }

    private void bind(Transaction transaction) {
        this.transaction = transaction;
        // The literal-first equals makes a null type fall through every branch without a
        // NullPointerException, and the match is case-sensitive.
        if ("IN".equals(transaction.getType())) {
            bindCashIn(this.transaction);
        } else if ("OUT".equals(this.transaction.getType())) {
            bindCashOut(this.transaction);
        } else if ("TRANSFER".equals(this.transaction.getType())) {
            // a transfer is shown as income or expense depending on which side the current fund is on
            if (wallet.getRecordId().equals(this.transaction.getFundInUid())) {
                bindCashIn(this.transaction);
            } else if (wallet.getRecordId().equals(this.transaction.getFundOutUid())) {
                bindCashOut(this.transaction);
            }
        }
        // These three fields are set for every type, including types that match no branch above.
        title.setText(transaction.getProfessionName());
        time.setText(DateUtils.dateSlashFormat.format(transaction.getVoucherDate()));
        note.setText(transaction.getDescription());
    }

    private void bindCashIn(Transaction cash) {
        icon.setImageResource(R.drawable.icon_cash_in);
        // The sign is added here, so the formatted amount is always shown with "+" or "-" in front
        // of the formatted value.
        amount.setText("+" + CurrencyFormat.formatFourDigits(cash.getAmount()));
    }

    private void bindCashOut(Transaction cash) {
        icon.setImageResource(R.drawable.icon_cash_out);
        amount.setText("-" + CurrencyFormat.formatFourDigits(cash.getAmount()));
    }

    private void findViewd(View view) {
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        amount = view.findViewById(R.id.amount);
        time = view.findViewById(R.id.time);
        note = view.findViewById(R.id.note);
        // Both lambdas read the transaction field at event time, so they report the item bound
        // most recently to this recycled row.
        getConvertView().setOnClickListener(v -> listener.onTransactionClick(transaction));
        // Returning true consumes the long press, so lifting the finger afterwards does not
        // fire the click listener.
        getConvertView().setOnLongClickListener(v -> {
            listener.onTransactionLongClick(transaction);
            return true;
        });
    }

    private static int getItemLayout() {
        return R.layout.adapter_transaction;
    }

    @Override
    public void setElement(Object element) {
        bind((Transaction) element);
    }

    /**
     * One listener serves both gestures, so an implementation must handle both a tap and a long
     * press.
     */
    public interface OnTransactionClickListener {
        void onTransactionClick(Transaction transaction);

        void onTransactionLongClick(Transaction transaction);
    }
}
