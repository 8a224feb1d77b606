/*
 * Shows one inventory receipt row (id, supplier, phone, quantity and amount) through
 * BaseItemHolder's createView and setElement cycle, and opens a detail screen when tapped. The
 * type string given at construction decides which id is shown and is also passed on to the detail
 * screen, so one class serves both receipt kinds.
 */
package app.ui.adapter;

import android.app.Activity;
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

import app.adapter2.BaseItemHolder;
import app.util2.CurrencyFormat;

public class ImExInventoryHolder extends BaseItemHolder {
    private SimpleDraweeView icon;
    private TextView title;
    private TextView amount;
    private TextView phone;
    private TextView supplier;
    private TextView quantity;

    private AppCompatActivity activity;
    private InventoryReceipt item;
    private String type;
    private boolean enabled = true;

    /**
     * The activity must be an AppCompatActivity, because it is cast here.
     */
    public ImExInventoryHolder(Activity activity, String type) {
        super(activity);
        this.activity = (AppCompatActivity) activity;
        this.type = type;
    }

    private void openDetail() {
        // Passes the receipt bound at tap time together with the holder's type.
        CateKTVActivity.launchType41(context, item, type);
    }

    private void onItemClick(View v){
        openDetail();
    }

    private void bind(InventoryReceipt object) {
        this.item = object;
        icon.setImageResource(R.drawable.ic_purchase_order);
        // With type "TYPE_EXPORT" the getGiId value is shown; any other type, null included, shows
        // getGrId.
        if ("TYPE_EXPORT".equals(type)) {
            title.setText(this.item.getGiId());
        } else {
            title.setText(this.item.getGrId());
        }
        // The quantity is shown as the localized label, a colon, then the value formatted by
        // formatFourDigits.
        quantity.setText(App.getInstance().getLocalizedString(R.string.sl) + ":" + CurrencyFormat.formatFourDigits(this.item.getQuantity()));
        supplier.setText(this.item.getSupplierName());
        phone.setText(this.item.getSupplierPhone());
        amount.setText(CurrencyFormat.formatWithCurrencySymbol(this.item.getAmount()));
    }

    protected int getLayoutId() {
        return R.layout.adapter_list_im_ex_inventory;
    }

    @Override
    public void createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // The passed convertView is never reused: a new view is always inflated, stored with
        // setConvertView and tagged with this holder.
        convertView = inflater.inflate(getLayoutId(), null);
        icon = convertView.findViewById(R.id.icon);
        title = convertView.findViewById(R.id.title);
        amount = convertView.findViewById(R.id.amount);
        phone = convertView.findViewById(R.id.phone);
        quantity = convertView.findViewById(R.id.quantity);
        supplier = convertView.findViewById(R.id.supplier);
        setConvertView(convertView);
        convertView.setTag(this);
        convertView.setOnClickListener(this::onItemClick);
    }

    @Override
    public void setElement(Object item) {
        bind((InventoryReceipt) item);
    }
}
