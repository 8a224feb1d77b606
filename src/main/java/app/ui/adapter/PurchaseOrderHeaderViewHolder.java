/*
 * Builds one date-group row for a DateTransactions with the same layout as the simple header, but
 * also fills the in and out text views with a localized total label and the day's total amount.
 * Below them, a nested LinearLayout gets one PurchaseOrderViewHolder row per InventoryReceipt,
 * built fresh on every bind after the container is cleared. The constructor casts its Context to
 * Activity and keeps that Activity's LayoutInflater, so it fails for any non-Activity context.
 * create supplies the inflated row with full-width, wrap-content RecyclerView params.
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
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.DateTransactions;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;
import app.adapter2.PurchaseOrderViewHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class PurchaseOrderHeaderViewHolder extends BaseRowHolder {
    private Activity act;
    private LayoutInflater inflater;
    private DateTransactions header;
    private TextView dateText;
    private TextView dayText;
    private TextView monthText;
    private TextView inText;
    private TextView outText;
    private LinearLayout transactionList;

    public PurchaseOrderHeaderViewHolder(Context context, View convertView) {
        super(context, convertView);
        findViews(getConvertView());
        // Throws ClassCastException when the context is not an Activity.
        act = (Activity)context;
        inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static PurchaseOrderHeaderViewHolder create(final Context context, final LayoutInflater inflater) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new PurchaseOrderHeaderViewHolder(context, convertView);
    }

    private static int getItemLayout() {
        return R.layout.item_header_list_purchase_order;
    }

    private void bind(DateTransactions purchaseHeader) {
        header = purchaseHeader;
        dateText.setText(DateUtils.dayFormat.format(header.getDate()));
        dayText.setText(DateUtils.getRelativeDayName(header.getDate()));
        monthText.setText(DateUtils.monthYearSlashFormat.format(header.getDate()));
        // The in view holds a fixed localized label; the out view holds the amount.
        inText.setText(App.getInstance().getLocalizedString(R.string.tong_tien));
        // The total is read from the header as given and not recomputed from the receipts listed
        // below it.
        outText.setText(CurrencyFormat.formatWithCurrencySymbol(purchaseHeader.getTotalAmount()));
        ArrayList<InventoryReceipt> arTransactions = this.header.getTransactions();
        // Required because the reused row would otherwise keep the previous day's child rows and
        // append the new ones after them.
        transactionList.removeAllViews();
        // One row view per transaction of the day
        if (arTransactions.size() > 0) {
            PurchaseOrderViewHolder holder;
            for (int i = 0; i < arTransactions.size(); i++) {
                // Each child is created with position i and null view and parent, bound to receipt
                // i, then appended, so rows follow the list order; an empty list leaves the
                // container empty.
                holder = new PurchaseOrderViewHolder(act);
                holder.inflateView(i, null, null, inflater);
                holder.bindItem(arTransactions.get(i));
                transactionList.addView(holder.getConvertView());
            }
        }
    }

    private void findViews(View convertView) {
        dateText = convertView.findViewById(R.id.date);
        dayText = convertView.findViewById(R.id.day);
        monthText = convertView.findViewById(R.id.month);
        inText = convertView.findViewById(R.id.in);
        outText = convertView.findViewById(R.id.out);
        transactionList = convertView.findViewById(R.id.list_transaction);
    }

    @Override
    public void setElement(Object object) {
        // The element must be a DateTransactions, or the cast throws ClassCastException.
        bind((DateTransactions) object);
    }

}
