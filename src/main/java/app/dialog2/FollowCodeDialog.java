/*
 * Lets the user type a code, sends it to the accounting API's follow request, and returns the
 * resulting contact to the caller's FollowListener. The API proxy is built in onCreate, before any
 * click can reach requestFollow. Success and error both end in onResult, which dismisses the
 * progress hub and closes the dialog only when a contact came back.
 */
package app.dialog2;

import api.ApiRequest2;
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
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.UserContact;
import com.norrevik.fabimanager.paser.accounting.SingleLedgerDetailResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.util2.ToastUtil2;
import app.util2.ViewUtils;

public class FollowCodeDialog extends BaseDialogFragment {
    protected static final String TAG = FollowCodeDialog.class.getName();
    private FollowListener listener;
    private View dialogView;
    //button
    private ImageView closeButton;
    private TextView confirmButton ;
    //edittext
    private EditText codeInput;
    //textview
    private TextView headerText;
    private AccountingApi api;

    public static FollowCodeDialog newInstance(FollowListener listener) {
        FollowCodeDialog fragment = new FollowCodeDialog();
        fragment.listener = listener;
        return fragment;
    }

    private void initClick() {
        closeButton.setOnClickListener((b) -> {
            dismiss();
        });
        // TextUtils.isEmpty catches an empty field, which gets a toast and no request. Text made
        // only of spaces is not empty, so it is sent as typed.
        confirmButton.setOnClickListener((b)-> {
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtil2.showToastMessage(activity,App.getInstance().getLocalizedString(R.string.code_empty));
            }
            else {
                requestFollow(code);
            }
        });
    }

    /**
     * The typed code is sent as the user id of a new UserContact.
     */
    private void requestFollow(String followCode) {
        showProgressHub(activity);

        UserContact user = new UserContact();
        user.setUserId(followCode);

        ApiRequest2<SingleLedgerDetailResponse> task = new ApiRequest2<>();
        task.execute(api.followUser(user),
                (res) -> onFollowSuccess(res),
                (err)-> onFollowError(err));
    }

    /**
     * A success whose data is null ends like an error but without a toast, and the dialog stays
     * open.
     */
    private void onFollowSuccess(SingleLedgerDetailResponse resp) {
        UserContact contact = resp.getData();
        onResult(contact);
    }

    /**
     * onResult runs first so the progress hub is dismissed before the error toast appears.
     */
    private void onFollowError(ApiException err) {
        onResult(null);
        ToastUtil2.showToastMessage(activity,err.getErrorMessage());
    }

    /**
     * Shared end of both outcomes. The listener hears only about a non-null contact, and the
     * dialog then dismisses itself.
     */
    private void onResult(UserContact contact) {
        dismissProgressHub();
        if (contact != null) {
            listener.onFollowed(contact);
            dismiss();
        }
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.your_followers));
    }

    protected int getItemLayout() {
        return R.layout.dialog_your_follow_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it already exists when onViewCreated wires the confirm button.
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the dialog's content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        //textview
        headerText = dialogView.findViewById(R.id.header_text);
        //button
        closeButton = dialogView.findViewById(R.id.btn_icon1);
        rootView = dialogView.findViewById(R.id.parent);
        //edittext
        codeInput = dialogView.findViewById(R.id.code);
        confirmButton = dialogView.findViewById(R.id.confirm);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard left open by the code field as the dialog goes away.
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData and initClick both use views that onCreateView looked up.
        initData();
        initClick();
    }

    public interface FollowListener {
        void onFollowed(UserContact userContact);
    }
}
