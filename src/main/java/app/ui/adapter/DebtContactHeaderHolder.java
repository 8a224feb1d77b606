/*
 * Renders a debt-by-contact day header: a single date line from DateUtils.getRelativeDayWithDate
 * and, below it, one inflated detail row per transaction in the DailySummary. setElement casts the
 * element and calls bindFund, which clears and rebuilds the nested list each time the holder is
 * bound. The constructor casts the context to Activity, so callers must pass one.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.DailySummary;
import com.norrevik.fabimanager.model.accounting.Transaction;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;
import app.adapter2.FundTransactionDetailHolder;
import app.util2.DateUtils;

public class DebtContactHeaderHolder extends BaseRowHolder {
    private Activity activity;
    private TextView dateView;
    private LinearLayout transactionList;
    private LayoutInflater inflater;
    private DailySummary fund;
    public DebtContactHeaderHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
        // The Activity is reused both for the inflater and for each nested detail holder.
        activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public static DebtContactHeaderHolder create(Context context, LayoutInflater inflater){
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DebtContactHeaderHolder(context, view);
    }


    private void bindFund(DailySummary fund){
        this.fund = fund;
        // Unlike the cash-flow header, day, relative name and date are combined into one text
        // here.
        dateView.setText(DateUtils.getRelativeDayWithDate(this.fund.getDate()));
        ArrayList<Transaction> transactions = this.fund.getListTransactions();
        // Clearing first keeps rows from a recycled holder's previous day from piling up under the
        // new ones.
        transactionList.removeAllViews();
        if(transactions.size() >0){
            for (int i = 0; i<transactions.size(); i++){
                // Rows are added in list order; with no transactions the loop is skipped and the
                // container stays empty.
                FundTransactionDetailHolder transactionHolder = new FundTransactionDetailHolder(activity);
                transactionHolder.getView(i, null, null, inflater);
                transactionHolder.bind(transactions.get(i));
                transactionList.addView(transactionHolder.getConvertView());
            }

        }
    }

    private void findViewd(View convertView) {
        dateView = convertView.findViewById(R.id.date);
        transactionList = convertView.findViewById(R.id.list_transaction);
    }


    private static int getItemLayout(){
        return R.layout.item_header_transaction_debt_by_contact;
    }

    public void setElement(Object element) {
        bindFund((DailySummary) element);
    }
}
