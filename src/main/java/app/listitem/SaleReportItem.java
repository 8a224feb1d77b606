/*
 * Non-clickable row holder for TransactionRecord entries. createView inflates the sale layout,
 * caches three text views and tags the row with this holder. bindData then shows the record's
 * status in the name slot, its short transaction id in the bill slot and its total amount with the
 * currency symbol. No click listener is attached, so the bound record is never passed outside the
 * holder.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseItemHolder;
import app.report.TransactionRecord;
import app.util2.CurrencyFormat;

public class SaleReportItem extends BaseItemHolder {
    private TransactionRecord item;
    private TextView nameView;
    private TextView billNumberView;
    private TextView revenueView;

    public SaleReportItem(Context context) {
        super(context);
    }

    private void bindSaleItem(TransactionRecord item) {
        this.item = item;
        nameView.setText(item.getStatus());
        revenueView.setText(CurrencyFormat.formatWithCurrencySymbol(item.getTotalAmount()));
        billNumberView.setText(item.getShortTranId());
    }

    protected int getLayoutId() {
        return R.layout.adapter_sale_shift_report;
    }

    public void createView(int viewType, View convertView, ViewGroup parent, LayoutInflater inflater) {
        convertView = inflater.inflate(getLayoutId(), null);
        nameView = convertView.findViewById(R.id.name);
        billNumberView = convertView.findViewById(R.id.bill_number);
        revenueView = convertView.findViewById(R.id.revenue);
        setConvertView(convertView);
        convertView.setTag(this);
    }

    public void bindData(Object object) {
        bindSaleItem((TransactionRecord) object);
    }
}
