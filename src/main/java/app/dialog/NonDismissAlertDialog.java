/*
 * Two-button alert with a subclass-supplied header and message that a touch outside cannot close,
 * so the user has to answer through a button or the back key. It can also collapse to a single
 * centered OK button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

public abstract class NonDismissAlertDialog extends Dialog implements View.OnClickListener{

    TextView headerLabel, textLabel;
    TextView cancelButton, okButton;

    public abstract String getHeader();

    public abstract String getMessage();

    public abstract void onCancel();

    public abstract void onOk();

    public NonDismissAlertDialog(Context context) {
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        initViews();
    }

    private void initViews() {
        headerLabel = findViewById(R.id.lbl_dialog_header);
        textLabel = findViewById(R.id.lbl_dialog_text);

        if (getHeader() != null) {
            headerLabel.setText(getHeader());
        }
        // The message is set without a null check, unlike the header.
        textLabel.setText(getMessage());

        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        // Only outside touches are disabled. The dialog stays cancelable, so the back key can
        // still close it without calling onCancel.
        setCanceledOnTouchOutside(false);
    }

    public void setOkText(int text){
        okButton.setText(text);
    }

    /**
     * Hides cancel, then gives OK fresh wrap-content parameters with zero margins and center
     * gravity, replacing its previous layout parameters. Horizontal padding from a dimension
     * resource keeps the lone button from being only as wide as its label. The cast selects the
     * margin-copying LinearLayout.LayoutParams constructor.
     */
    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                (ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        param.gravity = Gravity.CENTER;
        okButton.setLayoutParams(param);
        okButton.setGravity(Gravity.CENTER);
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.action_bar_height_40);
        okButton.setPadding(margin, 0, margin, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onCancel();
                break;
            case R.id.btn_ok:
                onOk();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
