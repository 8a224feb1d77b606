/*
 * Renders one day of a customer's debt history. The date is split into a day number, a relative
 * day name and month/year, followed by a row for each DebtRecord of that day. The child rows are
 * not recycled: each bind empties the container and builds fresh HistoryTransactionViewHolder
 * views in it. A tap on any row travels from its holder through onTransactionClick to this
 * holder's listener.
 */
package app.debt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;
import app.util2.DateUtils;

import app.debt.model.CustomerDebtItem;
import app.debt.model.DebtRecord;

public class TransactionHeaderViewHolder extends BaseRowHolder {
    private TextView dateView;
    private TextView dayView;
    private TextView monthView;
    private TextView inView;
    private TextView outView;
    private LinearLayout transactionList;
    private OnTransactionHeaderListener listener;
    private CustomerDebtItem header;
    private Activity activity;
    private LayoutInflater inflater;

    public TransactionHeaderViewHolder(Context context, View convertView, OnTransactionHeaderListener listener) {
        super(context, convertView);
        this.findViewd(getConvertView());
        this.activity = (Activity)context;
        this.listener = listener;
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static TransactionHeaderViewHolder create(Context context, LayoutInflater inflater, OnTransactionHeaderListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TransactionHeaderViewHolder(context, convertView, listener);
    }

    /**
     * Forwards a record tapped in one of the child rows to this holder's listener.
     */
    private void onTransactionClick(DebtRecord transaction) {
        this.listener.onTransactionSelected(transaction);
    }

    private void bind(CustomerDebtItem item) {
        this.header = item;
        dateView.setText(DateUtils.dayFormat.format(this.header.getDate()));
        dayView.setText(DateUtils.getRelativeDayName(this.header.getDate()));
        monthView.setText(DateUtils.monthYearSlashFormat.format(this.header.getDate()));

        // getTransactions must not return null here; an empty list just leaves the container
        // empty.
        ArrayList<DebtRecord> txs = header.getTransactions();

        // The header holder is reused for other days, so the old child rows are removed first;
        // without this they would pile up under the new date.
        transactionList.removeAllViews();
        if (txs.size() > 0) {
            for(int i = 0; i < txs.size(); ++i) {
                // Each row gets its own holder and listener and is inflated anew on every bind, so
                // the work grows with the number of records for the day.
                HistoryTransactionViewHolder viewHolder = new HistoryTransactionViewHolder(activity, new HistoryTransactionViewHolder.OnHistoryTransactionListener() {
                    @Override
                    public void onHistoryClick(DebtRecord transaction) {
                        onTransactionClick(transaction);
                    }
                });
                // createView does not use its position or parent arguments. It must run before
                // setItem so that the row's views exist.
                viewHolder.createView(i, null, null, inflater);
                viewHolder.setItem(txs.get(i));
                // getConvertView returns the view that createView stored through setConvertView.
                transactionList.addView(viewHolder.getConvertView());
            }
        }
    }

    private void findViewd(View convertView) {
        dateView = convertView.findViewById(R.id.date);
        dayView = convertView.findViewById(R.id.day);
        monthView = convertView.findViewById(R.id.month);
        inView = convertView.findViewById(R.id.in);
        outView = convertView.findViewById(R.id.out);
        transactionList = convertView.findViewById(R.id.list_transaction);
    }

    private static int getItemLayout() {
        return R.layout.item_header_transaction_debt;
    }

    public void setElement(Object element) {
        this.bind((CustomerDebtItem) element);
    }

    public interface OnTransactionHeaderListener {

        void onTransactionSelected(DebtRecord transaction);
    }
}
