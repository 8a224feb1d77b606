/*
 * Renders a day's cash-flow header with three parts: the date split into day number, relative day
 * name and month/year; the day's income and expense totals as colored HTML; and one inflated
 * detail row per transaction of that day. setElement casts the element to DailySummary and hands
 * it to bindFund, which rebuilds the nested list on every bind. The context passed in must be an
 * Activity, since the constructor casts it and uses it for the inflater and for the font asset.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.DailySummary;
import com.norrevik.fabimanager.model.accounting.Transaction;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;
import app.adapter2.FundTransactionDetailHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class CashFlowHeaderHolder extends BaseRowHolder {
    private Activity activity;
    private TextView dateView, dayView, monthView, inView, outView;
    private LinearLayout transactionList;
    private LayoutInflater inflater;
    private DailySummary fund;
    public CashFlowHeaderHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
        // A non-Activity context throws ClassCastException here.
        activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public static CashFlowHeaderHolder create(Context context, LayoutInflater inflater){
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CashFlowHeaderHolder(context, view);
    }

    private void bindFund(DailySummary fund){
        this.fund = fund;
        dateView.setText(DateUtils.dayFormat.format(this.fund.getDate()));
        dayView.setText(DateUtils.getRelativeDayName(this.fund.getDate()));
        monthView.setText(DateUtils.monthYearSlashFormat.format(this.fund.getDate()));
        // Each line is the localized label, a colon and the amount wrapped in a font tag, e.g.
        // label + ": <font color=...>" + formatted income + "</font>"; income and expense get
        // different colors.
        String htmlIn = App.getInstance().getLocalizedString(R.string.cash_in) +": <font color=\"#0560A6\">" + CurrencyFormat.formatWithCurrencySymbol(this.fund.getIncome()) + "</font>";
        String htmlOut = App.getInstance().getLocalizedString(R.string.cash_out)  + ": <font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(this.fund.getExpense()) + "</font>";
        setHtmlText(inView, htmlIn);
        setHtmlText(outView, htmlOut);
        ArrayList<Transaction> transactions = this.fund.getListTransactions();
        // The holder is recycled across days, so old transaction rows are cleared first; without
        // this, rows from the previous bind would stay above the new ones.
        transactionList.removeAllViews();
        if(transactions.size() >0){
            for (int i = 0; i<transactions.size(); i++){
                // Each transaction gets a fresh detail holder whose view is created, bound and
                // appended in list order; an empty list leaves the container empty.
                FundTransactionDetailHolder transactionHolder = new FundTransactionDetailHolder(activity);
                transactionHolder.getView(i, null, null, inflater);
                transactionHolder.bind(transactions.get(i));
                transactionList.addView(transactionHolder.getConvertView());

            }

        }
    }

    private void setHtmlText(TextView view, String s) {
        // The font is loaded from assets on every call and applied to the whole view after the
        // text, so the span colors stay while the face changes.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the two-argument call is used, with the flag that resolves color
            // values by CSS rules.
            view.setText(Html.fromHtml(s,Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            // Before API 24 the legacy parser turns the font tags into colored spans.
            view.setText(Html.fromHtml(s));
        }
        view.setTypeface(font);
    }

    private void findViewd(View convertView) {
        dateView = convertView.findViewById(R.id.date);
        dayView = convertView.findViewById(R.id.day);
        monthView = convertView.findViewById(R.id.month);
        inView = convertView.findViewById(R.id.in);
        outView = convertView.findViewById(R.id.out);
        transactionList = convertView.findViewById(R.id.list_transaction);
    }


    private static int getItemLayout(){
        return R.layout.item_header_transaction_by_fund;
    }

    public void setElement(Object element) {
        bindFund((DailySummary) element);
    }
}
