/*
 * Each call to bindElement rebuilds the group from scratch: it copies the store's methods, clears
 * the container, then creates, binds and adds one child holder per method. Every child gets the
 * same fundUid and a callback that calls notifyItemChanged on the adapter for this group's
 * position. That rebinds the whole group, so the radio icons are redrawn from the updated check
 * flags. bindElement takes the position explicitly, because the callback needs it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.PaymentMethod;
import com.norrevik.fabimanager.model.accounting.StoreInfo;

import adapter2.GroupedItemAdapter;
import app.adapter2.BaseViewHolder;

import java.util.ArrayList;

/**
 * Group row showing one store name and then its payment methods. Each method is a
 * StorePaymentViewHolder added to paymentMethodsContainer rather than a nested RecyclerView.
 */
public class PaymentMethodViewHolder extends BaseViewHolder {
    private TextView storeNameText;
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();
    private StoreInfo store;
    private LinearLayout paymentMethodsContainer;
    private GroupedItemAdapter adapter;
    private PaymentMethodListener listener;
    protected LayoutInflater inflater;
    private String fundUid;

    public PaymentMethodViewHolder(Context context, View view, GroupedItemAdapter adapter, String fundUid, PaymentMethodListener listener) {
        super(context, view);
        this.listener = listener;
        this.adapter = adapter;
        this.fundUid = fundUid;
        findViewd(getConvertView());
        // The inflater is obtained from the holder's context. bindStore passes it to each child's
        // createView.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This asks the adapter to rebind the item at pos, which runs bindStore again and rebuilds all
     * child rows.
     */
    private void refreshItem(int pos) {
        adapter.notifyItemChanged(pos);
    }

    public static PaymentMethodViewHolder create(Context context, LayoutInflater inflater, GroupedItemAdapter adapter, String fundUid, PaymentMethodListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PaymentMethodViewHolder(context, view, adapter, fundUid, listener);
    }

    private void bindStore(StoreInfo store, int pos) {
        this.store = store;

        storeNameText.setText(this.store.getStoreName());
        // Clearing first ensures that a recycled holder never shows the previous store's methods.
        paymentMethods.clear();
        paymentMethods.addAll(this.store.getPaymentMethods());
        // Old child views are removed before new ones are added. Without this, each rebind would
        // append another full set of rows.
        paymentMethodsContainer.removeAllViews();
        for (int i = 0; i < paymentMethods.size(); i++) {
            // The callback captures pos as it was passed to this bind, and it refreshes that
            // adapter position.
            StorePaymentViewHolder holder = new StorePaymentViewHolder(context, fundUid, () -> {
                refreshItem(pos);
            });
            // createView must run before bindElement, because it inflates the child layout and
            // finds the views that bindElement fills.
            holder.createView(i, null, null, inflater);
            holder.bindElement(paymentMethods.get(i));
            paymentMethodsContainer.addView(holder.getConvertView());
        }
    }

    private void findViewd(View view) {
        storeNameText = view.findViewById(R.id.area);
        paymentMethodsContainer = view.findViewById(R.id.list_tables);
    }

    private static int getItemLayout() {
        return R.layout.adapter_store_payment_method;
    }

    public void bindElement(Object o, int pos) {
        bindStore((StoreInfo) o, pos);
    }

    public interface PaymentMethodListener {
    }
}
