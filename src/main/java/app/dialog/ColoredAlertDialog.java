/*
 * Two-button alert whose header and message come from subclass methods and whose buttons forward
 * to onCancel and onOk. Both buttons get fixed background drawables, and neither closes the dialog
 * on its own.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

public abstract class ColoredAlertDialog extends Dialog implements View.OnClickListener{

    TextView headerLabel, textLabel;
    TextView cancelButton, okButton;

    /**
     * Both getters are called from the constructor, before any subclass field initializer has run.
     * A null header leaves the layout's own header text in place.
     */
    public abstract String getHeader();

    public abstract String getMessage();

    public abstract void onCancel();

    public abstract void onOk();

    public ColoredAlertDialog(Context context) {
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

        textLabel.setText(getMessage());

        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        cancelButton.setBackgroundResource(R.drawable.border_color_ececec);
        okButton.setBackgroundResource(R.drawable.border_color_f1593c);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        // Touching outside closes the dialog without calling the abstract onCancel.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Both setters take string resource ids. The buttons are bound in the constructor, so the
     * setters work any time after construction.
     */
    public void setCancelText(int text){
        cancelButton.setText(text);
    }
    public void setOkText(int text){
        okButton.setText(text);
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
