/*
 * Two-button alert that renders its header and message as HTML, both supplied by subclass getters
 * during construction. The buttons forward to onCancel and onOk without dismissing the dialog, and
 * a touch outside closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

public abstract class HtmlAlertDialog extends Dialog implements View.OnClickListener{

    TextView headerLabel, textLabel;
    TextView cancelButton, okButton;

    /**
     * Both getters are called from the constructor, before subclass fields are initialized.
     */
    public abstract String getHeader();

    public abstract String getMessage();

    public abstract void onCancel();

    public abstract void onOk();

    public HtmlAlertDialog(Context context) {
        super(context, R.style.style_dialog2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        initViews();
    }

    private void initViews() {
        headerLabel = findViewById(R.id.lbl_dialog_header);
        textLabel = findViewById(R.id.lbl_dialog_text);

        if (getHeader() != null) {
            setHtmlText(headerLabel, getHeader());
        }
        // A null message leaves the layout's text untouched instead of being parsed.
        if (getMessage()!= null){
            setHtmlText(textLabel, getMessage());
        }

        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        setCanceledOnTouchOutside(true);
    }

    /**
     * On Android N and later, the flag tells fromHtml to use CSS color values for named colors.
     * Earlier versions fall back to the single-argument fromHtml, which has no such option.
     */
    private void setHtmlText(TextView textView, String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            textView.setText(Html.fromHtml(html));
        }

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
