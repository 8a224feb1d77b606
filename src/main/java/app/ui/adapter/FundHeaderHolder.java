/*
 * Renders a fund's day header with three parts: the day number, relative day name and month/year
 * from the DailySummary date; the day's expense total as colored HTML; and one inflated
 * transaction row per entry beneath. setElement casts the element and calls bindFund, which
 * rebuilds the nested rows on every bind. The context must be an Activity, because the constructor
 * casts it and uses it for the inflater, the nested holders and the font asset. It shares its
 * layout with the cash-flow header.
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
import app.adapter2.FundTransactionViewHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class FundHeaderHolder extends BaseRowHolder {
    private Activity activity;
    private TextView dateView, dayView, monthView, inView, outView;
    private LinearLayout transactionList;
    private LayoutInflater inflater;
    private DailySummary fund;
    public FundHeaderHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
        activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public static FundHeaderHolder create(Context context, LayoutInflater inflater){
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FundHeaderHolder(context, view);
    }

    private void bindFund(DailySummary fund){
        this.fund = fund;
        dateView.setText(DateUtils.dayFormat.format(this.fund.getDate()));
        dayView.setText(DateUtils.getRelativeDayName(this.fund.getDate()));
        monthView.setText(DateUtils.monthYearSlashFormat.format(this.fund.getDate()));
        // The line is the localized cash-out label, a colon and the formatted expense inside a
        // font tag, e.g. label + ": <font color=...>" + amount + "</font>".
        String html = App.getInstance().getLocalizedString(R.string.cash_out) + ": <font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(this.fund.getExpense()) + "</font>";
        setHtmlText(inView, html);
        ArrayList<Transaction> transactions = this.fund.getListTransactions();
        // Recycled holders still carry the previous day's rows, so the container is emptied before
        // refilling.
        transactionList.removeAllViews();
        if(transactions.size() >0){
            for (int i = 0; i<transactions.size(); i++){
                // A new FundTransactionViewHolder per transaction is inflated, bound and appended
                // in list order; an empty list adds nothing.
                FundTransactionViewHolder transactionHolder = new FundTransactionViewHolder(activity);
                transactionHolder.inflateView(i, null, null, inflater);
                transactionHolder.bindItem(transactions.get(i));
                transactionList.addView(transactionHolder.getConvertView());

            }

        }
    }

    private void setHtmlText(TextView view, String s) {
        // The typeface is read from assets on each call and set after the text, so it changes the
        // face of the whole view while the parsed color spans remain.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the two-argument parse is used, with the flag that resolves colors by
            // CSS rules.
            view.setText(Html.fromHtml(s,Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            // Before API 24 the markup is parsed with the legacy single-argument call.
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
