/*
 * Shows a read-only card for one debt record: header, customer name and phone, colored amount,
 * time, payment method and note. newInstance keeps the record both in a field and, serialized, in
 * the fragment arguments. onCreate reads the record back from the arguments, so a recreated dialog
 * can still show it. onCreateView binds the text views, and onViewCreated fills them and wires the
 * close icon.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;

import app.debt.model.DebtRecord;

public class TransactionDebtDialog extends BaseDialogFragment {
    protected static final String TAG = TransactionDebtDialog.class.getName();


    private View dialogView;
    private TextView headerText;
    private ImageView closeIcon;
    private TransactionDetailCallback listener;
    private TextView nameText,phoneText,priceText,timeText,paymentMethodText,noteText;
    private DebtRecord transaction;
    protected int getItemLayout() {
        return R.layout.dialog_transaction_debt;
    }



    public static TransactionDebtDialog newInstance(DebtRecord transaction, TransactionDetailCallback listener) {
        TransactionDebtDialog fragment = new TransactionDebtDialog();
        fragment.listener = listener;
        fragment.transaction = transaction;
        Bundle args = new Bundle();
        args.putSerializable("transaction", transaction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated dialog gets its record back from the arguments.
        if (getArguments() != null) {
            transaction = (DebtRecord) getArguments().getSerializable("transaction");
        }
    }
    private void setHtmlText(TextView mTextView, String s) {
        // The font is loaded from assets on every call and is applied after the spanned text is
        // set.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        Spanned spanned;
        // From API 24 the CSS-colors option is passed; older versions use the one-argument
        // fromHtml. In both cases the font tag's color attribute colors the amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(s, Html.FROM_HTML_OPTION_USE_CSS_COLORS);
        }
        else{
            spanned = Html.fromHtml(s);
        }
        mTextView.setText(spanned);
        mTextView.setTypeface(font);
    }
    private void initClick(){
        closeIcon.setOnClickListener(v -> {
            dismiss();
        });


    }
    private void initData(){
        String str;
        // Records of type "DEBT" get the debit-note title and a red amount. Any other type,
        // including null, gets the payment title and a blue amount.
        if ("DEBT".equals(transaction.getType())) {
            headerText.setText(App.getInstance().getLocalizedString(R.string.debit_note));
            // Example: the formatted amount is wrapped as <font color="#ED392D">amount</font>,
            // which setHtmlText turns into a colored span.
            str = "<font color=\"" + "#ED392D" +  "\">" + CurrencyFormat.formatWithCurrencySymbol(transaction.getAmount()) + "</font>";
        }else{
            headerText.setText(App.getInstance().getLocalizedString(R.string.hoa_don_thanh_toan_no));
            str = "<font color=\"" + "#005EA5" +  "\">" + CurrencyFormat.formatWithCurrencySymbol(transaction.getAmount()) + "</font>";
        }
        nameText.setText(transaction.getCustomerName());
        phoneText.setText(transaction.getCustomerPhone());
        setHtmlText(priceText,str);
        timeText.setText(DateUtils.getRelativeDayWithDateTime(transaction.getTime()));
        paymentMethodText.setText(transaction.getPaymentMethodName());
        noteText.setText(transaction.getNote());
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog has no title bar, uses the popup animation, sits on a translucent dark
        // backdrop, and closes on a touch outside.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(),null);
        headerText = dialogView.findViewById(R.id.header_text);
        rootView = dialogView.findViewById(R.id.parent);
        closeIcon = dialogView.findViewById(R.id.btn_icon1);
        nameText = dialogView.findViewById(R.id.name);
        phoneText = dialogView.findViewById(R.id.phone);
        priceText = dialogView.findViewById(R.id.price);
        timeText = dialogView.findViewById(R.id.time);
        paymentMethodText = dialogView.findViewById(R.id.pttt);
        noteText = dialogView.findViewById(R.id.note);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first, filling the views from the record that onCreate has already
        // restored.
        initData();
        initClick();
    }
    
    public interface TransactionDetailCallback {
        void onDismissed();
    }
}
