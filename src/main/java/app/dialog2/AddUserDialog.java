/*
 * A bottom dialog that edits a contact's name and phone, or builds a new contact when none is
 * passed in. newInstance stores the Party and the callback. onCreateView binds the views, then
 * onViewCreated fills the inputs and wires the save button. On save, both fields must be
 * non-empty. A Party with no id goes straight back to the listener. A Party with an id is sent to
 * the server, and the listener gets the server's copy on success.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.support.ImageLoader;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Party;
import com.norrevik.fabimanager.paser.accounting.ContactResponse;

public class AddUserDialog extends BaseDialogFragment {

    protected static final String TAG = AddUserDialog.class.getName();

    private View rootView;

    private TextView titleText;

    /**
     * Set only by newInstance. saveAccount and onSaveSuccess call it without a null check, so it
     * must be set before the user taps save.
     */
    private OnUserSavedListener listener;

    private View saveButton;

    private EditText nameInput;

    private EditText phoneInput;

    private ImageLoader imageLoader;

    /**
     * Null from newInstance means a new contact, and initData then replaces it with a fresh Party.
     * saveAccount writes the name and phone into this object in place, so the caller's object
     * holds the edited values even if the server call later fails.
     */
    private Party account;

    public AddUserDialog() {
    }

    /**
     * The listener gets the Party from the server response, not the locally edited one. The toast
     * text is two localized strings joined by a space.
     */
    private void onSaveSuccess(ContactResponse response) {
        dismissProgressHub();
        listener.onUserSaved(response.getData());
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.btn_capnhat) + " " + App.getInstance().getLocalizedString(R.string.success));
        dismiss();
    }

    /**
     * Only the progress indicator is removed. The dialog stays open with the user's input so they
     * can tap save again.
     */
    private void onSaveError(ApiException error){
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    public static AddUserDialog newInstance(Party account, OnUserSavedListener listener) {
        AddUserDialog dialog = new AddUserDialog();
        dialog.account = account;
        dialog.listener = listener;
        return dialog;
    }

    public interface OnUserSavedListener {
        void onUserSaved(Party account);
    }

    /**
     * Validation stops at the first empty field, checking name before phone, so a tap shows at
     * most one toast. Input made only of spaces passes, because TextUtils.isEmpty only tests for
     * null or zero length.
     */
    private void saveAccount() {
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.name) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.phone_number) + " " + App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        account.setName(name);
        account.setPhone(phone);

        // A new contact has no id yet, so it is handed back without a server update
        if (TextUtils.isEmpty(account.getId())) {
            listener.onUserSaved(account);
            dismiss();
        } else {
            sendAccount(account);
        }
    }

    /**
     * The progress indicator shown here is removed by whichever of onSaveSuccess or onSaveError
     * runs. The request carries the contact's id and the whole Party as its body.
     */
    private void sendAccount(Party mdl) {
        showProgressHub(activity);
        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        ApiRequest2<ContactResponse> apiRequest = new ApiRequest2<>();
        apiRequest.execute(api.updateDebtContact(mdl.getId(), mdl),
                response -> onSaveSuccess(response),
                error -> onSaveError(error)
        );
    }

    private void initClick() {
        saveButton.setOnClickListener(v -> saveAccount());
    }

    /**
     * Runs after onCreateView because it writes into the views bound there. An existing Party
     * fills both inputs and gets the edit title; a null one gets the add title and empty inputs.
     */
    private void initData() {

        if (account != null) {
            nameInput.setText(account.getName());
            phoneInput.setText(account.getPhone());
            titleText.setText(App.getInstance().getLocalizedString(R.string.chinh_sua));
        } else {
            account = new Party();
            titleText.setText(App.getInstance().getLocalizedString(R.string.add_user));
        }
    }

    protected int getItemLayout() {
        return R.layout.dialog_add_user_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = App.getInstance().getImageLoader();
    }

    /**
     * Slides in from the bottom over a transparent background, and a tap outside cancels it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getItemLayout(), null);
        titleText = rootView.findViewById(R.id.title);
        nameInput = rootView.findViewById(R.id.name);
        phoneInput = rootView.findViewById(R.id.phone);
        saveButton = rootView.findViewById(R.id.save);
        parentView = rootView.findViewById(R.id.parent);
        hideKeyboardOnTouch(parentView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(rootView, activity);
    }

    /**
     * Runs on every start, so the full-width, content-height size is applied again each time the
     * dialog becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * initData runs before initClick, so account is never null by the time a save tap can reach
     * saveAccount.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
    }
}
