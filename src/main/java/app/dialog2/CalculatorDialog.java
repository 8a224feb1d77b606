/*
 * Shows a calculator keypad anchored to the bottom of the screen, edits an EditText that belongs
 * to the caller, and evaluates the typed text when the dialog closes. newInstance stores the field
 * and the CalculatorCallback. onCreateView builds the CalculatorKeypad, and onViewCreated connects
 * keys, focus and touch handlers to the field through initData and configureInput. While the field
 * has focus, each key is applied and the field's whole text is sent to onResult. On dismiss the
 * text is cleaned, evaluated with exp4j, rounded and formatted, then reported once more and
 * followed by onDismissed.
 */
package app.dialog2;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.Expression;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.customview.CalculatorKeypad;

import app.util2.CurrencyFormat;
import app.util2.ViewUtils;

public class CalculatorDialog extends BaseDialogFragment {
    protected int getItemLayout() {
        return R.layout.dialog_calculator_keybroad_fragment;
    }
    protected static final String TAG = CalculatorDialog.class.getName();
    private View dialogView;
    private EditText inputField;
    private TextView createButton;

    private CalculatorKeypad keyboard;
    private CalculatorCallback listener;

    public interface CalculatorCallback {
        void onDismissed();
        void onResult(String finalValue);
    }
    // event

    private String stripTrailingOperator(String input) {
        String str = input;
        // Only one character is removed, so "12+" becomes "12" but "12+-" keeps its "+". A
        // trailing operator would make the exp4j build fail.
        if (str.endsWith("+") ||
                str.endsWith("-") ||
                str.endsWith("*") ||
                str.endsWith("/") ||
                str.endsWith("x") ||
                str.endsWith("÷")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    private void onKeyPressed(int code){
        // Keys are ignored until the field is focusable. prepareFocus turns focusability on 500 ms
        // after a touch.
        if (inputField.isFocusable()) {
            keyboard.applyKey(inputField,code);
        }
    }
    private void onCloseClicked(View v){
        dismiss();
    }
    private void commitInput(EditText target, int code) {
        // The field's full current text, not just the key, goes to onResult, so the caller hears
        // about every key press.
        keyboard.applyKey(target, code);
        listener.onResult(target.getText().toString());
    }
    private void hideSoftKeyboard(EditText target) {
        ViewUtils.hideKeyboard(target, activity);
    }
    private void onFocusChanged(EditText target, View v, boolean hasFocus) {
        if (hasFocus) {
            keyboard.show();
            // This replaces the listener set in initData, so from now on each key passes through
            // commitInput and is reported.
            keyboard.setKeyListener(code -> {
                commitInput(target, code);
            });
            // The soft keyboard is hidden twice: once right away on the next line, and once in a
            // posted call that runs after work already queued on the field.
            target.post(() -> hideSoftKeyboard(target));
            ViewUtils.hideKeyboard(target, activity);
        } else {
            // When focus is lost, the keypad is hidden but its listener is left as commitInput.
            keyboard.hide();
        }
    }
    private void prepareFocus(EditText target) {
        target.setFocusable(true);
        keyboard.show();
    }
    private boolean onTouchInput(EditText target, View v, MotionEvent m) {
        // Returning false leaves the touch to the EditText's own handling. Half a second later the
        // field becomes focusable and the keypad is shown.
        target.postDelayed(() -> prepareFocus(target), 500);
        return false;
    }
    //data
    public static CalculatorDialog newInstance(EditText target, CalculatorCallback listener) {
        CalculatorDialog fragment = new CalculatorDialog();
        fragment.inputField = target;
        fragment.listener = listener;
        return fragment;
    }
    private void initData() {
        keyboard.show();
        configureInput(inputField);
        // This first listener goes through onKeyPressed, which checks focusability. onFocusChanged
        // swaps it out once the field gains focus.
        keyboard.setKeyListener(code -> onKeyPressed(code));
        createButton.setOnClickListener(v -> onCloseClicked(v));
    }

    protected void configureInput(EditText input) {
        input.setOnFocusChangeListener((v, hasFocus) -> {
            onFocusChanged(input, v, hasFocus);
        });
        // With the multi-line flag and no horizontal scrolling, long expressions wrap onto up to
        // five lines and scroll vertically past that. The cursor stays hidden.
        input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setHorizontallyScrolling(false);
        input.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        input.setVerticalScrollBarEnabled(true);
        input.isVerticalScrollBarEnabled();
        input.setMinLines(1);
        input.setMaxLines(5);
        input.setCursorVisible(false);
        input.setOnTouchListener((v, m) -> {
            return onTouchInput(input, v, m);
        });
    }
    //lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations;
        // The dialog sits at the bottom with no dimming, so the screen above the keypad stays
        // visible and undarkened. A touch outside cancels the dialog.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        // This transparent resource replaces the drawable set on the line before.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setDimAmount(0.0f);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        createButton = dialogView.findViewById(R.id.create);
        keyboard = new CalculatorKeypad(dialogView.findViewById(R.id.number_keyboard));
        return dialogView;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dialog edits the caller's EditText from newInstance and reads the expression back
        // from it here. A dialog recreated by the system has no field or listener, and reports
        // nothing.
        if (inputField == null) {
            return;
        }
        String inputText = inputField.getText().toString();
        if(!TextUtils.isEmpty(inputText)) {

            // Example: "1,250x4" loses its comma, becomes "1250*4", and exp4j evaluates it to
            // 5000.0. Every "x" in the text is replaced, and so is every "÷".
            String s = inputText.replaceAll(",", "");
            s = s.replaceAll("x", "*");
            s = s.replaceAll("÷", "/");
            s = stripTrailingOperator(s);
            double d = 0;
            try {
                ExpressionBuilder parser = new ExpressionBuilder(s);
                Expression expression = parser.build();
                d = expression.evaluate();
                // Math.round returns a long, so fractions are rounded to the nearest whole number
                // before formatting. For example, 10/4 = 2.5 becomes 3.
                s = CurrencyFormat.formatFourDigits(Math.round(d));
            }catch(ArithmeticException | IllegalArgumentException e){
                // An expression that can't be evaluated is handed back as it was typed.
                s = inputText;
            }
            // Receives either the formatted result or the raw text. An empty field skips onResult
            // but still reaches onDismissed.
            listener.onResult(s);
        }
        listener.onDismissed();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window fills the screen width and wraps its height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field lives on the screen that opened the dialog, so a dialog recreated by the
        // system has none to edit, and closes.
        if (inputField == null) {
            dismiss();
            return;
        }
        initData();
    }
}
