/*
 * Collects four cash-record filter values in a dialog anchored to the bottom of the screen. It
 * returns them through FilterListener when save is tapped. newInstance seeds the shift and payment
 * lists and the current shiftId, cashType, professionId and paymentMethodId. Each picker then
 * rewrites both its label and the matching field: a PopupMenu for shift, cash type and payment,
 * and a CategorySelectDialog for profession. The save click passes the fields as they stand at
 * that moment and dismisses. The profession picker opens only once a cash type is set, because the
 * category picker is built with that cash type.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;

import java.util.ArrayList;

import app.util2.ViewUtils;

import app.model.sale.PaymentMethod;

import app.report.ShiftRecord;

public class CashFilterDialog extends BaseDialogFragment {

    protected static final String TAG = CashFilterDialog.class.getName();

    private View contentView;
    private View saveButton;
    private View backButton;
    private FilterListener listener;
    private TextView shiftText;
    private TextView professionText;
    private TextView cashTypeText;
    private TextView paymentMethodText;
    private ArrayList<ShiftRecord> shifts = new ArrayList<>();
    private boolean dirty = false;
    private ArrayList<ProfessionCost> professions = new ArrayList<>();
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();
    private TextView titleText;
    /**
     * These values are handed to onFilter as they stand. The shift and payment selectors store an
     * empty string for the tat_ca entry, and the profession click checks cashType for emptiness.
     */
    private String cashType = "";
    private String professionId = "";
    private String paymentMethodId = "";
    private String shiftId = "";

    public interface FilterListener {

        /**
         * Receives the shift id, the cash type ("IN" or "OUT" once chosen here), the profession
         * value and the payment method id; any of them may be empty.
         */
        void onFilter(String shift, String cashType, String profession, String payment);
    }

    private boolean onCashTypeSelected(MenuItem item) {
        cashTypeText.setText(item.getTitle().toString());
        // Item ids come from showCashTypeMenu: id 0 (cash_in) gives "IN", and any other id gives
        // "OUT". Only id 1 (cash_out) is added besides 0.
        cashType = item.getItemId() == 0 ? "IN" : "OUT";
        return false;
    }

    private boolean onPaymentMethodSelected(MenuItem item) {
        String payment = String.valueOf(item.getTitle());
        paymentMethodText.setText(payment);
        // Payment menu items carry only their titles, so the title is the key used to find the
        // payment method id.
        selectPaymentMethod(payment);
        return false;
    }

    private void onProfessionSelected(ProfessionCost profession) {
        professionText.setText(profession.getProfessionName());
        professionId = profession.getProfessionName();
    }

    private boolean onShiftSelected(MenuItem item) {
        String shift = String.valueOf(item.getTitle());
        shiftText.setText(shift);
        selectShift(shift);
        return false;
    }

    protected int getItemLayout() {
        return R.layout.dialog_fillter_cash_in_out;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Slides in from the bottom over the trans100 background, and a tap outside the dialog
        // cancels it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are dropped; onStart sizes the
        // window to full width instead.
        contentView = inflater.inflate(getItemLayout(), null);
        titleText = contentView.findViewById(R.id.title);
        saveButton = contentView.findViewById(R.id.save);
        rootView = contentView.findViewById(R.id.parent);
        backButton = contentView.findViewById(R.id.back);

        shiftText = contentView.findViewById(R.id.shift);
        professionText = contentView.findViewById(R.id.profession);
        cashTypeText = contentView.findViewById(R.id.cash_type);
        paymentMethodText = contentView.findViewById(R.id.payment_method);

        // rootView is the base-class field; here it points at the layout's parent view.
        hideKeyboardOnTouch(rootView);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismiss path (save, back or an outside tap), so the keyboard is hidden in
        // each case.
        ViewUtils.hideKeyboard(contentView, activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // super.onStart has already shown the dialog, so the full-width, content-height size
            // applies to the visible window. getDialog is null when the fragment shows no dialog,
            // hence the check.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views found in onCreateView exist by now, so the click handlers can be bound to
        // them.
        initData();
        initClick();
    }

    private void initClick() {
        saveButton.setOnClickListener(view -> {
            // Sends the field values as they stand, including presets from newInstance that no
            // picker touched; listener is assigned only through newInstance.
            listener.onFilter(shiftId, cashType, professionId, paymentMethodId);
            dismiss();
        });

        backButton.setOnClickListener(view -> {
            dismiss();
        });

        shiftText.setOnClickListener(view -> {
            showShiftMenu();
        });

        professionText.setOnClickListener(view -> {
            // Blocks the profession picker until a cash type is chosen, because
            // CategorySelectDialog is built for that cash type.
            if (TextUtils.isEmpty(cashType)) {
                return;
            }
            showProfessionPicker();
        });

        cashTypeText.setOnClickListener(view -> {
            showCashTypeMenu();
        });

        paymentMethodText.setOnClickListener(view -> {
            showPaymentMenu();
        });
    }

    private void initData() {

    }

    private void showCashTypeMenu() {
        PopupMenu popupMenu;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(activity, cashTypeText, Gravity.END);
        } else {
            popupMenu = null;
        }
        // Ids 0 and 1 are the values onCashTypeSelected maps to "IN" and "OUT".
        popupMenu.getMenu().add(0, 0, 0, App.getInstance().getLocalizedString(R.string.cash_in));
        popupMenu.getMenu().add(1, 1, 1, App.getInstance().getLocalizedString(R.string.cash_out));
        popupMenu.setOnMenuItemClickListener(this::onCashTypeSelected);
        popupMenu.show();
    }

    private void showPaymentMenu() {
        PopupMenu popupMenu;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(activity, paymentMethodText, Gravity.END);
        } else {
            popupMenu = null;
        }
        // The tat_ca entry comes first; picking it clears paymentMethodId in selectPaymentMethod.
        popupMenu.getMenu().add(App.getInstance().getLocalizedString(R.string.tat_ca));
        for (PaymentMethod payment : paymentMethods) {
            popupMenu.getMenu().add(payment.getPaymentMethodName());
        }
        popupMenu.setOnMenuItemClickListener(this::onPaymentMethodSelected);
        popupMenu.show();
    }

    private void selectPaymentMethod(String name) {
        // The tat_ca title resets the id to empty. Otherwise the loop runs without a break: with
        // duplicate names the last match wins, and with no match the old id stays. Example: with
        // methods Cash/p1 and Card/p2, the title Card sets p2.
        if (App.getInstance().getLocalizedString(R.string.tat_ca).equals(name)) {
            paymentMethodId = "";
            return;
        }
        for (PaymentMethod payment : paymentMethods) {
            if (name.equals(payment.getPaymentMethodName())) {
                paymentMethodId = payment.getPaymentMethodId();
            }
        }
    }

    private void selectShift(String name) {
        // Same title lookup as selectPaymentMethod, keyed on shift code: tat_ca clears shiftId, a
        // matching code sets that shift's id, and no match keeps the old value.
        if (App.getInstance().getLocalizedString(R.string.tat_ca).equals(name)) {
            shiftId = "";
            return;
        }
        for (ShiftRecord shift : shifts) {
            if (name.equals(shift.getShiftCode())) {
                shiftId = shift.getShiftId();
            }
        }
    }

    private void showProfessionPicker() {
        // The chosen category comes back through onProfessionSelected, which updates the label and
        // professionId.
        CategorySelectDialog dialog = CategorySelectDialog.newInstance(cashType, this::onProfessionSelected);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    private void showShiftMenu() {
        PopupMenu popupMenu;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(activity, shiftText, Gravity.END);
        } else {
            popupMenu = null;
        }
        // Titles added here are matched back to shift ids by selectShift, because the items carry
        // no ids of their own.
        popupMenu.getMenu().add(App.getInstance().getLocalizedString(R.string.tat_ca));
        for (ShiftRecord shift : shifts) {
            popupMenu.getMenu().add(shift.getShiftCode());
        }
        popupMenu.setOnMenuItemClickListener(this::onShiftSelected);
        popupMenu.show();
    }

    public static CashFilterDialog newInstance(ArrayList<ShiftRecord> shifts, ArrayList<PaymentMethod> paymentMethods,
                                               String shift, String cashType, String profession, String payment, FilterListener listener) {

        // Values go straight into fields rather than into an arguments Bundle, and the two lists
        // are held by reference.
        CashFilterDialog fragment = new CashFilterDialog();
        fragment.shiftId = shift;
        fragment.cashType = cashType;
        fragment.professionId = profession;
        fragment.paymentMethodId = payment;
        fragment.listener = listener;
        fragment.shifts = shifts;
        fragment.paymentMethods = paymentMethods;

        return fragment;
    }
}
