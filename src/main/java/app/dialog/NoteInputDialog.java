/*
 * Shows a subclass-supplied message above a free-text note field. OK passes the note's current
 * text to onConfirm and cancel calls onCancel; neither button closes the dialog.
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

public abstract class NoteInputDialog extends Dialog implements View.OnClickListener {

    TextView messageLabel;
    TextView cancelButton;
    EditText noteField;
    TextView okButton;

    /**
     * Called from the constructor, before subclass fields are set.
     */
    public abstract String getMessage();

    public abstract void onCancel();

    public abstract void onConfirm(String note);

    public NoteInputDialog(Context context) {
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no_delete_ktv);
        initViews();
    }

    private void initViews() {
        noteField = findViewById(R.id.note);
        messageLabel = findViewById(R.id.lbl_dialog_text);

        messageLabel.setText(getMessage());

        cancelButton =  findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only hides the field; onConfirm still reads the hidden field's text.
     */
    public void hideNote(){
        noteField.setVisibility(View.GONE);
    }

    public void setOkText(int resId){
        okButton.setText(resId);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onCancel();
                break;
            case R.id.btn_ok:
                // The note is passed exactly as typed and may be empty; no trimming or validation
                // happens here.
                onConfirm(noteField.getText().toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
