/*
 * A bottom dialog that lists saved accounts and lets the user switch to one or remove one.
 * initData decodes and parses the saved account list from preferences, and initAdapter binds it
 * with tap and long-press actions. A tap logs out the current device, clears the local session,
 * and logs in again with the chosen account's stored email and password. On success the new
 * session is saved and the app restarts at its launch activity. A long press asks for
 * confirmation, then removes the account, saves the remaining list re-encoded, and notifies the
 * listener once none remain.
 */
package app.dialog2;

import com.google.gson.Gson;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.DeviceRegistration;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.dialog.OptionAlertDialog;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.employee.response.EmployeeDataResponse;
import app.employee.response.EmployeeResponse;
import app.util2.EventTracker;
import app.util2.PrefsStore;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import ui.holder.AccountSwitchHolder;

import adapter.AccountAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SwitchAccountDialog extends BaseDialogFragment {

    protected static final String TAG = SwitchAccountDialog.class.getName();

    private View rootView;

    private View backButton;

    private RecyclerView listRecycler;

    /**
     * initData replaces this reference with the parsed list instead of filling it in place.
     * initData must therefore run before initAdapter hands the list to the adapter. Later removals
     * change the same object the adapter holds.
     */
    private ArrayList<Employee> accounts = new ArrayList<>();

    private AccountAdapter adapter;

    private OnSwitchListener listener;

    private PrefsStore prefs;

    /**
     * Sends only the current session's device push id. The switch does not wait for this request,
     * and neither result changes what happens next.
     */
    private void logoutCurrentDevice() {
        PosManagerApi api = ApiClient.getDefaultClient().create(PosManagerApi.class);
        EmployeeSession employeeSession = App.getInstance().getEmployee();

        ApiRequest2<EmployeeResponse> apiRequest = new ApiRequest2<>();
        DeviceRegistration deviceRegistration = new DeviceRegistration();
        deviceRegistration.setDevicePushId(employeeSession.getDevicePushId());
        apiRequest.execute(api.logout(deviceRegistration),
                response -> SwitchAccountDialog.onLogoutSuccess(response),
                error -> SwitchAccountDialog.onLogoutError(error)
        );
    }

    private static void onLogoutSuccess(EmployeeResponse response) {
    }

    private static void onLogoutError(ApiException error) {
    }

    /**
     * Builds a login body from the stored credentials. The progress indicator shown here is
     * removed in activateAccount, which both result paths reach.
     */
    private void requestAccountInfo(String mail, String password) {
        showProgressHub(activity);
        Employee employee = new Employee();
        employee.setEmail(mail);
        employee.setPassword(password);
        new ApiRequest2<EmployeeDataResponse>().execute(
                App.getInstance().getPosManagerApi().login(employee),
                response -> onAccountInfoLoaded(response),
                error -> onAccountInfoError(error)
        );
    }

    private void onAccountInfoLoaded(EmployeeDataResponse response) {
        activateAccount(response.getEmployee());
    }

    /**
     * Status 401 and 403 each map to their own localized message; any other status shows the
     * server's message. activateAccount(null) then only hides the progress indicator, so the user
     * stays in this dialog with the session already cleared by onSelect.
     */
    private void onAccountInfoError(ApiException error) {
        error.printStackTrace();
        ToastUtil2.showToastMessage(activity, error.getStatusCode() == 401 ? App.getInstance().getLocalizedString(R.string.mess_error_login) :
                error.getStatusCode() == 403 ?
                        App.getInstance().getLocalizedString(R.string.mess_login_403) :
                        error.getErrorMessage());
        new StringBuilder().append("Error ").append(error.getErrorMessage());

        activateAccount(null);
    }

    public static SwitchAccountDialog newInstance(OnSwitchListener listener) {
        SwitchAccountDialog dialog = new SwitchAccountDialog();
        dialog.listener = listener;
        return dialog;
    }

    public SwitchAccountDialog() {
    }

    public interface OnSwitchListener {
        void onSwitched();
    }

    private void initAdapter() {
        // Taps switch to the chosen account, and long presses ask before removing it from the
        // saved list.
        adapter = new AccountAdapter(activity, accounts, new AccountSwitchHolder.OnAccountActionListener() {
            @Override
            public void onSelect(Employee employee) {
                // logoutCurrentDevice reads the push id from the current session, so it runs before
                // EmployeeSession.logout.
                logoutCurrentDevice();
                EmployeeSession.logout(activity);
                requestAccountInfo(employee.getEmail(), employee.getPassword());
            }

            @Override
            public void onLongSelect(Employee employee) {
                confirmRemoveAccount(employee);
            }
        });
        listRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> dismiss());
    }

    /**
     * The stored string is decoded with ViewUtils.decode, then parsed by Gson as a list of
     * Employee. A missing key falls back to the default value. Any exception, or a null parse
     * result, leaves accounts as the empty list cleared just above.
     */
    private void initData() {
        String savedMembers = prefs.getString("KEY_LIST_MEMBER", "");
        accounts.clear();
        try {
            savedMembers = ViewUtils.decode(savedMembers);
            Type type = new TypeToken<List<Employee>>() {
            }.getType();
            ArrayList<Employee> parsed = (ArrayList<Employee>) new Gson().fromJson(savedMembers, type);
            if (parsed != null) {
                accounts = parsed;
            }
        } catch (Exception e) {
            // Unreadable saved data leaves the list empty
        }
        // Records how many saved accounts were read, which is zero after a parse failure.
        EventTracker.trackAction(TAG, "Check data: " + accounts.size());
    }

    /**
     * Called without a null check, so the listener must come from newInstance.
     */
    private void notifySwitched() {
        listener.onSwitched();
        dismiss();
    }

    /**
     * A null session signals a failed login; then only the progress indicator is hidden.
     */
    private void activateAccount(EmployeeSession employeeSession) {
        dismissProgressHub();

        if (employeeSession != null) {
            PrefsStore prefsStore = App.getInstance().getStorage();
            employeeSession.getUser();
            // With no active brand, KEY_ACTIVE_BRAND keeps its previous value. Otherwise the
            // first active brand's id becomes the active brand.
            if (employeeSession.getActiveBrands().size() > 0) {
                prefsStore.putString("KEY_ACTIVE_BRAND", employeeSession.getActiveBrands().get(0).getEntryId());
            }
            // The new session is saved and the app session is set up again before the launch
            // intent starts. finish then removes this activity, so the user cannot navigate back
            // to it.
            employeeSession.save(activity);
            App.getInstance().initSession();
            Intent intent = ViewUtils.buildLaunchIntent(activity, null);
            ViewUtils.hideKeyboard(null, activity);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * A confirmation dialog; OK removes the account and saves the change, Cancel only closes the
     * prompt.
     */
    private void confirmRemoveAccount(Employee select) {
        new OptionAlertDialog(activity) {

            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.unarchive_account);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                // Removes the first element equal to select. Then the list is re-serialized and
                // encoded the same way initData decodes it, so the next opening of the dialog
                // reflects the removal.
                accounts.remove(select);
                adapter.notifyDataSetChanged();
                String json = new Gson().toJson(accounts);
                json = ViewUtils.encode(json);
                prefs.putString("KEY_LIST_MEMBER", json);
                // When the last account has been removed, the listener is told and this dialog
                // closes as well.
                if (accounts.size() == 0) {
                    notifySwitched();
                }
                dismiss();
            }
        }.show();
    }

    protected int getItemLayout() {
        return R.layout.dialog_switch_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = App.getInstance().getStorage();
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
        titleView = rootView.findViewById(R.id.title);
        parentView = rootView.findViewById(R.id.parent);
        backButton = rootView.findViewById(R.id.back);
        listRecycler = rootView.findViewById(R.id.listRecyle);
        listRecycler.setLayoutManager(new LinearLayoutManager(activity));
        hideKeyboardOnTouch(parentView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(rootView, activity);
    }

    /**
     * Full width and content height, applied again each time the dialog starts.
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
     * initData must come before initAdapter, because it reassigns accounts and the adapter keeps
     * the list it is given.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initAdapter();
        initClick();
    }
}
