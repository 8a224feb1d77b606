/*
 * Shows one material cost line and lets the user type a declared unit cost, recomputing the line
 * total as they type. The constructor wires two text watchers on the money field once; the second
 * writes each parsed value straight into the bound MaterialCost, so the holder and the item share
 * that value. bindMaterial uses the shared StatusFilterAdapter status and the item's isIvt flag to
 * choose between an editable field and a read-only HTML summary. It also flags unusual costs with
 * an icon and a row click that reports to MaterialSelectListener. A declared cost of -1 means none
 * has been entered.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.NumberTextWatcher;
import com.norrevik.fabimanager.model.accounting.MaterialCost;

import app.adapter2.BaseRowHolder;

import adapter2.StatusFilterAdapter;

import app.util2.CurrencyFormat;

public class MaterialItemHolder extends BaseRowHolder {

    private TextView itemName;
    private TextView quantityView;
    private TextView priceView;
    private EditText moneyInput;
    private TextView totalView;
    private MaterialSelectListener listener;
    private View rowView;
    /**
     * Shared with the owning adapter; only its status field is read, and only the value "open"
     * allows editing.
     */
    private StatusFilterAdapter editState;

    private MaterialCost material;

    public MaterialItemHolder(Context context, View convertView, StatusFilterAdapter status, MaterialSelectListener listener) {
        super(context, convertView);
        this.listener = listener;
        editState = status;
        findViewd(getConvertView());
    }

    private void findViewd(View view) {
        itemName = view.findViewById(R.id.item_name);
        moneyInput = view.findViewById(R.id.money);
        priceView = view.findViewById(R.id.price);
        quantityView = view.findViewById(R.id.quantity);
        totalView = view.findViewById(R.id.total_amount);
        rowView = view.findViewById(R.id.parent);


        moneyInput.addTextChangedListener(new NumberTextWatcher(moneyInput));
        // Fires on every change, including the setText calls made during binding, so material must
        // already point at the bound item before the field is filled.
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double money = CurrencyFormat.parseNumber(s.toString());
                material.setPriceCostDeclaration(money);

                // Example: a parsed value of 2500 and a quantity of 4 give 10000, shown after "=
                // ".
                double a = material.getPriceCostDeclaration() * material.getQuantity();
                totalView.setText("= " + CurrencyFormat.formatWithCurrencySymbol(a));
            }
        });
    }

    /**
     * Used for ivt items, whose money field is hidden; it reports the same item as onRowClick.
     */
    private void onHiddenRowClick(View view) {
        listener.onItemSelected(material);
    }

    private static int getItemLayout() {
        return R.layout.adapter_item_material;
    }

    private void onRowClick(View view) {
        listener.onItemSelected(material);
    }

    public static MaterialItemHolder create(Context context, LayoutInflater inflater, StatusFilterAdapter status, MaterialSelectListener listener) {
        View convert = inflater.inflate(getItemLayout(), null);
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        convert.setLayoutParams(param);

        return new MaterialItemHolder(context, convert, status, listener);
    }

    private void bindMaterial(MaterialCost item) {
        // Assigned before moneyInput.setText below, because that call triggers the watcher that
        // writes into material; if it were assigned later, the parsed text would land in the
        // previously bound item.
        this.material = item;
        itemName.setText(material.getItemName() + "\n" + material.getItemId());
        priceView.setText(App.getInstance().getLocalizedString(R.string.gia_ban) + " " + CurrencyFormat.formatWithCurrencySymbol(material.getPrice()));

        double a = 0, p = 0;
        // When the cost is -1, a and p both stay 0, so the total reads zero and the flag test
        // below treats the line as having no cost.
        if (material.getPriceCostDeclaration() != -1) {
            moneyInput.setText(CurrencyFormat.formatFourDigits(material.getPriceCostDeclaration()));
            a = material.getPriceCostDeclaration() * material.getQuantity();
            p = material.getPriceCostDeclaration();
        } else {
            moneyInput.setText("");
            // Setting the empty text has just run the watcher, which stored whatever it parsed
            // from the empty string; this line restores the -1 marker.
            material.setPriceCostDeclaration(-1);
        }

        quantityView.setText(App.getInstance().getLocalizedString(R.string.sl) + ": " + CurrencyFormat.formatFourDigits(material.getQuantity()) + " x ");

        String text = "";
        // Cleared on every bind because the row is reused; only flagged lines get a click listener
        // again below.
        rowView.setOnClickListener(null);
        if ("open".equals(editState.status)) {
            if (material.isIvt()) {
                moneyInput.setVisibility(View.INVISIBLE);
                moneyInput.setEnabled(false);
                quantityView.setVisibility(View.GONE);

                // Flag unit prices that are missing or at least 1.5 times the selling price
                if ((p > material.getPrice() && (p / material.getPrice()) >= 1.5) || p == 0) {
                    rowView.setOnClickListener(v -> onHiddenRowClick(v));
                    totalView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_i_63, 0);

                    // The cost is wrapped in bold with its own font colour so the flagged value
                    // stands out in the read-only summary.
                    text = App.getInstance().getLocalizedString(R.string.sl) + ": " + CurrencyFormat.formatFourDigits(material.getQuantity()) +
                            " x " +
                            "<b><font color=\"#ED392D\">" + CurrencyFormat.formatFourDigits(p) + "</font></b>" + " = " +
                            CurrencyFormat.formatWithCurrencySymbol(a);
                } else {
                    totalView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    text = App.getInstance().getLocalizedString(R.string.sl) + ": " + CurrencyFormat.formatFourDigits(material.getQuantity()) +
                            " x " +
                            "<b><font color=\"#363636\">" + CurrencyFormat.formatFourDigits(p) + "</font></b>" + " = " +
                            CurrencyFormat.formatWithCurrencySymbol(a);
                }


            } else {
                // The same test as for ivt items. Example: with a selling price of 100, a cost of
                // 150 gives a ratio of 1.5 and is flagged, and a cost of 140 gives 1.4 and is not.
                // A cost of 0 is always flagged.
                if ((p > material.getPrice() && (p / material.getPrice()) >= 1.5) || p == 0) {
                    rowView.setOnClickListener(v -> onRowClick(v));
                    totalView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_i_63, 0);
                } else
                    totalView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                moneyInput.setEnabled(true);
                moneyInput.setVisibility(View.VISIBLE);
                quantityView.setVisibility(View.VISIBLE);
                // Here the editable field already holds the cost, so the total view shows only the
                // product.
                text = "= " + CurrencyFormat.formatWithCurrencySymbol(a);
            }
        } else {
            // Any status other than "open" makes the line read-only, with quantity, cost and total
            // merged into one HTML line.
            totalView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            moneyInput.setEnabled(false);
            moneyInput.setVisibility(View.INVISIBLE);
            quantityView.setVisibility(View.GONE);

            text = App.getInstance().getLocalizedString(R.string.sl) + ": " + CurrencyFormat.formatFourDigits(material.getQuantity()) +
                    " x " +
                    "<b><font color=\"#363636\">" + CurrencyFormat.formatFourDigits(p) + "</font></b>" + " = " +
                    CurrencyFormat.formatWithCurrencySymbol(a);
        }
        setAmountHtml(totalView, text);
    }

    private void setAmountHtml(TextView v, String txt) {
        // The typeface is loaded from assets every time a total is drawn.
        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(),
                "fonts/SanFranciscoDisplay-Regular_1.otf");

        Spanned spanned;
        // From Android N the CSS-colour flag is passed; older versions use the one-argument
        // overload, which was deprecated in API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(txt, Html.FROM_HTML_OPTION_USE_CSS_COLORS);
        } else {
            spanned = Html.fromHtml(txt);
        }

        v.setText(spanned);
        v.setTypeface(fontRegular);
    }

    @Override
    public void setElement(Object o) {
        bindMaterial((MaterialCost) o);
    }

    public interface MaterialSelectListener {
        void onItemSelected(MaterialCost item);
    }
}
