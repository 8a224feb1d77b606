/*
 * Shows the logged-in employee's company code, active brands and registered phone, and lets the
 * user start phone verification or a phone change. onCreate reads the session from App,
 * onCreateView finds the views, and onViewCreated wires the back button, fills the screen and
 * requests the phone verification status. That status picks the label and the click handler for
 * the edit button. The change-phone dialog's success callback reloads the current user, whose
 * record replaces the cached employee, updates the phone row and is saved as the new session with
 * the old token.
 */
package app.management;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.adapter3.StaffListAdapter;
import app.base.BaseFragment2;
import app.dialog2.ReVerifyPhoneDialog;
import app.dialog2.VerifyPhoneDialog;
import app.employee.response.EmployeeDataResponse;
import app.util2.ToastUtil2;

import deposit.response.DepositResponse;

import result.DepositResult;

import java.util.ArrayList;

public class InfoManagementFragment extends BaseFragment2 {
    private View rootView;

    private RecyclerView brandList;
    /**
     * Filled from the session's active brands in initData and handed to the adapter as is, so
     * clearing and refilling this list is what changes what the adapter shows.
     */
    private ArrayList<EmployeeBrand> brands = new ArrayList<>();
    private StaffListAdapter brandAdapter;
    private EmployeeSession employeeInfo;
    private Employee employeeDetails;
    private View editButton;
    private ImageView backButton;
    private TextView phoneText, headerText, companyText;
    /**
     * Stays empty until a verification status or a reloaded employee supplies a phone; the dialogs
     * are opened with whatever value it holds.
     */
    private String phoneNumber = "";
    private View phoneLayout;


    public static InfoManagementFragment newInstance() {
        return new InfoManagementFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_info_management;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In this fragment this service makes only the verification-status request; the employee
        // reload goes through the API held by App.
        apiService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        employeeInfo = App.getInstance().getEmployee();
        // The session from App is dereferenced at once, so one must exist before this fragment is
        // created. employeeDetails is read here and replaced when the record is reloaded.
        employeeDetails = employeeInfo.getUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        companyText = rootView.findViewById(R.id.company);
        brandList = rootView.findViewById(R.id.list_brand);
        brandList.setLayoutManager(new LinearLayoutManager(activity));
        phoneText = rootView.findViewById(R.id.phone);
        editButton = rootView.findViewById(R.id.edit);
        phoneLayout = rootView.findViewById(R.id.layout_phone);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps use views found in onCreateView, which runs first.
        initClick();
        initData();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.management_information));
        companyText.setText(App.getInstance().getLocalizedString(R.string.company_code) + ": " + employeeInfo.getCompany().getCode());
        // Clearing first keeps brands from doubling if initData runs again for a recreated view.
        brands.clear();
        brands.addAll(employeeInfo.getActiveBrands());
        initAdapter();
        loadPhoneStatus();
    }

    private void initAdapter() {
        // Brand taps reach onBrandSelected, which does nothing.
        brandAdapter = new StaffListAdapter(activity, brands, InfoManagementFragment::onBrandSelected);
        brandList.setAdapter(brandAdapter);
        brandAdapter.notifyDataSetChanged();
    }

    private static void onBrandSelected(EmployeeBrand brand) {
    }

    private void loadPhoneStatus() {
        // Success and failure both end in showPhoneStatus; a failure passes null, which leaves the
        // phone text and the edit button's handler unchanged.
        new ApiRequest2<>().execute(apiService.getVerificationStatus(), this::onStatusLoaded, this::onStatusError);
    }

    private void onStatusLoaded(DepositResponse response) {
        showPhoneStatus(response.getData());
    }

    private void onStatusError(ApiException exception) {
        showPhoneStatus(null);
    }


    private void reloadEmployee() {
        // The progress shown here is dismissed in applyEmployeeInfo, which both the success and
        // the error callbacks reach.
        showProgressHub(activity);
        new ApiRequest2<>().execute(App.getInstance().getPosManagerApi().getCurrentUser(), this::onEmployeeLoaded, this::onEmployeeError);
    }

    private void onEmployeeLoaded(EmployeeDataResponse response) {
        applyEmployeeInfo(response.getEmployee());
    }

    private void onUnverifiedClick(View v) {
        showVerifyDialog(phoneNumber);
    }

    private void onOutDatedClick(View v) {
        showChangePhoneDialog(phoneNumber);
    }

    private void onVerifiedClick(View v) {
        showChangePhoneDialog(phoneNumber);
    }

    private static void onDialogCancel() {
    }

    private void onPhoneVerified() {
        reloadEmployee();
    }

    private void showPhoneStatus(DepositResult status) {
        if (status != null) {
            // The phone comes from the latest employee record, not from the status response.
            phoneNumber = employeeDetails.getPhone();
            String phoneStatus;
            View button;
            View.OnClickListener listener;
            // Unverified is checked before out of date, and any other status counts as verified.
            // For an unverified phone 12345 the row reads the registered-phone label, then ":
            // 12345(unverified)".
            if (status.isUnverified()) {
                phoneStatus = phoneNumber + "(unverified)";
                button = editButton;
                listener = this::onUnverifiedClick;
            } else if (status.isOutDated()) {
                phoneStatus = phoneNumber + "(out date)";
                button = editButton;
                listener = this::onOutDatedClick;
            } else {
                phoneStatus = phoneNumber + "(verified)";
                button = editButton;
                listener = this::onVerifiedClick;
            }
            button.setOnClickListener(listener);
            phoneText.setText(App.getInstance().getLocalizedString(R.string.registered_phone) + ": " + phoneStatus);
        }
    }

    private void applyEmployeeInfo(EmployeeSession employee) {
        dismissProgressHub();
        if (employee != null) {
            // Only the first active brand is stored; with no active brands nothing is written to
            // the key here.
            if(employee.getActiveBrands().size() > 0) {
                EmployeeBrand activeBrand = employee.getActiveBrands().get(0);
                prefs.putString("KEY_ACTIVE_BRAND", activeBrand.getEntryId());
            }

            // The current session is read before save and initSession, while it still holds the
            // token that is copied below.
            EmployeeSession oldEmployee = App.getInstance().getEmployee();
            Employee newer = employee.getUser();
            employeeDetails = newer;
            // An empty phone hides the row but leaves phoneNumber at its earlier value for later
            // dialogs.
            if (!TextUtils.isEmpty(newer.getPhone())) {
                phoneNumber = newer.getPhone();
                phoneText.setText(App.getInstance().getLocalizedString(R.string.registered_phone) + ": " + phoneNumber);
                phoneLayout.setVisibility(View.VISIBLE);
            } else
                phoneLayout.setVisibility(View.GONE);

            // The new record gets the current session's token before it is saved, and initSession
            // runs only after the save.
            employee.setToken(oldEmployee.getToken());
            employee.save(activity);
            App.getInstance().initSession();
        }
    }

    private void onEmployeeError(ApiException error) {
        error.printStackTrace();
        // 401 and 403 get fixed localized messages; any other code shows the server's error
        // message.
        if (error.getStatusCode() == 401) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_error_login));
        } else if (error.getStatusCode() != 403) {
            ToastUtil2.showToastMessage(activity, error.getErrorMessage());
        } else {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_login_403));
        }
        // Passing null only dismisses the progress indicator.
        applyEmployeeInfo(null);
    }

    private void showVerifyDialog(String phone) {
        // This dialog gets only a cancel callback, and that callback does nothing, so the employee
        // is not reloaded after it.
        VerifyPhoneDialog.newInstance(phone, InfoManagementFragment::onDialogCancel)
                .show(activity.getSupportFragmentManager(), tag);
    }

    private void showChangePhoneDialog(String phone) {
        // When this dialog reports success, onPhoneVerified reloads the employee from the server.
        ReVerifyPhoneDialog.newInstance(phone, this::onPhoneVerified)
                .show(activity.getSupportFragmentManager(), tag);
    }
}
