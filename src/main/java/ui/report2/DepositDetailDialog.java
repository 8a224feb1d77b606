/*
 * Shows one deposit record read-only in a dialog anchored to the bottom of the screen: customer
 * name and phone, formatted amount, payment method, relative process time, note, joined item names
 * and a coloured status badge. newInstance must be given the record before the dialog is shown.
 * onCreateView looks up the labels, and onViewCreated then sets the title, fills the labels
 * through bindDeposit and makes the back icon dismiss the dialog. Dismissing also hides the soft
 * keyboard.
 */
package ui.report2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.dialog2.BaseDialogFragment;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ViewUtils;

import deposit.DepositRecord;

public class DepositDetailDialog extends BaseDialogFragment{
    protected static final String TAG2 = DepositDetailDialog.class.getName();
    private String emptyText = "";

    private ImageView imgBack;
    private TextView txtTitle, tvItemName, tvTime, tvMethod, tvStatus, tvPrice, tvName, tvNote, tvPhoneNumber;
    private View rootView;
    /**
     * Set only through newInstance; when it is null, initData skips binding and only the title is
     * filled.
     */
    private DepositRecord depositRecord;
    private Handler handler = new Handler();
    private String keywordText = "";
    private boolean visible = false;
    private long timestamp = 0L;

    /**
     * Requires depositRecord to be non-null and onCreateView to have run, because every label is
     * written directly. A status other than the four handled strings leaves tvStatus as it was
     * inflated from the layout.
     */
    private void bindDeposit(){
        tvName.setText(depositRecord.getCustomerName());
        tvPhoneNumber.setText(depositRecord.getCustomerPhone());
        tvPrice.setText(CurrencyFormat.formatWithCurrencySymbol(depositRecord.getDepositAmount()));
        tvMethod.setText(depositRecord.getDepositPaymentName());
        timestamp = depositRecord.getProcessTime();
        tvTime.setText(DateUtils.getRelativeDayWithDateTime(timestamp));
        tvNote.setText(depositRecord.getNoteDeposit());
        // status label, background and text colour by deposit status
        if ("CREATED".equals(depositRecord.getStatusDeposit())){
            tvStatus.setText(App.getInstance().getLocalizedString(R.string.unsolved));
            tvStatus.setBackground(App.getInstance().getDrawable(R.drawable.border_color_f89523_trans));
            tvStatus.setTextColor(App.getInstance().getColor(R.color.F89523));
        } else if ("RECEIVED".equals(depositRecord.getStatusDeposit())){
            tvStatus.setText(App.getInstance().getLocalizedString(R.string.dang_xu_ly));
            tvStatus.setBackground(App.getInstance().getDrawable(R.drawable.border_color_f89523_trans));
            tvStatus.setTextColor(App.getInstance().getColor(R.color.F89523));
        }else if("COMPLETED".equals(depositRecord.getStatusDeposit())){
            tvStatus.setText(App.getInstance().getLocalizedString(R.string.da_hoan_thanh));
            tvStatus.setBackground(App.getInstance().getDrawable(R.drawable.border_color_0e9347_trans));
            tvStatus.setTextColor(App.getInstance().getColor(R.color.color_OE9347));
        }else if("CANCELLED".equals(depositRecord.getStatusDeposit())){
            tvStatus.setText(App.getInstance().getLocalizedString(R.string.cancelled));
            tvStatus.setBackground(App.getInstance().getDrawable(R.drawable.border_color_dd4040_trans));
            tvStatus.setTextColor(App.getInstance().getColor(R.color.DA4D4D));
        }
        bindItemNames();
    }
    /**
     * Stores the record directly on the new instance instead of in the fragment arguments, so the
     * record exists only on this object.
     */
    public static DepositDetailDialog newInstance(DepositRecord depositRecord) {
        DepositDetailDialog dialog = new DepositDetailDialog();
        dialog.depositRecord = depositRecord;
        return dialog;
    }



    private void bindItemNames(){
        // An empty list returns early and leaves tvItemName as inflated; getItemNames() must not
        // return null or this line throws.
        if (depositRecord.getItemNames().size() == 0){
            return;
        }
        // Names are separated by ", ", so ["Tea", "Cake"] shows as "Tea, Cake".
        String itemName = "";
        for(String s: depositRecord.getItemNames()){
            if (!itemName.isEmpty()){
                itemName += ", ";
            }
            itemName += s;
        }
        tvItemName.setText(itemName);
    }



    protected int getItemLayout() {
        return R.layout.fragment_detail_deposit;
    }

    private void initClick() {
        imgBack.setOnClickListener(view -> {
            dismiss();
        });
    }

    private void initData() {
        txtTitle.setText(App.getInstance().getLocalizedString(R.string.deposit_coupon));
        if (depositRecord != null){
            bindDeposit();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The slide animation style and bottom gravity make the dialog enter from the bottom edge,
        // and the window background is replaced with the trans100 colour resource.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dialog.getWindow().setGravity(Gravity.BOTTOM);  //the gravity of the dialog to bottom
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        // Outside touches are ignored, so the dialog closes through the back icon or through a
        // cancel such as the system back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSaveInstanceSate) {
        // Inflated with a null parent, so no container is used when the layout is created.
        rootView = inflater.inflate(getItemLayout(), null);
        txtTitle = rootView.findViewById(R.id.header_text);
        imgBack = rootView.findViewById(R.id.btn_icon1);
        hideKeyboardOnTouch(rootView.findViewById(R.id.parent));
        tvName = rootView.findViewById(R.id.customer_name);
        tvPhoneNumber = rootView.findViewById(R.id.customer_phone);
        tvPrice = rootView.findViewById(R.id.amount);
        tvNote = rootView.findViewById(R.id.note);
        tvTime = rootView.findViewById(R.id.time);
        tvItemName = rootView.findViewById(R.id.item);
        tvMethod = rootView.findViewById(R.id.payment_method);
        tvStatus = rootView.findViewById(R.id.status);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Uses the rootView assigned in onCreateView to hide the keyboard after the base class has
        // handled the dismissal.
        ViewUtils.hideKeyboard(rootView, activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData writes the labels looked up in onCreateView, so it must run after that method;
        // initClick needs imgBack from the same place.
        initData();
        initClick();
    }

}
