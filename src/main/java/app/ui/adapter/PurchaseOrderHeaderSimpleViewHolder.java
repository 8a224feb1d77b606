/*
 * Builds one date-group row for a DateTransactions: day, relative day name and month/year labels,
 * plus a nested LinearLayout holding one child row per InventoryReceipt of that day. The child
 * rows are not recycled; every bind clears the container and builds fresh PurchaseOrderHolder
 * views, so binding costs grow with the number of receipts. The constructor requires a Context
 * that is an Activity, because it casts it and uses it both to create the child holders and to
 * fetch the LayoutInflater they are inflated with.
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
import com.norrevik.fabimanager.model.accounting.DateTransactions;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;

import java.util.ArrayList;

import app.adapter2.BaseRowHolder;
import app.adapter2.PurchaseOrderHolder;
import app.util2.DateUtils;

public class PurchaseOrderHeaderSimpleViewHolder extends BaseRowHolder {
    private Activity act;
    private LayoutInflater inflater;
    private DateTransactions header;
    private TextView dateText;
    private TextView dayText;
    private TextView monthText;
    private LinearLayout transactionList;

    public PurchaseOrderHeaderSimpleViewHolder(Context context, View convertView) {
        super(context, convertView);
        findViews(getConvertView());
        // A non-Activity context, such as an application context, makes this cast throw
        // ClassCastException.
        act = (Activity)context;
        inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static PurchaseOrderHeaderSimpleViewHolder create(final Context context, final LayoutInflater inflater) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new PurchaseOrderHeaderSimpleViewHolder(context, convertView);
    }

    private static int getItemLayout() {
        return R.layout.item_header_list_purchase_order;
    }

    private void bind(DateTransactions purchaseHeader) {
        header = purchaseHeader;
        // All three labels come from the same date, each through a different DateUtils formatter.
        dateText.setText(DateUtils.dayFormat.format(header.getDate()));
        dayText.setText(DateUtils.getRelativeDayName(header.getDate()));
        monthText.setText(DateUtils.monthYearSlashFormat.format(header.getDate()));
        ArrayList<InventoryReceipt> arTransactions = this.header.getTransactions();
        // The row view is reused across days, so without clearing first the previous day's
        // receipts would stay above the new ones.
        transactionList.removeAllViews();
        // One row view per transaction of the day
        if (arTransactions.size() > 0) {
            PurchaseOrderHolder holder;
            for (int i = 0; i < arTransactions.size(); i++) {
                // Each child holder gets position i and null view and parent arguments, is bound
                // to the receipt at i, and its view is appended, so children appear in list order;
                // an empty list just leaves the cleared container empty.
                holder = new PurchaseOrderHolder(act);
                holder.createView(i, null, null, inflater);
                holder.bindItem(arTransactions.get(i));
                transactionList.addView(holder.getConvertView());
            }
        }
    }

    private void findViews(View convertView) {
        dateText = convertView.findViewById(R.id.date);
        dayText = convertView.findViewById(R.id.day);
        monthText = convertView.findViewById(R.id.month);
        transactionList = convertView.findViewById(R.id.list_transaction);
    }

    @Override
    public void setElement(Object object) {
        // The element must be a DateTransactions; any other type throws ClassCastException.
        bind((DateTransactions) object);
    }

}
