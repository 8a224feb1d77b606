/*
 * Lets the user pick between the fund values "CASH" and "BANK" with two radio buttons, then
 * reports the choice and closes. newInstance sets the starting value and the listener. initData
 * checks the matching button before initClick attaches the change listener, so the preset check
 * does not report a fund or dismiss the dialog. After that, onFundChecked records the value, calls
 * the listener and dismisses. onStart sets the window to full size each time the dialog starts.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.util2.ViewUtils;

public class FundTypeDialog extends BaseDialogFragment {

    public interface OnFundSelectedListener {
        void onFundSelected(String fund);
    }

    protected static final String TAG = FundTypeDialog.class.getName();

    private TextView headerText;
    private View headerLayout;
    private RadioButton cashRadio;
    private RadioButton bankRadio;
    private ImageView closeButton;

    /**
     * newInstance overwrites this default; initData turns a null or empty value back into "CASH".
     */
    private String selectedFund = "CASH";

    private View dialogView;

    private OnFundSelectedListener listener;

    /**
     * An event for a button becoming unchecked is ignored, so only a button turning checked
     * selects a fund.
     */
    private void onFundChecked(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        // Each branch sets the value, tells the listener and dismisses; the listener must be
        // non-null.
        switch (compoundButton.getId()) {
            case R.id.cash_fund: {
                selectedFund = "CASH";
                listener.onFundSelected(selectedFund);
                dismiss();
            }
            break;
            case R.id.bank_fund: {
                selectedFund = "BANK";
                listener.onFundSelected(selectedFund);
                dismiss();
            }
            break;
            // Buttons with any other ID are ignored, which leaves the selection and the dialog
            // unchanged.
            default:
                break;
        }
    }

    public static FundTypeDialog newInstance(String selected, OnFundSelectedListener listener) {
        FundTypeDialog dialog = new FundTypeDialog();
        dialog.listener = listener;
        dialog.selectedFund = selected;
        return dialog;
    }

    private void initClick() {
        closeButton.setOnClickListener(v -> dismiss());
        // Both radios share one listener; onFundChecked tells them apart by view ID.
        CompoundButton.OnCheckedChangeListener onCheckedChange = (buttonView, isChecked) -> onFundChecked(buttonView, isChecked);
        cashRadio.setOnCheckedChangeListener(onCheckedChange);
        bankRadio.setOnCheckedChangeListener(onCheckedChange);
    }

    private void initData() {
        headerLayout.setBackgroundColor(App.getInstance().getColor(R.color.white));
        headerText.setText(App.getInstance().getLocalizedString(R.string.fund));
        // Worked cases: null or "" gives "CASH" and checks cash; "BANK" checks bank; any other
        // string, for example "X", also checks bank because only an exact "CASH" selects cash.
        if (TextUtils.isEmpty(selectedFund)) {
            selectedFund = "CASH";
        }
        if ("CASH".equals(selectedFund)) {
            cashRadio.setChecked(true);
            bankRadio.setChecked(false);
        } else {
            bankRadio.setChecked(true);
            cashRadio.setChecked(false);
        }
    }

    protected int getItemLayout() {
        return R.layout.dialog_fund_type_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        headerText = dialogView.findViewById(R.id.header_text);
        closeButton = dialogView.findViewById(R.id.btn_icon1);
        headerLayout = dialogView.findViewById(R.id.relativeLayout_header);
        cashRadio = dialogView.findViewById(R.id.cash_fund);
        bankRadio = dialogView.findViewById(R.id.bank_fund);
        rootView = dialogView.findViewById(R.id.parent);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    /**
     * getDialog can return null, for example when the fragment is not shown as a dialog, so the
     * size is set only when a dialog exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initClick; reversed, the preset check would fire onFundChecked,
        // report the fund and close the dialog at once.
        initData();
        initClick();
    }
}
