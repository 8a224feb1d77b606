/*
 * Renders one day's group in a fund's transaction list: a header with the date, relative day name,
 * month and year, and colored cash-in and cash-out totals, followed by one nested row per
 * transaction of that day. create inflates the header layout and builds the holder, and setElement
 * passes each DailySummary to bind. bind fills the header through setAmountText, then rebuilds the
 * nested rows with a new FundTransactionHolder per transaction, each sharing the fund given at
 * construction.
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
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.Transaction;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;
import app.adapter2.FundTransactionHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class DailyTransactionHeaderHolder extends BaseRowHolder{

    private TextView date;
    private TextView day;
    private TextView month;
    private TextView totalIn;
    private TextView totalOut;
    private LinearLayout transactionList;
    private Activity activity;
    private DailySummary summary;
    private Fund account;
    private LayoutInflater inflater;

    /**
     * The context must be an Activity, because it is cast here and its assets and inflater service
     * are used later; any other Context throws ClassCastException.
     */
    public DailyTransactionHeaderHolder(final Context context, final View v, Fund account) {
        super(context, v);
        findViewd(getConvertView());
        activity = (Activity) context;
        this.account = account;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static DailyTransactionHeaderHolder create(final Context context, final Fund account, final LayoutInflater inflater) {
        // Inflating with a null parent drops the layout root's layout_ attributes, so full-width,
        // wrap-height RecyclerView params are set explicitly.
        final View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DailyTransactionHeaderHolder(context, convertView, account);
    }

    private void bind(DailySummary item) {
        this.summary = item;
        date.setText(DateUtils.dayFormat.format(summary.getDate()));
        day.setText(DateUtils.getRelativeDayName(summary.getDate()));
        month.setText(DateUtils.monthYearSlashFormat.format(summary.getDate()));
        // Each total is an HTML fragment: the localized label, then the formatted amount inside a
        // font color tag, which setAmountText turns into styled text.
        String textTotalOut = App.getInstance().getLocalizedString(R.string.cash_out) + ": <font color=\"" + "#ED392D" + "\">"
                + CurrencyFormat.formatWithCurrencySymbol(summary.getExpense())
                + "</font>";
        String textTotalIn = App.getInstance().getLocalizedString(R.string.cash_in) + ": <font color=\"" + "#0560A6" + "\">"
                + CurrencyFormat.formatWithCurrencySymbol(summary.getIncome())
                + "</font>";
        setAmountText(totalIn, textTotalIn);
        setAmountText(totalOut, textTotalOut);
        ArrayList<Transaction> listTransaction = summary.getListTransactions();
        // The holder is reused for other days, so the previous day's rows must be removed before
        // this day's are added; an empty list leaves the container empty.
        transactionList.removeAllViews();
        if (listTransaction.size() > 0) {
            for (int i = 0; i < listTransaction.size(); i++) {
                // Each transaction gets its own holder; calling getView with a null view and
                // parent and then bind produces the view that getConvertView returns, which is
                // then attached.
                FundTransactionHolder holder = new FundTransactionHolder(activity, account);
                holder.getView(i, null, null, inflater);
                holder.bind(listTransaction.get(i));
                transactionList.addView(holder.getConvertView());
            }
        }
    }

    private void setAmountText(TextView textView, String text) {
        Typeface content = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        // The flag-taking fromHtml overload exists only from API 24 (N), so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            textView.setText(Html.fromHtml(text));
        }
        textView.setTypeface(content);
    }

    private void findViewd(View v) {
        date = v.findViewById(R.id.date);
        day = v.findViewById(R.id.day);
        month = v.findViewById(R.id.month);
        totalIn = v.findViewById(R.id.in);
        totalOut = v.findViewById(R.id.out);
        transactionList = v.findViewById(R.id.list_transaction);
    }

    private static int getItemLayout() {
        return R.layout.item_header_transaction_by_fund;
    }

    @Override
    public void setElement(Object item) {
        // The cast is unchecked; anything but a DailySummary throws ClassCastException.
        bind((DailySummary) item);
    }
}
