/*
 * A full-screen prompt that shows a phone number and offers two actions. newInstance stores the
 * number in a field and in the fragment arguments, and onCreate reads it back from the arguments.
 * The continue button opens a VerifyPhoneDialog for the same number; confirming there calls this
 * dialog's listener and closes it. The cancel button sends the number to checkPhoneInUse. The
 * dialog closes only when that call succeeds, and otherwise shows the error message.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import verification.AuthRequest;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

public class ReVerifyPhoneDialog extends BaseDialogFragment {
    protected static final String TAG = ReVerifyPhoneDialog.class.getName();
    /**
     * The arguments key under which newInstance stores the number and onCreate reads it back.
     */
    private static final String ARG_PHONE = "phone";

    /**
     * Created in onCreate, so requestVerification can only work after onCreate has run.
     */
    protected PosManagerApi apiService;

    private View rootView;

    private TextView titleView;

    private Employee employee;
    private OnReverifyListener listener;

    private String phone;

    private View cancelButton;
    private View continueButton;

    public ReVerifyPhoneDialog() {
    }

    public interface OnReverifyListener {

        void onConfirmed();
    }

    /**
     * No progress indicator is shown, so both buttons stay active while the request is pending.
     */
    private void requestVerification(AuthRequest request) {
        ApiRequest2<SingleStoreResponse> apiRequest = new ApiRequest2<>();
        apiRequest.execute(apiService.checkPhoneInUse(request),
                response -> onVerifySuccess(response),
                error -> onVerifyError(error)
        );
    }

    /**
     * A null listener only skips the callback; the dialog is dismissed in both cases.
     */
    private void notifyConfirmed() {
        if (listener != null) {
            listener.onConfirmed();
        }
        dismiss();
    }

    /**
     * The response body is not read. Success only closes the dialog and does not notify the
     * listener.
     */
    private void onVerifySuccess(SingleStoreResponse response) {
        dismiss();
    }

    /**
     * The dialog stays open after the toast, so the user can choose either action again.
     */
    private void onVerifyError(ApiException error) {
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onConfirmClick() {
        notifyConfirmed();
    }

    /**
     * listener is kept only in a field; phone is also kept in arguments. Build the dialog through
     * this factory so both are set before onViewCreated reads them.
     */
    public static ReVerifyPhoneDialog newInstance(String phone, OnReverifyListener listener) {
        ReVerifyPhoneDialog dialog = new ReVerifyPhoneDialog();
        dialog.listener = listener;
        dialog.phone = phone;
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The nested dialog goes on the activity's fragment manager under this class's TAG. Its
     * callback runs onConfirmClick here, which closes this dialog as well.
     */
    private void showConfirmDialog(String phone) {
        VerifyPhoneDialog.newInstance(phone, () ->
                onConfirmClick()
        ).show((activity).getSupportFragmentManager(), TAG);
    }

    /**
     * phone is read at click time, so both actions use the value onCreate took from the arguments.
     */
    private void initClick() {
        continueButton.setOnClickListener(v -> showConfirmDialog(phone));
        cancelButton.setOnClickListener(view -> {
            AuthRequest authRequest = new AuthRequest();
            authRequest.setPhone(phone);
            requestVerification(authRequest);
        });
    }

    /**
     * Three localized parts joined by spaces, followed by the number. A null phone would appear as
     * the text null, through string concatenation.
     */
    private void initData() {
        titleView.setText(App.getInstance().getLocalizedString(R.string.update_phone_number) + " " + App.getInstance().getLocalizedString(R.string.to) + " " + phone);
    }

    protected int getItemLayout() {
        return R.layout.dialog_re_verify_fragment;
    }

    /**
     * The arguments value overwrites the field set in newInstance; both hold the same number when
     * the dialog is built through the factory.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        employee = App.getInstance().getEmployee().getUser();
        if (getArguments() != null) {
            phone = getArguments().getString(ARG_PHONE);
        }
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
        rootView = inflater.inflate(getItemLayout(), null);
        parentView = rootView.findViewById(R.id.parent);
        continueButton = rootView.findViewById(R.id.btn_continue);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        titleView = rootView.findViewById(R.id.title_update);
        hideKeyboardOnTouch(parentView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(rootView, activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
    }
}
