/*
 * Shows a supplier's name and phone in a RecyclerView row. create inflates the row at full width
 * and content height. The constructor finds the views, sets the click, and stores the context and
 * listener. setElement casts the bound object and fills both text views, and a tap hands the
 * supplier bound most recently to the listener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Supplier;

import app.adapter2.BaseRowHolder;

public class SupplierHolder extends BaseRowHolder {
    private TextView title;
    private TextView phone;
    private OnSupplierClickListener listener;
    private boolean enabled = true;
    public interface OnSupplierClickListener {
        void onSupplierClick(Supplier supplier);
    }

    private Supplier supplier;

    /**
     * The cast into the inherited context field requires an Activity, or it throws
     * ClassCastException. Setting the listener after findViewd works because the click lambda
     * reads the field only on tap.
     */
    public SupplierHolder(final Context context, View parent, final OnSupplierClickListener listener) {
        super(context, parent);
        findViewd(getConvertView());
        this.context = (Activity) context;
        this.listener = listener;
    }

    public static SupplierHolder create(final Context context, final LayoutInflater inflater, final OnSupplierClickListener listener) {
        // Inflating with a null root ignores the layout's root layout_ attributes, so the params
        // are set explicitly next.
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SupplierHolder(context, view, listener);
    }


    private void bind(final Supplier supplier) {
        this.supplier = supplier;
        title.setText(supplier.getSupplierName());
        // TextUtils.isEmpty treats both null and "" as missing, so either shows the localized
        // "unknown" text after the phone label.
        if (!TextUtils.isEmpty(this.supplier.getSupplierPhone())) {
            phone.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + this.supplier.getSupplierPhone());
        } else {
            phone.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + App.getInstance().getLocalizedString(R.string.unknown));
        }
    }

    private void findViewd(final View view) {
        title = view.findViewById(R.id.title);
        phone =  view.findViewById(R.id.phone);
        view.setOnClickListener(view1 -> listener.onSupplierClick(supplier));
    }


    private static int getItemLayout() {
        return R.layout.adapter_list_supplier;
    }

    /**
     * element must be a Supplier; any other type throws ClassCastException.
     */
    public void setElement(Object element) {
        bind((Supplier) element);
    }
}
