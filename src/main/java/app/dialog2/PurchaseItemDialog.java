/*
 * Bottom-sheet dialog that edits the quantity, price, discount and VAT of one purchase item and
 * hands the item back through a listener. Text watchers on the four inputs and the discount switch
 * all lead into recalculateTotal. It reads the line total that the watchers render as text in
 * totalLabel, applies the discount and then VAT, and writes the result to totalAmount. The clamped
 * discount and VAT it leaves in discountRate and vatRate are what submit later copies onto the
 * item. initData runs before initClick, so the item's starting price is written before the
 * recalculating watchers are attached.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.NumberTextWatcher;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.kyleduo.switchbutton.SwitchButton;

import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

public class PurchaseItemDialog extends BaseDialogFragment {
    protected static final String TAG = PurchaseItemDialog.class.getName();

    /**
     * Both the listener and the item are set only by newInstance and are not stored in fragment
     * arguments, so a fragment recreated by the system through its no-arg constructor has neither.
     */
    private OnItemSavedListener callback;
    private PurchaseItem purchaseItem;

    private View dialogView;

    private TextView titleText;
    private View backButton;
    private View saveButton;

    private EditText quantityInput;
    private EditText priceInput;
    private TextView totalLabel;
    private EditText discountInput;
    private EditText vatInput;
    private TextView unitPriceTitle;
    private SwitchButton discountSwitch;
    private TextView totalAmount;
    private TextView unitDiscountLabel;

    /**
     * Follows the switch: "TYPE_AMOUNT" when checked, "TYPE_PERCENT" otherwise; submit uses it to
     * choose which item setter receives discountRate.
     */
    private String discountType = "TYPE_PERCENT";
    /**
     * Last VAT percentage accepted by recalculateTotal, already clamped to at most 100.
     */
    private double vatRate = 0;
    /**
     * Last discount value from recalculateTotal: a percentage clamped to 100 in percent mode, or
     * an absolute amount in amount mode.
     */
    private double discountRate = 0;
    private double subtotal = 0;
    private double discountAmount = 0;

    public interface OnItemSavedListener {
        void onItemSaved(PurchaseItem item);
    }

    // =========================================================================
    // SETUP
    // =========================================================================

    protected int getItemLayout() {
        return R.layout.dialog_select_item_purchase;
    }

    public static PurchaseItemDialog newInstance(PurchaseItem item, OnItemSavedListener callback) {
        PurchaseItemDialog fragment = new PurchaseItemDialog();
        fragment.callback = callback;
        fragment.purchaseItem = item;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The slide animation plus bottom gravity make the dialog appear as a sheet anchored to
        // the bottom of the screen.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            // Applied in onStart because the window exists by then; the width spans the screen and
            // the height follows the content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so its size is governed by the window layout set in onStart.
        dialogView = inflater.inflate(getItemLayout(), null);
        titleText = dialogView.findViewById(R.id.title);
        backButton = dialogView.findViewById(R.id.back);
        saveButton = dialogView.findViewById(R.id.save);

        rootView = dialogView.findViewById(R.id.parent);

        quantityInput = dialogView.findViewById(R.id.quantity);
        priceInput = dialogView.findViewById(R.id.price);
        totalLabel = dialogView.findViewById(R.id.thanh_tien);
        unitPriceTitle = dialogView.findViewById(R.id.title_price);
        discountSwitch = dialogView.findViewById(R.id.switch_discount_values);
        discountInput = dialogView.findViewById(R.id.discount);
        vatInput = dialogView.findViewById(R.id.vat);
        totalAmount = dialogView.findViewById(R.id.total_amount);
        unitDiscountLabel = dialogView.findViewById(R.id.unit_discount);

        // This formatter is registered before the recalculating price watcher added in initClick.
        priceInput.addTextChangedListener(new NumberTextWatcher(priceInput));

        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData writes the stored price while only the formatter listens, so no
        // total is computed until the user edits quantity or price.
        initData();
        initClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes any open keyboard through the inflated view when the dialog goes away, whichever
        // way it was dismissed.
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    // =========================================================================
    // INITIALIZATION
    // =========================================================================

    private void onDiscountSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        onDiscountTypeChanged();
    }

    private void onDiscountTypeChanged() {
        // The switch state is the source of truth; discountType is derived from it again on every
        // toggle, and the total is recomputed with the new reading of the same discount number.
        if (discountSwitch.isChecked()) {
            discountType = "TYPE_AMOUNT";
            // The unit label beside the discount field shows the currency sign in amount mode and
            // a percent sign in percent mode.
            unitDiscountLabel.setText("\u0111");
        } else {
            discountType = "TYPE_PERCENT";
            unitDiscountLabel.setText("%");
        }
        recalculateTotal();
    }

    private void recalculateTotal() {
        // Recomputes the payable total from scratch on every call, parsing back the line total
        // that the quantity and price watchers render into totalLabel. Example in percent mode: a
        // line total of 200000 with discount 10 and VAT 10 gives 200000 - 20000 = 180000, then
        // 180000 + 18000 = 198000.
        boolean isAmountDiscount = discountSwitch.isChecked();
        double discountValue = CurrencyFormat.parseNumber(discountInput.getText().toString());
        double totalPrice = CurrencyFormat.parseNumber(totalLabel.getText().toString());
        double thanhTien = 0;

        // Percent mode caps the discount at 100 and rewrites the field so the user sees the cap;
        // the result stays 0 when there is no line total.
        if (!isAmountDiscount) {
            if (discountValue > 100) {
                discountInput.setText(CurrencyFormat.formatFourDigits(100));
                discountInput.setSelection(discountInput.getText().length());
                discountValue = 100;
            }
            if (totalPrice > 0) {
                thanhTien = totalPrice - ((totalPrice * discountValue) / 100);
            }
        } else {
            // Amount mode rewrites the field with its formatted value on every pass. That setText
            // fires the discount watcher, which detaches itself before recalculating, so nesting
            // stops after one extra pass. A discount larger than the line total gives a negative
            // result, and the positivity check below then skips VAT.
            discountInput.setText(CurrencyFormat.formatFourDigits(discountValue));
            discountInput.setSelection(discountInput.getText().length());
            if (totalPrice > 0) {
                thanhTien = totalPrice - discountValue;
            }
        }
        discountRate = discountValue;

        double vat = CurrencyFormat.parseNumber(vatInput.getText().toString());
        // VAT is capped at 100 the same way; rewriting the field fires the VAT watcher once, and
        // it also detaches itself.
        if (vat > 100) {
            vatInput.setText(CurrencyFormat.formatFourDigits(100));
            vatInput.setSelection(vatInput.getText().length());
            vat = 100;
        }
        // VAT is added on top of the discounted amount, not on the raw line total.
        if (thanhTien > 0 && vat > 0) {
            thanhTien = thanhTien + ((thanhTien * vat) / 100);
        }
        vatRate = vat;

        totalAmount.setText(CurrencyFormat.formatWithCurrencySymbol(thanhTien));
    }

    private void submit() {
        // Quantity is checked before price, so only the first empty field is reported, and the
        // item is left untouched when either field is empty.
        String strPrice = priceInput.getText().toString();
        String strQuantity = quantityInput.getText().toString();
        if (TextUtils.isEmpty(strQuantity)) {
            String message = App.getInstance().getLocalizedString(R.string.quantity) + " " + App.getInstance().getLocalizedString(R.string.not_empty);
            ToastUtil2.showToastMessage(activity, message);
            return;
        }

        if (TextUtils.isEmpty(strPrice)) {
            String message = App.getInstance().getLocalizedString(R.string.price) + " " + App.getInstance().getLocalizedString(R.string.not_empty);
            ToastUtil2.showToastMessage(activity, message);
            return;
        }

        // Accepts a comma as the decimal separator, so "1,5" becomes 1.5; the price instead goes
        // through CurrencyFormat.parseNumber, which matches how the formatter writes it.
        strQuantity = strQuantity.replaceAll(",", ".");
        purchaseItem.setQuantity(Double.parseDouble(strQuantity));
        purchaseItem.setPrice(CurrencyFormat.parseNumber(strPrice));

        // The same discountRate lands in a different item field depending on mode: an absolute
        // amount or a percentage.
        if ("TYPE_AMOUNT".equals(discountType)) {
            purchaseItem.setDiscountAmount(discountRate);
        } else {
            purchaseItem.setDiscount(discountRate);
        }

        purchaseItem.setVat(vatRate);

        // The listener receives the same instance that was passed to newInstance, now updated, and
        // then the dialog closes.
        callback.onItemSaved(purchaseItem);
        dismiss();
    }

    private static double parseQuantity(String text) {
        try {
            // Used by the watchers so partial input does not throw: "2,5" yields 2.5, and text
            // such as "." yields 0.
            return Double.parseDouble(text.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setStyledText(TextView textView, String source) {
        // The font is loaded from assets on every call. On Android N and later the source is
        // parsed as HTML with CSS colours honoured, so the grey font span in the unit-price title
        // is rendered; older versions receive the source string unchanged.
        Typeface typefaceBold = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Medium_1.otf");
        textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(source, Html.FROM_HTML_OPTION_USE_CSS_COLORS) : source);
        textView.setTypeface(typefaceBold);
    }

    private void initClick() {
        // Every listener registered here except back and save ends in recalculateTotal.
        discountSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDiscountSwitchChanged(buttonView, isChecked));

        backButton.setOnClickListener(v -> dismiss());

        saveButton.setOnClickListener(v -> submit());

        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Line total = quantity × price, e.g. 3 × 45000 = 135000, rendered into
                // totalLabel, where recalculateTotal reads it back. It stays 0 while the price
                // field is empty.
                String strPrice = priceInput.getText().toString();
                double totalPrice = 0;
                if (s.length() > 0) {
                    if (strPrice.length() > 0) {
                        totalPrice = parseQuantity(s.toString()) * CurrencyFormat.parseNumber(strPrice);
                    }
                } else {
                    // A cleared field is refilled with "0", which re-enters this watcher with "0"
                    // before the outer call finishes, so the field is not left empty.
                    quantityInput.setText("0");
                }

                totalLabel.setText(CurrencyFormat.formatWithCurrencySymbol(totalPrice));
                recalculateTotal();
            }
        });

        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the quantity watcher, with the price side parsed as currency and the
                // quantity side through parseQuantity.
                String strQuantity = quantityInput.getText().toString();

                double totalPrice = 0;
                if (s.length() > 0) {
                    if (strQuantity.length() > 0) {
                        totalPrice = CurrencyFormat.parseNumber(s.toString()) * parseQuantity(strQuantity);
                    }
                } else {
                    // An empty price is refilled with "0" the same way and re-enters this watcher
                    // once; the formatter registered in onCreateView also sees the change.
                    priceInput.setText("0");
                }

                totalLabel.setText(CurrencyFormat.formatWithCurrencySymbol(totalPrice));
                recalculateTotal();
            }
        });

        discountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached while recalculating, since the recalculation rewrites this field
                discountInput.removeTextChangedListener(this);
                recalculateTotal();
                discountInput.addTextChangedListener(this);
            }
        });

        vatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same detach and reattach as the discount watcher, because recalculateTotal
                // rewrites the VAT field when the value exceeds 100.
                vatInput.removeTextChangedListener(this);
                recalculateTotal();
                vatInput.addTextChangedListener(this);
            }
        });
    }

    // =========================================================================
    // DATA BINDING
    // =========================================================================

    private void initData() {
        // Only the title, price and unit-price heading are filled here; quantity, discount and VAT
        // are not set by this method.
        if (purchaseItem != null) {
            titleText.setText(purchaseItem.getItemName());
            priceInput.setText(CurrencyFormat.formatFourDigits(purchaseItem.getPrice()));

            // The unit name is wrapped in a grey font tag that setStyledText renders as HTML after
            // the localized unit-price label.
            String unitPrice = App.getInstance().getLocalizedString(R.string.unit_price) + "<font color=\"#AAAAAA\">( đ/" + purchaseItem.getUnitName() + " )</font>";
            setStyledText(unitPriceTitle, unitPrice);
        }
    }
}
