/*
 * Shows one day's header in an inventory in/out list: the date in three formats, the day's total,
 * and beneath them one nested row per receipt of that day. create inflates the header layout, and
 * the constructor caches its views and an inflater obtained from the Activity. setElement takes a
 * DailyTotal and rebuilds the nested rows each time. The context must be an Activity, because the
 * constructor casts it and every nested ImExInventoryHolder is built from it.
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
import com.norrevik.fabimanager.model.accounting.DailyTotal;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class ImExHeaderHolder extends BaseRowHolder {

    private TextView dateView, dayView, monthView, amountView;
    private LinearLayout transactionList;
    private DailyTotal data;
    private Activity activity;
    private LayoutInflater inflater;

    public ImExHeaderHolder(Context context, View view) {
        super(context, view);

        findViewd(getConvertView());
        // The cast throws ClassCastException if the holder is created with a context that is not
        // an Activity, such as the application context.
        activity = (Activity) context;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static ImExHeaderHolder create(Context context, LayoutInflater inflater) {

        View v = inflater.inflate(getItemLayout(), null);
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(param);
        return new ImExHeaderHolder(context, v);
    }

    private void bindHeader(DailyTotal data) {
        this.data = data;

        dateView.setText(DateUtils.dayFormat.format(data.getTimeMillis()));
        dayView.setText(DateUtils.getRelativeDayName(this.data.getTimeMillis()));
        monthView.setText(DateUtils.monthYearSlashFormat.format(this.data.getTimeMillis()));

        amountView.setText(CurrencyFormat.formatWithCurrencySymbol(this.data.getTotalAmount()));

        ArrayList<InventoryReceipt> list = this.data.getTransactions();

        // The header row is reused, so clearing first keeps the previous day's receipt rows from
        // staying in front of the new ones.
        transactionList.removeAllViews();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each receipt gets a fresh holder that is given the day's type; createView is
                // called before setElement, and the resulting convert view is appended to the
                // nested list.
                ImExInventoryHolder holder = new ImExInventoryHolder(activity, this.data.getType());
                holder.createView(i, null, null, inflater);
                holder.setElement(list.get(i));
                transactionList.addView(holder.getConvertView());
            }
        }
    }

    private void findViewd(View view) {
        dateView = view.findViewById(R.id.date);
        dayView = view.findViewById(R.id.day);
        monthView = view.findViewById(R.id.month);
        amountView = view.findViewById(R.id.amount);
        transactionList = view.findViewById(R.id.list_transaction);
    }

    private static int getItemLayout() {
        return R.layout.item_header_im_ex_inventory;
    }

    @Override
    public void setElement(Object o) {
        bindHeader((DailyTotal) o);
    }
}
