/*
 * Shows a popup with a localized header and the text passed to newInstance, and lets the user
 * share that text through the system share sheet or close the popup. onCreateView finds the views,
 * then onViewCreated fills the header and text and wires the buttons, so both steps rely on the
 * views found there.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import api.AccountingApi;
import api.ApiClient;
import app.util2.ViewUtils;

public class AddFollowerDialog extends BaseDialogFragment {
    protected static final String TAG = AddFollowerDialog.class.getName();
    private View dialogView, dismissButton;
    private TextView headerView, codeView;
    private ImageView backButton;
    private TextView shareButton;
    private AccountingApi followerService;

    private String content;
    private FollowerListener listener;

    public interface FollowerListener {

    }

    /**
     * content is held only in a field, not in the fragment arguments, so it must be set through
     * this factory before the dialog is shown.
     */
    public static AddFollowerDialog newInstance(String content, FollowerListener listener) {
        AddFollowerDialog fragment = new AddFollowerDialog();
        fragment.content = content;
        fragment.listener = listener;
        return fragment;
    }

    private void initClick() {
        backButton.setOnClickListener(v -> dismiss());

        // Wraps content in a plain-text ACTION_SEND intent and shows it through a chooser with no
        // title, so the user picks the target app; the shared string is the same one shown in the
        // code view.
        shareButton.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            sendIntent.setType("text/plain");

            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);
        });

        dismissButton.setOnClickListener(v -> dismiss());
    }

    private void initData() {
        headerView.setText(App.getInstance().getLocalizedString(R.string.add_followers));
        codeView.setText(content);
    }

    protected int getItemLayout() {
        return R.layout.dialog_add_user_follow_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        followerService = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested here because requestFeature must run before the dialog's
        // content view is set, which happens later with the layout from onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);

        headerView = dialogView.findViewById(R.id.header_text);
        backButton = dialogView.findViewById(R.id.btn_icon1);

        // rootView is inherited from BaseDialogFragment and is handed to its hideKeyboardOnTouch
        // helper below.
        rootView = dialogView.findViewById(R.id.parent);

        shareButton = dialogView.findViewById(R.id.share);
        codeView = dialogView.findViewById(R.id.code);
        dismissButton = dialogView.findViewById(R.id.btn_dismiss);

        hideKeyboardOnTouch(rootView);

        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The keyboard is hidden after the base dismissal runs, using the inflated view and the
        // base class's activity.
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData and initClick run here, not in onCreateView, because they need every view found
        // there to be non-null.
        initData();
        initClick();
    }
}
