/*
 * Shows one entry of a sale's change log: the sale's start time, a transaction line, a label
 * describing the change and, for some kinds of change, the sale total. setElement casts the
 * element to a SaleChange, takes its Sale and fills in the views. The kind of change decides which
 * views are visible and which text the label gets.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.model.sale.Sale;
import app.model.sale.SaleChange;
import app.model.sale.SaleExtra;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class SaleChangeHolder extends BaseRowHolder {

    private TextView nameView;
    private TextView typePrintView;
    private TextView tranIdView;
    private TextView totalAmountView;

    public SaleChangeHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
    }

    public static SaleChangeHolder create(Context context, LayoutInflater inflater) {
        View convertView = inflater.inflate(getItemLayout(), null);
        return new SaleChangeHolder(context, convertView);
    }

    private void bind(SaleChange saleChange) {
        Sale sale = saleChange.getSaleData();
        // With no sale data the views are left as they were from any earlier binding.
        if (sale == null)
            return;
        nameView.setText(DateUtils.dateTimeDashFormat.format(sale.getStartDate()));
        // Example: short code A12, table T5 and employee E1 give "#A12 - T5 - TN: E1"; with no
        // table name it becomes "#A12 - TN: E1".
        String tranid = TextUtils.isEmpty(sale.getTableName()) ? "#" + sale.getTranShortCode() :
                "#" + sale.getTranShortCode() + " - " + sale.getTableName();
        tranid += " - TN: " + sale.getEmployeeName();
        tranIdView.setText(tranid);
        SaleExtra extra = sale.getExtraData();
        // Print actions are checked first, then merges or splits, then table switches, so a change
        // matching several categories takes the first branch.
        if (saleChange.isPrintAction()) {
            typePrintView.setVisibility(View.VISIBLE);
            totalAmountView.setVisibility(View.VISIBLE);
            if ("PRINT_CHECK_LIST".equals(saleChange.getLogType())) {
                // Check-list and provisional-invoice prints both add the count from
                // getNumberPrintCheckList after the print-count label. A print log type outside
                // the four listed leaves the label text unchanged.
                typePrintView.setText(resources.getString(R.string.fastener_invoice) + ", " +
                        resources.getString(R.string.lan_in) + " " + extra.getNumberPrintCheckList());
            } else if ("PRINT_PROVISIONAL_INVOICE".equals(saleChange.getLogType())) {
                typePrintView.setText(resources.getString(R.string.phieu_tam_tinh) + ", " +
                        resources.getString(R.string.lan_in) + " " + extra.getNumberPrintCheckList());
            } else if ("SPLIT_TWO_VAT".equals(saleChange.getLogType())) {
                typePrintView.setText(R.string.sale_slpit_two_vat);
            } else if ("KICK_POS_PDA".equals(saleChange.getLogType())) {
                typePrintView.setText(extra.getMessageModifyTable());
            }
        } else if (saleChange.isMergeOrSplit()) {
            typePrintView.setVisibility(View.VISIBLE);
            // Merges and splits hide the total, though its text is still written below.
            totalAmountView.setVisibility(View.GONE);
            typePrintView.setText(extra.getMessageModifyTable());
        } else if (saleChange.isSwitchTable()) {
            typePrintView.setVisibility(View.VISIBLE);
            totalAmountView.setVisibility(View.VISIBLE);
            typePrintView.setText(extra.getMessageModifyTable());
        } else {
            // Other changes hide both views and return before the total is formatted.
            typePrintView.setVisibility(View.GONE);
            totalAmountView.setVisibility(View.GONE);
            return;
        }

        totalAmountView.setText(CurrencyFormat.formatWithCurrencySymbol(sale.getTotalAmount()));
    }

    private void findViewd(View convertView) {
        nameView = convertView.findViewById(R.id.name);
        tranIdView = convertView.findViewById(R.id.tranid);
        typePrintView = convertView.findViewById(R.id.type_print);
        totalAmountView = convertView.findViewById(R.id.total_amount);
        getConvertView().setTag(this);
    }

    private static int getItemLayout() {
        return R.layout.item_header_sale_change_recycle;
    }

    @Override
    public void setElement(Object element) {
        bind((SaleChange) element);
    }

}
