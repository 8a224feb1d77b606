/*
 * Loads the current TormeTor setting from the accounting API, shows it on a switch with a list of
 * past changes, and saves a new setting each time the user toggles the switch. loadCost runs once
 * the view is ready and uses an inline loading view, while saveCost uses the progress hub instead.
 * showCost detaches the switch listener while it applies the loaded value, so filling in the form
 * does not trigger a save. The close button notifies the ConfirmListener before dismissing.
 */
package app.dialog2;

import api.ApiRequest2;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.TormeTorConfig;
import com.norrevik.fabimanager.model.accounting.StatusRecord;
import com.norrevik.fabimanager.paser.accounting.AccountDocumentResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.util2.DateUtils;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

public class CostSettingDialog extends BaseDialogFragment {
    protected static final String TAG = CostSettingDialog.class.getName();
    private View dialogView;

    //button
    private ImageView closeButton;
    //switch
    private SwitchCompat costSwitch;
    //textview
    private TextView headerText;
    private TextView historyText;
    private ConfirmListener listener;
    private View loadingView;

    public static CostSettingDialog newInstance(ConfirmListener listener) {
        CostSettingDialog fragment = new CostSettingDialog();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * The toggle listener is attached before the load returns. A toggle made while loading is
     * therefore saved at once, and showCost may later set the switch to the server's value.
     */
    private void initData() {
        loadCost();
        costSwitch.setOnCheckedChangeListener( (buttonView, isChecked)-> onSwitchToggled(buttonView, isChecked));
        closeButton.setOnClickListener((v)-> onConfirmClick(v));
    }

    private void onConfirmClick(View v) {
        listener.onConfirm();
        dismiss();
    }

    /**
     * Each toggle builds a fresh TormeTorConfig carrying only the new checked state and sends it
     * straight away. Nothing batches or delays the calls, so quick toggles produce one request
     * each.
     */
    private void onSwitchToggled(CompoundButton buttonView, boolean isChecked) {
       TormeTorConfig config = new TormeTorConfig();
       config.setConfigTormeTor(isChecked);
       saveCost(config);
    }

    private void saveCost(TormeTorConfig config ) {
        showProgressHub(activity);
        AccountingApi service = ApiClient.getDefaultClient().create(AccountingApi.class);
        ApiRequest2<AccountDocumentResponse> task = new ApiRequest2<>();
        task.execute(service.updateTormeTorConfig(config), (res) -> onSaveSuccess(res), (err)->onSaveError(err));
    }

    /**
     * On success only a toast is shown, and the switch keeps the state the user set.
     */
    private void onSaveSuccess(AccountDocumentResponse res) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
    }

    /**
     * Both save outcomes dismiss the progress hub started in saveCost.
     */
    private void onSaveError(ApiException err) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, err.getErrorMessage());
    }

    /**
     * Loading uses the inline loadingView instead of the progress hub. onLoadSuccess and
     * onLoadError both hide it again.
     */
    private void loadCost() {
        loadingView.setVisibility(View.VISIBLE);
        AccountingApi service = ApiClient.getDefaultClient().create(AccountingApi.class);
        ApiRequest2<AccountDocumentResponse> task = new ApiRequest2<>();
        task.execute(service.getTormeTorConfig(), (res) -> onLoadSuccess(res), (err)->onLoadError(err));
    }

    private void onLoadSuccess(AccountDocumentResponse res) {
        loadingView.setVisibility(View.GONE);
        TormeTorConfig config = res.getData();
        showCost(config);
    }

    private void onLoadError(ApiException err) {
        loadingView.setVisibility(View.GONE);
        ToastUtil2.showToastMessage(activity, err.getErrorMessage());
    }

    /**
     * A null config leaves the switch and the history text as the layout defines them.
     */
    private void showCost(TormeTorConfig config) {
        if (config != null) {
            // Removing the listener before setChecked keeps this programmatic change from reaching
            // onSwitchToggled and sending a save. The same handler is reattached right after.
            costSwitch.setOnCheckedChangeListener(null);
            costSwitch.setChecked(config.isConfigTormeTor());
            costSwitch.setOnCheckedChangeListener( (buttonView, isChecked)-> onSwitchToggled(buttonView, isChecked));

            // The history text is rebuilt only when there is at least one log. Each StatusRecord
            // adds an indented line holding its time, formatted by DateUtils.dateTimeDashFormat,
            // and its status. Two records therefore give the heading followed by two lines.
            if (config.getLogs().size() > 0) {
                String updateHis = App.getInstance().getLocalizedString(R.string.update_history) + ":";
                for (StatusRecord record : config.getLogs()) {
                    updateHis += "\n " + DateUtils.dateTimeDashFormat.format(record.getTime()) + " "
                            + record.getStatus();
                }
                historyText.setText(updateHis);
            }

        }
    }

    protected int getItemLayout() {
        return R.layout.dialog_setting_cost_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before any content is set on the dialog, so it is called while
        // the dialog is being created.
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
        loadingView = dialogView.findViewById(R.id.loading);
        //switch
        costSwitch = dialogView.findViewById(R.id.switch_cost);
        historyText = dialogView.findViewById(R.id.history);


        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // The full-screen layout is applied only when a dialog window exists; getDialog can be
        // null.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData uses costSwitch, closeButton and loadingView, which onCreateView has just
        // looked up.
        initData();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
