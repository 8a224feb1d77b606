/*
 * Base class for a dialog with a header label and two buttons. The layout's ok and cancel views
 * route taps to the abstract onConfirm and onCancel, and the dialog closes on an outside touch.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

public abstract class TwoButtonDialog extends Dialog implements View.OnClickListener {
    /**
     * These fields are package-private, so code in app.dialog can set the header and button texts
     * after construction.
     */
    TextView headerLabel;
    TextView okButton;
    TextView cancelButton;
    public TwoButtonDialog(Context context) {
        super(context, R.style.style_dialog2);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_support_dashboard);
        bindViews();
    }

    private void bindViews() {
        headerLabel = findViewById(R.id.lbl_dialog_header);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        this.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Taps do not dismiss the dialog here; onCancel or onConfirm must call dismiss if the
        // dialog should close.
        switch (v.getId()) {
            case R.id.btn_cancel:
                onCancel();
                break;
            case R.id.btn_ok:
                onConfirm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void onCancel();

    public abstract void onConfirm();
}
