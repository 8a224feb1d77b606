/*
 * Shows one supplier and the amount owed to them in a RecyclerView row: a fixed purchase-order
 * icon, the supplier name, the debt formatted with a currency symbol, and a labelled phone line.
 * create inflates the row at full width and content height and passes it to the constructor. The
 * constructor finds the views, sets the click, and stores the context and listener. setElement
 * fills the row, and a tap reports the supplier bound most recently.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Supplier;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;

public class SupplierDebtHolder extends BaseRowHolder {
    private SimpleDraweeView icon;
    private TextView title;
    private TextView amount;
    private TextView phone;
    private OnSupplierClickListener listener;
    private boolean enabled = true;
    public interface OnSupplierClickListener {
        void onSupplierClick(Supplier supplier);
    }

    private Supplier supplier;

    /**
     * Stores the Activity in the inherited context field. A context that is not an Activity makes
     * the cast throw ClassCastException.
     */
    public SupplierDebtHolder(final Context context, View parent, final OnSupplierClickListener listener) {
        super(context, parent);
        findViewd(getConvertView());
        this.context = (Activity) context;
        this.listener = listener;
    }

    public static SupplierDebtHolder create(final Context context, final LayoutInflater inflater, final OnSupplierClickListener listener) {
        // The null root drops the layout's root layout_ attributes, so RecyclerView params are set
        // by hand on the next line.
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SupplierDebtHolder(context, view, listener);
    }


    private void bind(final Supplier supplier) {
        this.supplier = supplier;
        // The icon is set on every bind, so each row shows the same image.
        icon.setImageResource(R.drawable.ic_purchase_order);
        title.setText(this.supplier.getSupplierName());
        amount.setText(CurrencyFormat.formatWithCurrencySymbol(this.supplier.getDebtAmount()));
        // A null or empty phone counts as missing and shows the localized "unknown" text after the
        // label. For example, "555" shows as the label, then ": 555".
        if (!TextUtils.isEmpty(this.supplier.getSupplierPhone())) {
            phone.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + this.supplier.getSupplierPhone());
        } else {
            phone.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + App.getInstance().getLocalizedString(R.string.unknown));
        }
    }

    private void findViewd(final View view) {
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        amount =  view.findViewById(R.id.amount);
        phone =  view.findViewById(R.id.phone);
        // The lambda reads supplier and listener at tap time, so it reports the latest bound
        // supplier even though it was set before either field was assigned.
        view.setOnClickListener(view1 -> listener.onSupplierClick(supplier));
    }


    private static int getItemLayout() {
        return R.layout.adapter_list_supplier_debt;
    }

    /**
     * element must be a Supplier; any other type throws ClassCastException.
     */
    public void setElement(Object element) {
        bind((Supplier) element);
    }
}
