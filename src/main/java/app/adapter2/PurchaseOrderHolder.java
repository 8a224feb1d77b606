/*
 * Shows an InventoryReceipt as a list row: the profession's image and name, the issue amount with
 * currency, and the supplier phone. createView inflates the layout, finds the views and attaches a
 * click handler, and bindItem then fills the views. A click loads the user session and opens the
 * payment screen for the order bound most recently.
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
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.UserSession;

import app.util2.CurrencyFormat;

public class PurchaseOrderHolder extends BaseItemHolder {

    private AppCompatActivity activity;

    private TextView store;
    private TextView phone;
    private TextView amount;
    private TextView title;
    private SimpleDraweeView icon;

    private InventoryReceipt order;

    private boolean clickable = true;

    public PurchaseOrderHolder(Activity context
                               ) {
        super(context);
        activity = (AppCompatActivity) context;
    }

    /**
     * The session load runs before the launch. The order passed is the one bindOrder stored last,
     * and it is null if the row is clicked before any bind.
     */
    private void openCreatePayment() {
        UserSession.loadSession();
        CateKTVActivity.launchCreatePayment(context, order);
    }

    private void onItemClick(View view) {
        openCreatePayment();
    }

    private void bindOrder(InventoryReceipt order) {
        this.order = order;
        // The image and title come from the receipt's ProfessionCost, so getProfession must not
        // return null.
        ProfessionCost cost = this.order.getProfession();
        icon.setImageURI(cost.getProfessionImage());
        title.setText(cost.getProfessionName());
        amount.setText(CurrencyFormat.formatWithCurrencySymbol(this.order.getIssueAmount()));

        // If the supplier phone is missing or empty, the localized unknown text is shown after the
        // label instead.
        if (!TextUtils.isEmpty(this.order.getSupplierPhone())) {
            phone.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + this.order.getSupplierPhone());
        } else
            phone.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + App.getInstance().getLocalizedString(R.string.unknown));

        // The store name is set, but the store view is hidden on every bind.
        store.setVisibility(View.GONE);
        store.setText(this.order.getStoreName());
    }

    protected int getLayoutId() {
        return R.layout.adapter_list_purchase_order;
    }

    public void createView(int position, View convertView, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(getLayoutId(), null);

        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        amount = view.findViewById(R.id.amount);
        phone = view.findViewById(R.id.phone);
        store = view.findViewById(R.id.store);

        setConvertView(view);
        view.setTag(this);

        view.setOnClickListener(v -> onItemClick(v));
    }

    public void bindItem(Object object) {
        bindOrder((InventoryReceipt) object);
    }
}
