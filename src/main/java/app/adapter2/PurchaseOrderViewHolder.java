/*
 * Shows one InventoryReceipt as a purchase-order list row and opens it on tap. inflateView
 * inflates the layout, caches the icon, title, amount, phone and store views and sets the click
 * handler, so it must run before bindItem. bindItem casts the item and fills those views. The
 * click reads the receipt kept by the last bind.
 */
package app.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.InventoryReceipt;
import com.norrevik.fabimanager.model.accounting.UserSession;

import app.util2.CurrencyFormat;

public class PurchaseOrderViewHolder extends BaseItemHolder {
    private boolean active = true;
    private AppCompatActivity activity;
    private InventoryReceipt purchaseOrder;

    private SimpleDraweeView icon;
    private TextView title;
    private TextView amount;
    private TextView phone;
    private TextView store;


    /**
     * The activity must be an AppCompatActivity, or the cast throws.
     */
    public PurchaseOrderViewHolder(Activity activity) {
        super(activity);
        this.activity = (AppCompatActivity) activity;
    }


    private void onRowClick(View view) {
        openCateKtv();
    }

    /**
     * Opens the bound receipt through CateKTVActivity.launchType41, tagged TYPE_IMPORT.
     */
    private void openCateKtv() {
        UserSession.loadSession();
        CateKTVActivity.launchType41(context, purchaseOrder, "TYPE_IMPORT");
    }

    private void bindPurchaseOrder(InventoryReceipt purchaseOrder) {
        this.purchaseOrder = purchaseOrder;

        // The icon is a fixed drawable, so every purchase-order row shows the same one.
        icon.setImageResource(R.drawable.ic_purchase_order);
        title.setText(this.purchaseOrder.getSupplierName());
        // The shown amount includes VAT: amount 1000 with VAT 100 is formatted as 1100.
        amount.setText(CurrencyFormat.formatWithCurrencySymbol(this.purchaseOrder.getAmount() + this.purchaseOrder.getAmountVat()));
        // A missing or empty supplier phone still shows the phone label, followed by the localized
        // unknown text.
        if (!TextUtils.isEmpty(this.purchaseOrder.getSupplierPhone())) {
            this.phone.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + this.purchaseOrder.getSupplierPhone());
        } else {
            this.phone.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + App.getInstance().getLocalizedString(R.string.unknown));
        }

        this.store.setText(this.purchaseOrder.getStoreName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_list_purchase_order;
    }

    @Override
    public void inflateView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        amount = view.findViewById(R.id.amount);
        phone = view.findViewById(R.id.phone);
        store = view.findViewById(R.id.store);

        setConvertView(view);
        view.setTag(this);

        view.setOnClickListener(v -> onRowClick(v));
    }

    public void bindItem(Object item) {
        InventoryReceipt purchaseOrder = (InventoryReceipt) item;
        bindPurchaseOrder(purchaseOrder);
    }
}
