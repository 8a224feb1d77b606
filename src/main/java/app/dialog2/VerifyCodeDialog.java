/*
 * Verifies a phone number by a code typed into four inputs, using the PosManagerApi created in
 * onCreate. onViewCreated calls initClick, which wires focus movement between the inputs, starts
 * the resend countdown and hooks confirm to submitCode. submitCode joins the inputs and verifyCode
 * posts them. On success the countdown stops and a ResendCodeDialog opens, whose countdown end
 * calls finishVerified. The resend timer is shared by startCountdown, which replaces it, and by
 * onVerifySuccess and onDismiss, which cancel it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import app.dialog.ResendCodeDialog;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import verification.AuthRequest;

import app.util2.ToastUtil2;
import app.util2.ViewUtils;

/**
 * Collects a four-digit code in four single-field inputs and submits it for verification. A resend
 * countdown loops every 90 seconds until dismissal or verification success. After verification
 * succeeds, the listener is told only when the success dialog's own countdown ends.
 */
public class VerifyCodeDialog extends BaseDialogFragment {
    protected static final String TAG = VerifyCodeDialog.class.getName();
    private View dialogView, confirmButton;
    private View backButton;
    private OnVerifiedListener listener;
    private EditText codeDigit1, codeDigit2, codeDigit3, codeDigit4;
    /**
     * The single active resend timer; startCountdown replaces it, and onVerifySuccess and
     * onDismiss cancel it.
     */
    private CountDownTimer countdownTimer;
    /**
     * Set only by newInstance and used as the target of every resend request.
     */
    private String phoneNumber;
    private TextView resendText;

    protected PosManagerApi api;

    /**
     * Shows the progress hub, which onVerifySuccess and onVerifyError each dismiss.
     */
    private void verifyCode(AuthRequest request) {
        showProgressHub(activity);

        new ApiRequest2<SingleStoreResponse>()
                .execute(api.verifyPhoneOtp(request),
                        response -> onVerifySuccess(response),
                        error -> onVerifyError(error)
                );
    }

    private void onVerifySuccess(SingleStoreResponse response) {
        // Cancelling here stops further automatic resends once the code is accepted.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        dismissProgressHub();
        showSuccessDialog();
    }

    /**
     * Called from the timer's onFinish. The request carries only the stored phone number, and
     * neither outcome changes the screen.
     */
    private void resendCode() {
        AuthRequest request = new AuthRequest();
        request.setPhoneNumber(phoneNumber);

        new ApiRequest2<SingleStoreResponse>()
                .execute(api.sendPhoneOtp(request), response -> onResendSuccess(response), error -> onResendError(error) );
    }

    private static void onResendSuccess(SingleStoreResponse response) {
    }

    private static void onResendError(ApiException error) {
    }

    /**
     * The countdown keeps running and the inputs keep their digits, so the user can edit them and
     * confirm again.
     */
    private void onVerifyError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Both values go into plain fields, not fragment arguments.
     */
    public static VerifyCodeDialog newInstance(String phoneNumber, OnVerifiedListener listener) {
        VerifyCodeDialog dialog = new VerifyCodeDialog();
        dialog.listener = listener;
        dialog.phoneNumber = phoneNumber;
        return dialog;
    }

    /**
     * Notifies the listener before dismiss; dismissal then reaches onDismiss, which hides the
     * keyboard and cancels the timer again.
     */
    private void finishVerified() {
        listener.onVerified();
        dismiss();
    }

    private void showSuccessDialog() {
        // An anonymous subclass overrides onCountdownFinished, which ties the end of that dialog's
        // countdown to finishVerified.
        ResendCodeDialog dialog =  new ResendCodeDialog(activity) {
            @Override
            public void onCountdownFinished() {
                finishVerified();
            }
        };
        // The window is set to fill the screen before show is called.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> {
            this.dismiss();
        });

        // Auto move
        codeDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Filling an input moves focus to the next one, and clearing it moves focus back.
                // Typing in input 1 jumps to input 2, and emptying input 3 returns to input 2.
                // Input 1 keeps focus when cleared, and input 4 keeps it when filled.
                if (s.toString().length() > 0) {
                    codeDigit2.requestFocus();
                } else {
                    codeDigit1.requestFocus();
                }
            }
        });

        codeDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    codeDigit3.requestFocus();
                } else {
                    codeDigit1.requestFocus();
                }
            }
        });

        codeDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    codeDigit4.requestFocus();
                } else {
                    codeDigit2.requestFocus();
                }
            }
        });

        codeDigit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The last input keeps focus when filled, so nothing is submitted until confirm is
                // tapped.
                if (s.toString().length() > 0) {
                    codeDigit4.requestFocus();
                } else {
                    codeDigit3.requestFocus();
                }
            }
        });

        // The first resend cycle starts as soon as the view is set up, before any code is typed.
        startCountdown(90); // 90 giay

        confirmButton.setOnClickListener(view -> {
            submitCode();
        });
    }

    /**
     * Returns without any message if any input is empty. Otherwise the texts are joined in order,
     * e.g. 4, 0, 7 and 1 give "4071"; their lengths are not checked here.
     */
    private void submitCode() {
        String digit1 = codeDigit1.getText().toString();
        String digit2 = codeDigit2.getText().toString();
        String digit3 = codeDigit3.getText().toString();
        String digit4 = codeDigit4.getText().toString();

        if (TextUtils.isEmpty(digit1) || TextUtils.isEmpty(digit2) ||
                TextUtils.isEmpty(digit3) || TextUtils.isEmpty(digit4)) {
            return;
        }

        AuthRequest request = new AuthRequest();
        request.setCode(digit1 + digit2 + digit3 + digit4);
        verifyCode(request);
    }

    /**
     * Cancelling the old timer first keeps at most one countdown running, which matters because
     * onFinish calls this method again.
     */
    private void startCountdown(long totalSeconds) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        // The total is given in seconds but CountDownTimer works in milliseconds, so 90 becomes
        // 90,000 ms with a tick every 1,000 ms.
        countdownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 89,600 ms shows as 89, and the #time
                // placeholder becomes "89 s".
                long secondsLeft = millisUntilFinished / 1000;
                String text = App.getInstance().getLocalizedString(R.string.resend_code_later)
                        .replace("#time", secondsLeft + " s");
                resendText.setText(text);
            }

            @Override
            public void onFinish() {
                // Each finish sends a new code and starts another 90-second cycle. Only dismissal
                // or a successful verification stops the loop.
                resendCode();
                startCountdown(90);
            }
        }.start();
    }

    protected int getItemLayout() {
        return R.layout.dialog_input_verify_fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the view exists, so the verify and resend calls made later can use it.
        api = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The inner "parent" view goes to hideKeyboardOnTouch, while
        // the whole inflated tree is returned.
        dialogView = inflater.inflate(getItemLayout(), null);

        rootView = dialogView.findViewById(R.id.parent);
        codeDigit1 = dialogView.findViewById(R.id.input_1);
        codeDigit2 = dialogView.findViewById(R.id.input_2);
        codeDigit3 = dialogView.findViewById(R.id.input_3);
        codeDigit4 = dialogView.findViewById(R.id.input_4);
        resendText = dialogView.findViewById(R.id.resend);

        backButton = dialogView.findViewById(R.id.back);
        confirmButton = dialogView.findViewById(R.id.confirm);

        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
        // The timer is not tied to the view, so without this cancel its onFinish would keep
        // sending codes after the dialog is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already bound the views by now, so initClick can attach listeners to
        // them.
        initClick();
    }

    public interface OnVerifiedListener {
        void onVerified();
    }
}
