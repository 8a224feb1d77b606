/*
 * Two-button alert with a subclass-supplied header and message, settable button labels and an
 * option to collapse to one centered OK button. The buttons forward to onCancel and onOk without
 * dismissing the dialog, while a touch outside closes it.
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

public abstract class OptionAlertDialog extends Dialog implements View.OnClickListener{

    TextView headerLabel, textLabel;
    TextView cancelButton, okButton;

    public abstract String getHeader();

    public abstract String getMessage();

    public abstract void onCancel();

    public abstract void onOk();

    public OptionAlertDialog(Context context) {
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        initViews();
    }

    private void initViews() {
        headerLabel = findViewById(R.id.lbl_dialog_header);
        textLabel = findViewById(R.id.lbl_dialog_text);

        // Both getters run during construction, before subclass fields are initialized. A null
        // from either getter leaves the layout's text as is.
        if (getHeader() != null) {
            headerLabel.setText(getHeader());
        }
        if (getMessage()!= null){
            textLabel.setText(getMessage());
        }

        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Both setters take string resource ids and work any time after construction, since the
     * buttons are bound in the constructor.
     */
    public void setCancelText(int text){
        cancelButton.setText(text);
    }
    public void setOkText(int text){
        okButton.setText(text);
    }

    /**
     * After hiding cancel, OK gets new wrap-content parameters with center gravity and zero
     * margins, replacing its layout parameters. The horizontal padding from the dimension resource
     * keeps the lone button from being only as wide as its label. The cast picks the
     * margin-copying constructor.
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
