/*
 * Builds a standalone row for one inventory receipt, which header rows use as a nested line rather
 * than a RecyclerView using it directly. createView inflates the layout, caches the views, tags
 * the row with the holder and makes a tap open the receipt's detail screen. bind then fills those
 * views from an InventoryReceipt. createView must be called before bind, because bind writes into
 * the views that createView finds.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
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

import app.adapter2.BaseItemHolder;

import app.util2.CurrencyFormat;

public class TransactionItemHolder extends BaseItemHolder {

    private TextView title;
    private SimpleDraweeView icon;
    private TextView amount;
    private TextView store;
    private TextView phone;
    private AppCompatActivity activity;
    private InventoryReceipt item;
    private boolean active = true;

    public TransactionItemHolder(Activity activity) {
        super(activity);
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.adapter_list_consumable_materials;
    }

    @Override
    public void createView(int i, View view, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View v;

        v = layoutInflater.inflate(getLayoutRes(), null);
        icon = v.findViewById(R.id.icon);
        title = v.findViewById(R.id.title);
        amount = v.findViewById(R.id.amount);
        phone = v.findViewById(R.id.phone);
        store = v.findViewById(R.id.store);

        setConvertView(v);

        // Storing the holder as the view's tag lets code that holds only the view get back to it.
        v.setTag(this);
        v.setOnClickListener(v1 -> onRowClick(v1));

    }

    @Override
    public void bind(Object o) {
        bindLine((InventoryReceipt) o);

    }

    private void bindLine(InventoryReceipt item) {
        String txt = "";
        this.item = item;
        icon.setImageResource(R.drawable.ic_purchase_order);
        // The shown amount includes VAT; for example, an amount of 1000 with 100 VAT is shown as
        // 1100.
        double amt = item.getAmount() + item.getAmountVat();
        amount.setText(CurrencyFormat.formatWithCurrencySymbol(amt));
        // Only good types 2 and 4 set a title; for any other type the title is empty and the
        // second line keeps whatever text it had.
        if (item.getGoodType() == 2) {
            // An extra type of "GI" selects the output label, and anything else, including null,
            // selects the enter label; the good id follows the coloured label.
            txt = "<font color=\"#F89523\">" + (("GI".equals(item.getGoodTypeExtra())) ? App.getInstance().getLocalizedString(R.string.output_adjustment) : App.getInstance().getLocalizedString(R.string.enter_adjustment)) + "</font> " + item.getGoodId();
            phone.setText(item.getDescription());
        } else if (item.getGoodType() == 4) {
            txt = "<font color=\"#F89523\">" + App.getInstance().getLocalizedString(R.string.export_cancel) + "</font> " + item.getGoodId();
            // Falls back to the warehouse name when the description is null or empty.
            if (TextUtils.isEmpty(item.getDescription()))
                phone.setText(item.getWarehouseName());
            else
                phone.setText(item.getDescription());
        }

        setHtmlText(title, txt);
    }

    private void setHtmlText(TextView v, String txt) {

        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(txt, Html.FROM_HTML_OPTION_USE_CSS_COLORS);
        } else {
            spanned = Html.fromHtml(txt);
        }
        v.setText(spanned);
        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(),
                "fonts/SanFranciscoDisplay-Regular_1.otf");
        v.setTypeface(fontRegular);
    }


    private void onRowClick(View v) {
        openDetail();
    }

    /**
     * Uses whichever receipt was last bound, because item is read at the time of the click.
     */
    private void openDetail() {
        CateKTVActivity.launchOutputAdjustment(context, item);
    }


}
