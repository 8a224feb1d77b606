/*
 * Builds the account settings screen: it finds its rows when the view is created, then wires their
 * clicks, fills local data and starts two server calls, one for the company's sales contact and
 * one for stores expiring within 31 days. Each call's callback updates only the views it owns, so
 * the rows can fill in any order. A broadcast receiver, registered on view creation and removed on
 * destroy, reruns the expiring-store lookup when the brand changes. Logout, password change,
 * account switch and language toggle are driven from dialogs or clicks. The
 * deployment-confirmation and feedback pages are opened as web URLs built from the current
 * session.
 */
package app.account;

import com.google.gson.Gson;
import app.base.BaseFragment2;
import app.dialog.ChangePasswordDialog;
import app.dialog.NonDismissAlertDialog;
import app.dialog.OptionAlertDialog;
import app.dialog2.SwitchAccountDialog;
import app.employee.response.EmployeeResponse;
import app.rest.response.RoleListResponse;
import app.rest.response.SingleUserProfileResponse;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ChangePasswordRequest;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.UserProfile;
import com.norrevik.fabimanager.model.employee.DeviceRegistration;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;


import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseFragment2 {

    private LinearLayout back_btn;
    private TextView versionName, osVersion, acount, titleSettingSupport;
    /**
     * Views found in onCreateView and used by the setup and callback methods that run after it;
     * they are null before the view exists.
     */
    private View view, signOut, storeExpried, generateToken, notificationChannel, langLayout, pinCode, changePass, infoManager, settingSupport, deploymentConfirmation, changeAccount, reportBugs;
    private TextView txtNameSale, txtPhoneSale, current_account;
    private SimpleDraweeView avatar, img_flag;
    /**
     * Created once in onCreate and shared by every request this screen sends.
     */
    private PosManagerApi apiService22;
    /**
     * Held so it can be unregistered before a new one is registered and again on destroy.
     */
    private BrandChangeReceiver brandReceiver;
    private TextView txtChangeLang;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_acount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the API service exists when onViewCreated starts the first
        // requests.
        apiService22 = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout returned by getItemLayout; every lookup below reads
        // from that root.
        view = super.onCreateView(inflater, container, savedInstanceState);
        signOut = view.findViewById(R.id.sign_out);
        back_btn = view.findViewById(R.id.btn_employee);
        versionName = view.findViewById(R.id.version);
        osVersion = view.findViewById(R.id.osversion);
        acount = view.findViewById(R.id.acount);
        storeExpried = view.findViewById(R.id.store_expried);
        generateToken = view.findViewById(R.id.generate_token);
        notificationChannel = view.findViewById(R.id.notification_channel);
        // Hidden at first; initData shows it and the expiring-store callback then decides whether
        // it stays.
        storeExpried.setVisibility(View.GONE);
        langLayout = view.findViewById(R.id.ln_lang);
        txtChangeLang = view.findViewById(R.id.change_lang);
        img_flag = view.findViewById(R.id.img_lang);
        pinCode = view.findViewById(R.id.pin_code);
        changePass = view.findViewById(R.id.change_pass);
        infoManager = view.findViewById(R.id.info_manager);
        titleSettingSupport = view.findViewById(R.id.title_setting_support);
        settingSupport = view.findViewById(R.id.setting_support);
        deploymentConfirmation = view.findViewById(R.id.deployment_confirmation);
        txtNameSale = view.findViewById(R.id.name_sale);
        txtPhoneSale = view.findViewById(R.id.phone_sale);
        avatar = view.findViewById(R.id.avatar);
        changeAccount = view.findViewById(R.id.change_account);
        current_account = view.findViewById(R.id.current_account);
        reportBugs = view.findViewById(R.id.support_report_bugs);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal is tied to onDestroy rather than to the view, so the receiver outlives a
        // destroyed view until the fragment itself goes.
        unregisterBrandReceiver();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The receiver goes in first, so a brand change broadcast while the data below loads still
        // triggers a reload.
        registerBrandReceiver();
        initClick();
        initData();
        // The request order here does not matter to the views; each response is bound separately
        // in its own callback.
        loadBrandInfo();
        setupLanguage();
        loadCompany();
    }

    private void loadCompany() {
        // Reads the session through EmployeeSession.loadCurrent, while most other methods here use
        // App.getInstance().getEmployee().
        EmployeeSession employeeSession = EmployeeSession.loadCurrent();
        ApiRequest2<SingleUserProfileResponse> request = new ApiRequest2<>();
        // Both the success and error paths call dismissProgressHub.
        request.execute(apiService22.getPicSale(employeeSession.getCompany().getCompanyId()), this::onCompanyLoaded, this::onCompanyError);
    }

    private void setupLanguage() {
        langLayout.setOnClickListener(this::updateLanguage);
        // Index 0 shows the first flag; any other index shows the second.
        if (LanguageSettings.getLanguageIndex() == 0) {
            img_flag.setActualImageResource(R.drawable.en);
        } else img_flag.setActualImageResource(R.drawable.vn);
        // The label is set from the lang_next string rather than chosen in code, so it follows
        // whatever language is active.
        txtChangeLang.setText(R.string.lang_next);
    }

    private void registerBrandReceiver() {
        // onViewCreated can run again for a new view while the fragment lives on, so an existing
        // receiver is dropped first to avoid a double registration.
        if (brandReceiver != null) unregisterBrandReceiver();
        brandReceiver = new BrandChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CHANGE_BRAND");
        // Registered on the host activity, so the unregister call must use the same activity.
        activity.registerReceiver(brandReceiver, filter);
    }

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    private void initClick() {
        back_btn.setOnClickListener(v -> CateActivity.startScreen12(activity));
        signOut.setOnClickListener(v -> showLogoutDialog());
        storeExpried.setOnClickListener(v -> CateActivity.startScreen45(activity));
        generateToken.setOnClickListener(v -> CateActivity.startScreen47(activity));
        notificationChannel.setOnClickListener(v -> CateActivity.startScreen48(activity));
        pinCode.setOnClickListener(v -> CateActivity.startScreen50(activity));
        changePass.setOnClickListener(v -> showChangePasswordDialog());
        infoManager.setOnClickListener(this::gotoInfoManager);
        settingSupport.setOnClickListener(this::gotoDeviceManager);
        deploymentConfirmation.setOnClickListener(this::sendLinkConfirmation);
        changeAccount.setOnClickListener(this::gotoChangeAccount);
        reportBugs.setOnClickListener(this::gotoReportBugs);
        // The version row leads to the device details (TYPE 30), which nothing else opens.
        versionName.setOnClickListener(v -> CateActivity.startScreen30(activity));
    }

    private void updateLanguage(View view) {
        // Toggles between the two indexes: 0 becomes 1, and 1 (or any non-zero value) becomes 0.
        // The activity reload then redraws the screens in the new language.
        LanguageSettings.setLanguage(LanguageSettings.getLanguageIndex() == 0 ? 1 : 0);
        activity.reload();
    }

    private void sendLinkConfirmation(View view) {
        shareDeploymentLink();
    }

    private void gotoChangeAccount(View view) {
        showAccountSwitcher();
    }

    private void gotoReportBugs(View view) {
        openFeedbackForm();
    }

    private void gotoInfoManager(View view) {
        CateActivity.startScreen58(activity);
    }

    private void gotoDeviceManager(View view) {
        CateActivity.startScreen59(activity);
    }

    private void initData() {
        String support_font = (App.getInstance().getLocalizedString(R.string.installation_support));
        // The resource stores an ampersand as the two characters "#b"; for example "Install #b
        // support" is shown as "Install & support".
        support_font = support_font.replace("#b", "&");
        titleSettingSupport.setText(support_font);
        EmployeeSession session = App.getInstance().getEmployee();
        Employee user = session.getUser();
        // With no user in the session, the account label keeps its layout text.
        if (user != null) {
            acount.setText(user.getEmail());
        }
        // The PIN row appears only for sessions that hold the MANAGER.PIN permission.
        if (session.hasPermission("MANAGER.PIN"))
            pinCode.setVisibility(View.VISIBLE);
        else pinCode.setVisibility(View.GONE);
        // The saved account list is an encoded JSON array. It is decoded with ViewUtils.decode and
        // parsed with Gson; any failure in either step is swallowed and leaves the list empty.
        String listAccount = prefs.getString("KEY_LIST_MEMBER", "");
        ArrayList<Employee> listUsers = new ArrayList<>();
        if (!TextUtils.isEmpty(listAccount)) {
            try {
                listAccount = ViewUtils.decode(listAccount);
                listUsers = new Gson().fromJson(listAccount, new TypeToken<List<Employee>>() {
                }.getType());
            } catch (Exception e) {
                // Do nothing
            }
        }
        // The switch-account row shows only when at least one saved account parsed.
        if (listUsers.size() > 0)
            changeAccount.setVisibility(View.VISIBLE);
        else changeAccount.setVisibility(View.GONE);
        osVersion.setText(getOsVersionText());
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String sVersionName = pInfo.versionName;
            // Gives a label such as "<version label>: 1.2.3 Release"; the suffix comes from
            // getBuildType.
            sVersionName = activity.getString(R.string.version) + ": " + sVersionName + " " + getBuildType();
            versionName.setText(sVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The row turns visible here; onStoreListLoaded or onStoreListError later hides it again
        // if no expiring store comes back. When loadBrandInfo returns early on null settings, it
        // stays visible.
        storeExpried.setVisibility(View.VISIBLE);
    }

    private void loadBrandInfo() {
        EmployeeSession employeeSession = App.getInstance().getEmployee();
        ReportFilter settings = App.getInstance().getSettings();
        // No settings means no brand to query, so no request is sent and the row keeps its current
        // visibility.
        if (settings == null) return;
        String brandId = settings.getBrandUid();
        // The brand uid is sent both raw and after ViewUtils.getStoreIds formatting.
        String formattedBrandId = ViewUtils.getStoreIds(brandId);
        String companyId = employeeSession.getCompany().getCompanyUid();
        // The lookup window in days for stores whose term ends soon.
        int limitDays = 31;
        ApiRequest2<RoleListResponse> request = new ApiRequest2();
        request.execute(apiService22.getListStoreExpiringSoon(companyId, brandId, formattedBrandId, limitDays), this::onStoreListLoaded, this::onStoreListError);
    }

    private void showLogoutDialog() {
        OptionAlertDialog alertDialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return activity.getString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                return activity.getString(R.string.mess_logout);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                // The device unbind runs first because it reads the push id from the session that
                // logout then ends; its response is ignored.
                unbindDeviceToken();
                EmployeeSession.logout(activity);
                dismiss();
            }
        };
        alertDialog.setOkText(R.string.btn_ok);
        alertDialog.show();
    }

    private void showChangePasswordDialog() {
        ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(activity) {
            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void submitChange(String pass_old, String pass_new) {
                // The dialog closes right away, and the progress hub shown in submitPasswordChange
                // covers the wait for the server.
                submitPasswordChange(pass_old, pass_new);
                dismiss();
            }
        };
        changePasswordDialog.show();
    }

    private void showAccountSwitcher() {
        // After a successful switch only initData runs again, refreshing the email, PIN row,
        // saved-account row and version; the sales contact and store lookups are not repeated.
        SwitchAccountDialog.OnSwitchListener onSwitchSucceed = this::refreshData;
        SwitchAccountDialog.newInstance(onSwitchSucceed).show(activity.getSupportFragmentManager(), tag);
    }

    private void refreshData() {
        initData();
    }

    private void showPasswordChangedDialog() {
        NonDismissAlertDialog nonDismissAlertDialog = new NonDismissAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.change_pass_success);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_change_pass_success);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                unbindDeviceToken();
                EmployeeSession.logout(activity);
                dismiss();
            }
        };
        // With no cancel button, the only way out of the dialog is OK, which logs the user out.
        nonDismissAlertDialog.hideCancelButton();
        nonDismissAlertDialog.setOkText(R.string.btn_xacnhan);
        nonDismissAlertDialog.show();
    }

    private void unregisterBrandReceiver() {
        try {
            // Android throws when the receiver was never registered; that and any other failure
            // are ignored, so calling this twice or before registration is harmless.
            activity.unregisterReceiver(brandReceiver);
        } catch (Exception e) {
            // Do nothing
        }
    }

    private void bindSaleInfo(UserProfile info) {
        // A null profile, as passed from the error callback, leaves all three views as they were.
        if (info != null) {
            txtPhoneSale.setText(info.getPhone());
            // The phone field becomes clickable only when a number is present; tapping it hands
            // the number to ViewUtils.callPhone.
            if (!TextUtils.isEmpty(info.getPhone())) {
                txtPhoneSale.setOnClickListener(v -> onSaleInfoClick(info, v));
            }
            txtNameSale.setText(info.getName());
            avatar.setImageURI(info.getImage());
        }
    }

    private void onCompanyLoaded(SingleUserProfileResponse response) {
        dismissProgressHub();
        UserProfile data = response.getData();
        bindSaleInfo(data);
    }

    private void onStoreListLoaded(RoleListResponse response) {
        // The total result count is passed along, but visibility depends only on whether the
        // returned list is non-empty.
        ArrayList<StoreInfo> data = response.getData();
        int totalResults = response.getNumResults();
        updateStoreExpiredVisibility(data, totalResults);
    }

    private void onStoreListError(ApiException exception) {
        // A failed lookup is treated like an empty result, so the row is hidden.
        updateStoreExpiredVisibility(null, 0);
    }

    private void onSaleInfoClick(UserProfile info, View view) {
        ViewUtils.callPhone(activity, info.getPhone());
    }

    /**
     * Shared no-op callbacks for the device unbind request, whose outcome does not change the
     * screen.
     */
    private static void onEmptySuccess(EmployeeResponse response) {
        // Do nothing
    }

    private static void onEmptyError(ApiException error) {
        // Do nothing
    }

    private void shareDeploymentLink() {
        String url = "https://share.manager.example/confirm-deploy";
        EmployeeSession account = App.getInstance().getEmployee();
        // The user email is URL-encoded, keeping its "@"; other query values are appended as
        // they are. The page receives the company id, app code, login token and user email.
        url += "?companyId=" + account.getCompany().getCompanyId();
        // The app code sent to the deployment page; the feedback form uses a different one.
        String app_code = "APP_ANDROID_FABI_MANAGER";
        url += "&app=" + app_code;
        url += "&clientLogintoken=" + account.getToken();
        url += "&user=" + Uri.encode(account.getUser().getEmail(), "@");
        ViewUtils.openUrl(activity, url);
    }

    private void onCompanyError(ApiException e) {
        bindSaleInfo(null);
        dismissProgressHub();
    }

    private void unbindDeviceToken() {
        EmployeeSession employeeSession = App.getInstance().getEmployee();
        ApiRequest2<EmployeeResponse> request = new ApiRequest2<>();
        DeviceRegistration registration = new DeviceRegistration();
        registration.setDevicePushId(employeeSession.getDevicePushId());
        request.execute(apiService22.logout(registration), AccountFragment::onEmptySuccess, AccountFragment::onEmptyError);
    }

    private void submitPasswordChange(String passOld, String passNew) {
        // The progress hub stays up until one of the two callbacks dismisses it.
        showProgressHub(activity);
        ChangePasswordRequest body = new ChangePasswordRequest();
        body.setCurrentPassword(passOld);
        body.setNewPassword(passNew);
        body.setUserUid(EmployeeSession.loadCurrent().getUser().getEmployeeId());
        // The confirmation field is filled with the new password, so the server always receives
        // matching new and confirm values.
        body.setConfirmPassword(passNew);
        ApiRequest2<ChangePasswordRequest> request = new ApiRequest2<>();
        request.execute(apiService22.changePassword(body), this::onPasswordChanged, this::onPasswordChangeError);
    }

    private void onPasswordChanged(ChangePasswordRequest response) {
        dismissProgressHub();
        // On success the user is shown a dialog whose only action logs them out.
        showPasswordChangedDialog();
    }

    private void onPasswordChangeError(ApiException e) {
        // Any API failure shows the same generic wrong-password message, whatever the actual
        // cause.
        ToastUtil2.showToastMessage(getContext(), getResources().getString(R.string.error_pass));
        dismissProgressHub();
    }

    public String getOsVersionText() {
        String versionRelease = Build.VERSION.RELEASE;
        int versionSdk = Build.VERSION.SDK_INT;
        // For SDK level 33 with release "13", this gives "Android OS : 33 (13)".
        return "Android OS : " + versionSdk + " (" + versionRelease + ")";
    }

    public String getBuildType() {
        return "Release";
    }

    private void openFeedbackForm() {
        EmployeeSession account = App.getInstance().getEmployee();
        String url = "https://share.manager.example/feedback-and-support";
        url += "?productCode=FABI";
        String app_code = "FABI_APP_MANAGER";
        url += "&app=" + app_code;
        url += "&companyId=" + account.getCompany().getCompanyId();
        url += "&token=" + account.getToken();
        // Name, email and phone are each percent-encoded, with "@" left literal in the email; the
        // product code, app code, company id and token are appended as they are.
        url += "&name=" + Uri.encode(account.getUser().getFullName());
        url += "&email=" + Uri.encode(account.getUser().getEmail(), "@");
        url += "&phone=" + Uri.encode(account.getUser().getPhone());
        // Passed as a fixed zero flag on every request.
        url += "&showTitle=0";
        ViewUtils.openUrl(activity, url);
    }

    private void updateStoreExpiredVisibility(ArrayList<StoreInfo> data, int totalResults) {
        if (data != null && data.size() > 0)
            storeExpried.setVisibility(View.VISIBLE);
        else storeExpried.setVisibility(View.GONE);
    }

    /**
     * An inner class, so a broadcast calls loadBrandInfo on this fragment; it checks the action
     * again even though its filter only admits ACTION_CHANGE_BRAND.
     */
    private class BrandChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CHANGE_BRAND".equals(intent.getAction())) {
                loadBrandInfo();
            }
        }
    }
}
