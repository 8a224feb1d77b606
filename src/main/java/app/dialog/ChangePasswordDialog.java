/*
 * Collects the current password, a new one and its confirmation, and checks them in a fixed order
 * when OK is pressed. If a check fails, it shows one toast naming the first failed rule; otherwise
 * it hands both passwords to the subclass through submitChange. Cancel delegates to the subclass's
 * onCancel. Neither button closes the dialog itself, so subclasses decide when to dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import app.util2.ToastUtil2;

public abstract class ChangePasswordDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept only as the context for the toast shown when a check fails.
     */
    private Context context;

    private EditText currentPassField, newPassField, confirmPassField;

    private TextView cancelButton, okButton;

    public ChangePasswordDialog(Context context){
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.dialog_change_password);
        initViews();
    }

    private void initViews() {

        currentPassField = findViewById(R.id.pass);
        newPassField = findViewById(R.id.new_pass);
        confirmPassField = findViewById(R.id.confirm_new_pass);

        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        // Touching outside closes the dialog through the platform cancel path, which does not call
        // the abstract onCancel.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only the first failing rule is reported, in this order: empty current password, empty new
     * password, empty confirmation, new password shorter than six characters, then mismatch. For
     * example, "abc12" as the new password yields the length message even if the confirmation
     * differs, while "abc123" typed twice reaches submitChange. The current password gets no
     * length check.
     */
    private void validateAndSubmit(){
        String oldPass = currentPassField.getText().toString();
        String newPass = newPassField.getText().toString();
        String confirmNewPass = confirmPassField.getText().toString();

        String message = "";
        if (oldPass.isEmpty()) {
            message = App.getInstance().getLocalizedString(R.string.current_pass_word) + " " +  App.getInstance().getLocalizedString(R.string.not_empty);
        } else if (newPass.isEmpty()) {
            message = App.getInstance().getLocalizedString(R.string.new_pass) + " " +  App.getInstance().getLocalizedString(R.string.not_empty);
        } else if (confirmNewPass.isEmpty()) {
            message = App.getInstance().getLocalizedString(R.string.confirm_new_pass) + " " +  App.getInstance().getLocalizedString(R.string.not_empty);
        } else {
            if (newPass.length() < 6) {
                message = App.getInstance().getLocalizedString(R.string.mess_new_pass);
            } else if (!confirmNewPass.equals(newPass)) {
                message = App.getInstance().getLocalizedString(R.string.mess_pass);
            }else {
                submitChange(oldPass, newPass);
                // The return skips the toast, since message is still empty on this path.
                return;
            }
        }

        ToastUtil2.showToastMessage(context, message);
    }

    public abstract void onCancel();

    public abstract void submitChange(String currentPass, String newPass);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onCancel();
                break;
            case R.id.btn_ok:
                validateAndSubmit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
