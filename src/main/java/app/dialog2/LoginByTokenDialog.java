/*
 * A full-screen dialog that collects a token string and passes it to a callback; it makes no
 * network calls itself. newInstance sets the callback, onCreateView binds the close icon, the
 * input and the login button, and onViewCreated wires the two clicks. An empty token shows a toast
 * and keeps the dialog open. Any other value goes to the listener, and then the dialog closes.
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
import android.widget.ImageView;

import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

public class LoginByTokenDialog extends BaseDialogFragment {
    protected static final String TAG = LoginByTokenDialog.class.getName();

    private View rootView;

    /**
     * Set only by newInstance and called in submitToken without a null check, so it must be
     * present before login is tapped.
     */
    private OnTokenEnteredListener listener;

    private View loginButton;
    private ImageView btnIcon;
    private EditText tokenInput;

    public LoginByTokenDialog() {
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onLoginClick(View v) {
        submitToken();
    }

    /**
     * The token goes to the listener exactly as typed, with no trimming, so leading or trailing
     * spaces reach the listener. The listener runs before dismiss, while the dialog is still
     * showing.
     */
    private void submitToken() {
        String token = tokenInput.getText().toString();
        if (TextUtils.isEmpty(token)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.token_blanks));
            return;
        }
        listener.onTokenEntered(token);
        dismiss();
    }

    public static LoginByTokenDialog newInstance(OnTokenEnteredListener listener) {
        LoginByTokenDialog dialog = new LoginByTokenDialog();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Only wires the click handlers. It needs btnIcon and loginButton, which onCreateView has
     * already bound.
     */
    private void initData() {
        btnIcon.setOnClickListener(v -> onCancelClick(v));
        loginButton.setOnClickListener(v -> onLoginClick(v));
    }

    protected int getItemLayout() {
        return R.layout.dialog_login_by_token_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * No title bar, a popup animation, a transparent background, and a tap outside cancels.
     */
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
        btnIcon = rootView.findViewById(R.id.btn_icon1);
        parentView = rootView.findViewById(R.id.parent);
        tokenInput = rootView.findViewById(R.id.token);
        loginButton = rootView.findViewById(R.id.login);
        hideKeyboardOnTouch(parentView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(rootView, activity);
    }

    /**
     * Unlike the bottom dialogs, this one fills the screen in both width and height.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public interface OnTokenEnteredListener {

        void onTokenEntered(String token);
    }
}
