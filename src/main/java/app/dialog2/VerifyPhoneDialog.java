/*
 * Asks for a phone number and requests a one-time code for it. On success it opens
 * VerifyCodeDialog, and when that dialog reports back, this one calls the verified callback and
 * closes. Data flows from the continue button through submitPhone, which rejects empty input, to
 * requestVerification. That method shows the shared progress HUD and sends the request;
 * onVerifySuccess or onVerifyError then dismisses the HUD. When no phone number was supplied, a
 * logout button appears; confirming it calls the logout endpoint and then EmployeeSession.logout.
 * The number is also stored in the fragment arguments and read back in onCreate.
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
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.DeviceRegistration;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import app.dialog.OptionAlertDialog;
import app.employee.response.EmployeeResponse;
import verification.AuthRequest;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

public class VerifyPhoneDialog extends BaseDialogFragment {

    public interface OnVerifiedListener {
        void onVerified();
    }

    protected static final String TAG = VerifyPhoneDialog.class.getName();

    private static final String ARG_PHONE_NUMBER = "phone_number";

    private EditText phoneInput;
    private View continueButton;
    private View logoutButton;

    /**
     * Set by newInstance and read again from the arguments in onCreate; initData uses it to
     * pre-fill the input.
     */
    private String phoneNumber;

    private View dialogView;

    private OnVerifiedListener callback;

    /**
     * Only empty input is rejected; whitespace such as " " is not trimmed and goes through to the
     * request.
     */
    private void submitPhone() {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.phone_valid));
            return;
        }
        AuthRequest request = new AuthRequest();
        request.setPhoneNumber(phone);
        requestVerification(request);
    }

    protected PosManagerApi apiService;

    private void requestVerification(AuthRequest request) {
        // The HUD is shown before sending; both the success and the error handler dismiss it.
        showProgressHub(activity);
        // The request object is captured so the success handler can pass its phone on; the
        // response body itself is not used.
        new ApiRequest2<SingleStoreResponse>().execute(
                apiService.sendPhoneOtp(request),
                response -> onVerifySuccess(request, response),
                error -> onVerifyError(error)
        );
    }

    /**
     * The callback is optional, and the dialog is dismissed whether or not one was set.
     */
    private void confirmAndClose() {
        if (callback != null) {
            callback.onVerified();
        }
        dismiss();
    }

    /**
     * Sends the current session's device push ID to the logout endpoint; both result handlers are
     * empty, so the outcome is ignored.
     */
    private void logout() {
        EmployeeSession employee = App.getInstance().getEmployee();
        DeviceRegistration registration = new DeviceRegistration();
        registration.setDevicePushId(employee.getDevicePushId());
        new ApiRequest2<EmployeeResponse>().execute(apiService.logout(registration),
                (EmployeeResponse response) -> onLogoutSuccess(response),
                (ApiException e) -> onLogoutError(e));
    }

    private void onVerifySuccess(AuthRequest input, SingleStoreResponse data) {
        dismissProgressHub();
        // Passes the phone from the request that succeeded, which is the typed value rather than
        // the pre-filled field.
        showMessage(input.getPhone());
    }

    private void onVerifyError(ApiException e) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    private static void onLogoutSuccess(EmployeeResponse response) {
    }

    private static void onLogoutError(ApiException e) {
    }

    /**
     * Runs when VerifyCodeDialog calls back, so this dialog stays open underneath until the code
     * step finishes.
     */
    private void closeAfterMessage() {
        confirmAndClose();
    }

    /**
     * callback is held only in a field; phoneNumber is also kept in the fragment arguments.
     */
    public static VerifyPhoneDialog newInstance(String phoneNumber, OnVerifiedListener callback) {
        VerifyPhoneDialog dialog = new VerifyPhoneDialog();
        dialog.callback = callback;
        dialog.phoneNumber = phoneNumber;
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phoneNumber);
        dialog.setArguments(args);
        return dialog;
    }

    private void initClick() {
        continueButton.setOnClickListener(view -> submitPhone());
        logoutButton.setOnClickListener(view -> showLogoutConfirm());
    }

    /**
     * A pre-filled number hides the logout option; without one the user can either enter a number
     * or log out.
     */
    private void initData() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneInput.setText(phoneNumber);
            logoutButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
        }
    }

    private void showMessage(String phone) {
        // Shown on the activity's fragment manager under the same TAG, above this dialog.
        VerifyCodeDialog dialog = VerifyCodeDialog.newInstance(phone, () -> closeAfterMessage());
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    private void showLogoutConfirm() {
        OptionAlertDialog dialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return activity.getString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                return activity.getString(R.string.mess_logout);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                // logout() reads the push ID from the current employee session right away, before
                // EmployeeSession.logout runs on the next line.
                logout();
                EmployeeSession.logout(activity);
                dismiss();
            }
        };
        dialog.setOkText(R.string.btn_ok);
        dialog.show();
    }

    protected int getItemLayout() {
        return R.layout.dialog_verify_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        // Restores phoneNumber from the arguments, which also covers the case where the fragment
        // is re-created.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        // trans100 replaces the base background, with the popup animation and tap-outside cancel
        // added.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        rootView = dialogView.findViewById(R.id.parent);
        continueButton = dialogView.findViewById(R.id.btn_continue);
        phoneInput = dialogView.findViewById(R.id.phone);
        logoutButton = dialogView.findViewById(R.id.logout);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
    }
}
