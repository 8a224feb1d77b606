/*
 * Renders one day's header in a purchase order list: the date in three formats, a total label with
 * the day's total amount, and beneath them one nested TransactionItemHolder row per receipt.
 * create inflates the layout with full-width params. The constructor caches the views and an
 * inflater taken from the Activity. setElement casts the item to DateTransactions and rebuilds
 * everything. The context must be an Activity, because the constructor casts it and the nested
 * holders are built from it.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.DateTransactions;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class PurchaseHeaderHolder extends BaseRowHolder {

    private TextView dateView, dayView, monthView, inView, outView;
    private LinearLayout transactionList;
    private DateTransactions data;
    private Activity activity;
    private LayoutInflater inflater;

    public PurchaseHeaderHolder(Context context, View view) {
        super(context, view);

        findViewd(getConvertView());
        // Throws ClassCastException for a context that is not an Activity; the Activity also
        // supplies the assets for the total's font.
        activity = (Activity) context;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static PurchaseHeaderHolder create(Context context, LayoutInflater inflater) {

        View v = inflater.inflate(getItemLayout(), null);
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(param);
        return new PurchaseHeaderHolder(context, v);
    }

    private void bindDay(DateTransactions data) {
        this.data = data;

        dateView.setText(DateUtils.dayFormat.format(data.getDate()));
        dayView.setText(DateUtils.getRelativeDayName(this.data.getDate()));
        monthView.setText(DateUtils.monthYearSlashFormat.format(this.data.getDate()));

        // inView carries only the R.string.tong_tien label; the amount itself goes into outView.
        inView.setText(App.getInstance().getLocalizedString(R.string.tong_tien));
        outView.setText(CurrencyFormat.formatWithCurrencySymbol(this.data.getTotalAmount()));

        // Loaded from assets on each bind and applied to the amount view only.
        Typeface fontRegular = Typeface.createFromAsset(activity.getAssets(),
                "fonts/SanFranciscoDisplay-Medium_1.otf");
        outView.setTypeface(fontRegular);

        ArrayList<InventoryReceipt> list = this.data.getTransactions();

        // The header is reused across days, so the old nested rows are removed before the current
        // day's receipts are added.
        transactionList.removeAllViews();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // A fresh holder per receipt: createView inflates its own row and must run before
                // bind, which writes into the views that createView looked up.
                TransactionItemHolder holder = new TransactionItemHolder(activity);
                holder.createView(i, null, null, inflater);
                holder.bind(list.get(i));
                transactionList.addView(holder.getConvertView());
            }
        }
    }

    private void findViewd(View view) {
        dateView = view.findViewById(R.id.date);
        dayView = view.findViewById(R.id.day);
        monthView = view.findViewById(R.id.month);
        inView = view.findViewById(R.id.in);
        outView = view.findViewById(R.id.out);
        transactionList = view.findViewById(R.id.list_transaction);
    }

    private static int getItemLayout() {
        return R.layout.item_header_list_purchase_order;
    }

    @Override
    public void setElement(Object o) {
        bindDay((DateTransactions) o);
    }

}
