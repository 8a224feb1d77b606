/*
 * A confirmation dialog that shows a title and message supplied by a subclass and routes taps on
 * its OK and cancel labels to the subclass's setActionYes or setActionNo. Every constructor sets
 * the dialog_confirmation layout and then calls init, so the text and button fields are filled
 * before any setter can run. onClick never dismisses the dialog itself; closing it is left to the
 * action methods.
 */
package com.sylario.marketplace.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylario.marketplace.R;

public abstract class DialogYesNoJava extends Dialog implements View.OnClickListener {
    TextView btnOk, btnCancel;

    public DialogYesNoJava(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_confirmation);
        init();
    }

    public DialogYesNoJava(Context context, String labelOk, String labelCancel, Boolean oneButton) {
        super(context, R.style.style_dialog2);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirmation);
        init();

        // An empty or null label keeps the layout's default button text.
        if (!TextUtils.isEmpty(labelOk)) {
            btnOk.setText(labelOk);
        }

        if (!TextUtils.isEmpty(labelCancel)) {
            btnCancel.setText(labelCancel);
        }

        // Any non-null flag hides the cancel button
        if (oneButton != null) {
            setOneButton();
        }
    }

    public DialogYesNoJava(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(R.layout.dialog_confirmation);
        init();
    }

    TextView tvHeader, tvContent;

    /**
     * getHeader and getMessage are called here while the dialog is being constructed, so a
     * subclass's versions run before that subclass's own field initializers and constructor body.
     */
    private void init() {
        tvHeader = findViewById(R.id.lblTitle);
        tvContent = findViewById(R.id.lblMessage);

        tvHeader.setVisibility(View.VISIBLE);

        // A null header keeps the layout's title text, but the message is set even when it is
        // null.
        if (getHeader() != null) {
            tvHeader.setText(getHeader());
        }

        tvContent.setText(getMessage());
        btnCancel = findViewById(R.id.lblCancel);
        btnOk = findViewById(R.id.lblOk);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        // Tapping outside the dialog cancels it without going through onClick, so setActionNo is
        // not called in that case.
        setCanceledOnTouchOutside(true);
    }

    abstract public String getHeader();

    abstract public String getMessage();

    abstract public void setActionYes();

    abstract public void setActionNo();

    /**
     * Takes a string resource id, unlike setTextOk, which takes literal text.
     */
    public void setNameButtonYes(int yesname) {
        btnOk.setText(yesname);
    }

    public void setNameButtonNo(int noname) {
        btnCancel.setText(noname);
    }

    public void setOneButton() {
        btnCancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps are told apart by view id, and any other id is ignored.
        int id = view.getId();
        if (id == R.id.lblOk) {
            setActionYes();
        } else if (id == R.id.lblCancel) {
            setActionNo();
        }
    }

    public void setTextOk(String textOk) {
        btnOk = findViewById(R.id.lblOk);
        btnOk.setText(textOk);
    }

    public void setTextCancel(String textCancel) {
        btnCancel = findViewById(R.id.lblCancel);
        btnCancel.setText(textCancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
