/*
 * Hosts the main tabbed screen: a view pager with a tab controller, a market tab, a momoTab, and
 * badges for unread notifications and for stores returned by an expiring-soon query. onViewCreated
 * registers a broadcast receiver, builds the pager, wires the tab clicks and opens a Flutter
 * method channel. It also posts a refresh two seconds later that loads the store badge and the
 * notification count, and fetches the phone verification status unless a dialog was already shown
 * on the same day-of-year. Broadcasts from elsewhere in the app switch tabs, reload badges or
 * store a marketplace location in prefs, which openMarketPlace reads later. The receiver is
 * unregistered and pending handler work is removed when the view or fragment is destroyed.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.NotifyCount;
import com.norrevik.fabimanager.model.NotifyMessage;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.sylario.marketplace.activity.marketplace.MarketPlaceActivity;
import com.sylario.marketplace.activity.marketplace.SelectStartAddressActivity;

import java.util.ArrayList;
import java.util.Calendar;

import api.ApiException;
import api.ApiRequest2;
import app.adapter3.TabPagerAdapter;
import app.analytics.AnalyticsTracker;
import app.analytics.AppConstants;
import app.dialog2.ReVerifyPhoneDialog;
import app.dialog2.VerifyPhoneDialog;
import app.rest.response.RoleListResponse;
import app.rest.response.SingleRoleResponse;
import app.support.MainTabController;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCall;
import result.DepositResult;
import deposit.response.DepositResponse;

public class HomeFragment extends BaseFragment2 {
    private HomeReceiver homeReceiver;
    private View momoTab;

    /**
     * Dispatches the broadcasts registered in registerHomeReceiver. For the home callback action,
     * the "value" extra chooses between two paths: forwarding an analytics event built from the
     * event, component and feature extras, or saving a location id, name and city id into prefs.
     * openMarketPlace reads the saved id and name back when the market tab is clicked.
     */
    private class HomeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BROAD_MANAGER_HOME_CALLBACK".equals(intent.getAction())) {
                String action = intent.getStringExtra("value");
                if ("MARKETPLACE_HERMES_COUNTLY".equals(action)) {
                    String event = intent.getExtras().getString("event");
                    String component = intent.getExtras().getString("component");
                    String feature = intent.getExtras().getString("feature");
                    AnalyticsTracker.recordCountlyEvent(event, component, feature);
                } else if ("ADDLOCATE".equals(action)) {
                    String locateId = intent.getStringExtra("locateId");
                    String locateName = intent.getStringExtra("locateName");
                    String cityId = intent.getStringExtra("cityId");
                    prefs.putString("KEY_LOCATE_ID", locateId);
                    prefs.putString("KEY_LOCATE_NAME", locateName);
                    prefs.putString("KEY_CITYID", cityId);
                }
            }
            // A notification-count broadcast refetches the count and redraws the badge through
            // loadNotifyCount.
            if (AppConstants.actionLoadNumberNotifi.equals(intent.getAction())) {
                loadNotifyCount();
            }
            // Moving to the notifications tab first sends ACTION_NOTIFI with an empty value and
            // then selects the tab. tabHelper is created by initAdapter, which onViewCreated calls
            // right after registering this receiver.
            if (AppConstants.actionMoveTab.equals(intent.getAction())) {
                ViewUtils.sendAction("ACTION_NOTIFI", "");
                tabHelper.selectTab("NOTIFI");
            }
            // A brand change reloads the store badge; loadBrandData takes the brand from the app
            // settings, not from the KEY_BRAND extra.
            if ("ACTION_CHANGE_BRAND".equals(intent.getAction())) {
                String brand_uid = intent.getStringExtra("KEY_BRAND");
                loadBrandData();
            }
            if (AppConstants.actionMoveTabAccount.equals(intent.getAction())) {
                tabHelper.selectTab("ACOUNT");
                CateActivity.startScreen45(activity);
            }
        }

    }

    /**
     * Queries stores for the session's company and the settings' brand uid, together with the
     * store ids ViewUtils derives from that brand. A reply goes to onBrandLoaded and a failure to
     * onBrandError. When the settings are null it returns without a request, so the account badge
     * keeps its current state.
     */
    private void loadBrandData() {
        final EmployeeSession employeeInfo = App.getInstance().getEmployee();
        ReportFilter reportFilter = App.getInstance().getSettings();
        if (reportFilter == null) {
            return;
        }
        String brand_uid = reportFilter.getBrandUid();
        String posBrandIdsArray = ViewUtils.getStoreIds(brand_uid);
        new ApiRequest2<RoleListResponse>().execute(
                apiService.getListStoreExpiringSoon(employeeInfo.getCompany().getId(), brand_uid, posBrandIdsArray, 31), response -> {
                    onBrandLoaded(response);
                }, error -> {
                    onBrandError(error);
                });
    }

    /**
     * A failed request hides the account badge by passing an empty result.
     */
    private void onBrandError(ApiException error) {
        updateAccountBadge(null, 0);
    }

    private void onBrandLoaded(RoleListResponse response) {
        updateAccountBadge(response.getData(), response.getNumResults());
    }

    /**
     * Shows the badge only for a non-empty list, and it then displays numResults rather than the
     * list size; e.g. a list of 5 with numResults 12 shows "12". A null or empty list hides the
     * badge and clears its text.
     */
    private void updateAccountBadge(ArrayList<StoreInfo> data, int numResults) {
        if (data != null && data.size() > 0) {
            accountBadge.setVisibility(View.VISIBLE);
            accountBadge.setText("" + numResults);
            return;
        }
        accountBadge.setVisibility(View.GONE);
        accountBadge.setText("");
    }

    //--------Verify Phone Number
    private void checkVerifyOncePerDay() {
        // The stored value is a day-of-year, and it is 0 before any dialog has been shown. If it
        // equals today's, e.g. stored 45 and today 45, no request is made. Only the two dialog
        // methods write it, so when the server reports nothing to verify, the status is fetched
        // again on every refresh that day.
        int day = prefs.getInt("KEY_VERIFY_PHONE", 0);
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        if (currentDate.get(Calendar.DAY_OF_YEAR) == day) {
            return;
        }
        loadVerificationStatus();
    }

    private ArrayList<NotifyMessage> homeItems = new ArrayList<>();
    /**
     * Fetches the verification status. Success passes the data to handleVerifyResult; failure
     * passes null, which shows nothing.
     */
    private void loadVerificationStatus() {
        new ApiRequest2<DepositResponse>().execute(apiService.getVerificationStatus(), response -> {
            onVerificationStatusLoaded(response);
        }, error -> {
            onVerificationStatusError(error);
        });

    }

    private void onVerificationStatusError(ApiException error) {
        handleVerifyResult(null);
    }

    private void onVerificationStatusLoaded(DepositResponse response) {
        handleVerifyResult(response.getData());
    }

    /**
     * The two checks are independent. A result that both needs verification and carries a phone
     * number opens both dialogs, and each records today's day-of-year.
     */
    private void handleVerifyResult(DepositResult apayResult) {
        if (apayResult != null) {
            if (apayResult.needsVerification()) {
                showVerifyDialog();
            }
            if (apayResult.hasPhoneNumber()) {
                showVerifyDialogWithValue(apayResult.getPhoneNumber());
            }
        }
    }

    /**
     * Requests the unread count for the signed-in user's email. The reply goes to
     * onNotifyCountLoaded; a failure goes to onNotifyCountError, which hides the badge and toasts
     * the error message.
     */
    private void loadNotifyCount() {
        String username = App.getInstance().getEmployee().getUser().getEmail();
        new ApiRequest2<SingleRoleResponse>().execute(apiService.getNotifyStatus(username), response -> {
            onNotifyCountLoaded(response);
        }, error -> {
            onNotifyCountError(error);
        });
    }

    /**
     * Records today's day-of-year before showing the dialog, which is what makes
     * checkVerifyOncePerDay skip further requests until the day changes. The dialog gets the
     * session user's phone and a dismiss callback that does nothing.
     */
    private void showVerifyDialog() {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        int day = currentDate.get(Calendar.DAY_OF_YEAR);
        prefs.putInt("KEY_VERIFY_PHONE", day);
        VerifyPhoneDialog.newInstance(
                App.getInstance().getEmployee().getUser().getPhone(),
                () -> {
                    onVerifyDismissed();
                }
        ).show(activity.getSupportFragmentManager(), tag);
    }

    private static void onVerifyDismissed() {
    }

    /**
     * Same day bookkeeping as showVerifyDialog, but it opens the re-verify dialog with the phone
     * number returned by the server.
     */
    private void showVerifyDialogWithValue(String phoneNumber) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        int day = currentDate.get(Calendar.DAY_OF_YEAR);
        prefs.putInt("KEY_VERIFY_PHONE", day);
        ReVerifyPhoneDialog.newInstance(
                phoneNumber,
                () -> {
                    onPhoneVerifyDismissed();
                }
        ).show(activity.getSupportFragmentManager(), tag);
    }

    private static void onPhoneVerifyDismissed() {
    }


    /**
     * Appends each store's id followed by a comma, e.g. ids 12 and 34 give "12,34,"; an employee
     * with no stores gives an empty string. This string is the argument of the checkPosAvailable
     * call sent over the channel.
     */
    private String getEmployeeStoreIds() {
        EmployeeSession employee = App.getInstance().getEmployee();
        StringBuilder ids = new StringBuilder();
        for (StoreInfo store : employee.getStores()) {
            ids.append(store.getFbStoreId()).append(",");
        }

        return ids.toString();
    }

    /**
     * Registers on the activity as not exported, so HomeReceiver is not reachable from other apps.
     * It stays registered until unregisterHomeReceiver runs.
     */
    private void registerHomeReceiver() {
        homeReceiver = new HomeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.actionLoadNumberNotifi);
        filter.addAction("BROAD_MANAGER_HOME_CALLBACK");
        filter.addAction("ACTION_CHANGE_BRAND");
        filter.addAction(AppConstants.actionMoveTab);
        filter.addAction(AppConstants.actionMoveTabAccount);
        filter.addAction("ACTION_CHECK_STORE_MOMO");
        ContextCompat.registerReceiver(activity, homeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Runs from both onDestroyView and onDestroy. The second call finds the receiver already
     * unregistered, and the exception that follows is swallowed here.
     */
    private void unregisterHomeReceiver() {
        try {
            activity.unregisterReceiver(homeReceiver);
        } catch (Exception e) {
            // ignore
        }
    }

    private MethodChannel methodChannel;

    /**
     * Binds to the app's shared Flutter engine under the channel name the Flutter side listens on,
     * and installs a handler for calls coming back. It then asks Flutter whether POS is available
     * for the employee's stores. methodChannel must be set before the momoTab is clicked, because
     * that click sends navigation on it.
     */
    private void initFlutterChannel() {
        methodChannel = new MethodChannel(App.getInstance().getFlutterEngine()
                .getDartExecutor().getBinaryMessenger(), "flutter_ipos_fabi_module");
        methodChannel.setMethodCallHandler(
                (call, result) -> {
                    onFlutterMethodCall(call, result);
                });
        methodChannel.invokeMethod("checkPosAvailable", getEmployeeStoreIds());
    }

    /**
     * Logs each incoming call. For checkPosAvailable, momoTab becomes visible only when the
     * returned arguments are non-empty as a string and the employee holds MANAGER_STORE.VIEW;
     * otherwise it stays hidden, as onCreateView left it.
     */
    private void onFlutterMethodCall(MethodCall call, MethodChannel.Result result) {
        EventTracker.trackEvent(tag, "methodCall: " + call.method + " / " + call.arguments);

        if ("checkPosAvailable".equals(call.method)) {
            if (String.valueOf(call.arguments).length() > 0 && employeeInfo.hasPermission("MANAGER_STORE.VIEW")) {

                momoTab.setVisibility(View.VISIBLE);
            } else {
                momoTab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both clicks log an analytics event with the brand id. The momoTab click starts the Flutter
     * activity and then sends a navigation route: "/home" when there is no brand id, or e.g.
     * "/home?pos_parent=B1" for brand id B1.
     */
    private void initClick() {
        marketTab.setOnClickListener(view ->  {
            AnalyticsTracker.logFirebaseEvent("MARKET_ANDROID", App.getInstance().getBrandId());
            openMarketPlace();
        });
        momoTab.setOnClickListener(view ->  {
            AnalyticsTracker.logFirebaseEvent("CH_ONLINE_ANDROID", App.getInstance().getBrandId());
            startActivity(App.getInstance().getFlutterIntent().build(activity));
            if (TextUtils.isEmpty(App.getInstance().getBrandId())) {
                methodChannel.invokeMethod("navigation", "/home");
            } else {
                String action = "/home?pos_parent=" + App.getInstance().getBrandId();
                methodChannel.invokeMethod("navigation", action);
            }
        });
    }

    /**
     * Copies the location saved by the ADDLOCATE broadcast into the marketplace cart, then reads
     * the name back from the cart to choose the screen. With no saved name the pref default ""
     * applies, which leads to the start-address picker; otherwise the marketplace opens directly.
     */
    private void openMarketPlace() {
        String locateId = prefs.getString("KEY_LOCATE_ID", "");
        String locateName = prefs.getString("KEY_LOCATE_NAME", "");
        App.getInstance().getMarketPlace().getCartBussiness().getCartLocate().setLocateId(locateId);
        App.getInstance().getMarketPlace().getCartBussiness().getCartLocate().setLocateName(locateName);
        Intent intent;
        if (TextUtils.isEmpty(App.getInstance().getMarketPlace().getCartBussiness().getCartLocate().getLocateName())) {
            intent = new Intent(activity, SelectStartAddressActivity.class);
        } else {
            intent = new Intent(activity, MarketPlaceActivity.class);
        }
        activity.startActivity(intent);
    }

    /**
     * Removes page listeners left from a previous view before attaching a new adapter. tabHelper
     * is created only after the adapter is set, since the controller is given the pager and
     * rootView.
     */
    private void initAdapter() {
        viewPager.clearOnPageChangeListeners();
        pagerAdapter = new TabPagerAdapter(this.activity.getSupportFragmentManager(), activity);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        tabHelper = new MainTabController(rootView, viewPager, activity);
    }

    private EmployeeSession employeeInfo;
    private View rootView;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private MainTabController tabHelper;
    private View marketTab;
    private TextView notificationBadge;
    private TextView accountBadge;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once per fragment; its permissions later decide whether the market tab and
        // momoTab are shown.
        employeeInfo = App.getInstance().getEmployee();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The superclass result is not used. rootView is a separate inflation of getItemLayout()
        // without a parent, and every view lookup below reads from it.
        rootView = inflater.inflate(getItemLayout(), null);
        viewPager = rootView.findViewById(R.id.pager);
        marketTab = rootView.findViewById(R.id.tab3);
        notificationBadge = rootView.findViewById(R.id.number_noti);
        accountBadge = rootView.findViewById(R.id.number_tab_acount);
        momoTab = rootView.findViewById(R.id.tab_momo);
        // momoTab starts hidden, and only the checkPosAvailable reply from Flutter can show it.
        momoTab.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterHomeReceiver();
        // Drops the delayed refreshHomeData post if the fragment is destroyed within the two
        // seconds, along with any other messages on the handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        unregisterHomeReceiver();
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields from onCreateView already exist here. The receiver's tab branches need
        // tabHelper, which initAdapter creates next, and the momoTab click relies on methodChannel
        // from initFlutterChannel. The data refresh waits 2000 ms after this setup.
        registerHomeReceiver();
        initAdapter();
        initClick();
        handler.postDelayed(() -> {
            refreshHomeData();
        }, 2000);
        initFlutterChannel();

        // Market tab visibility depends only on MANAGER_MARKET.VIEW in the session cached in
        // onCreate.
        if (employeeInfo.hasPermission("MANAGER_MARKET.VIEW")) {
            marketTab.setVisibility(View.VISIBLE);
        } else {
            marketTab.setVisibility(View.GONE);
        }
    }

    /**
     * The three loads run independently, each reporting to its own handlers, so one failing
     * request does not stop the others.
     */
    private void refreshHomeData() {
        loadBrandData();
        loadNotifyCount();
        checkVerifyOncePerDay();
    }

    private void onNotifyCountError(ApiException error) {
        updateNotificationBadge(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onNotifyCountLoaded(SingleRoleResponse response) {
        updateNotificationBadge(response.getData());
    }

    /**
     * Adds the analytic and other unread counts, e.g. 3 and 2 show "5"; a null count or a total of
     * 0 hides the badge.
     */
    private void updateNotificationBadge(NotifyCount notifyCount) {
        int totalIsNewFlag = 0;
        if (notifyCount != null) {
            totalIsNewFlag = notifyCount.getTotalAnalyticNotifyUnread();
            totalIsNewFlag += notifyCount.getTotalOtherNotifyUnread();
        }
        if (totalIsNewFlag == 0) {
            notificationBadge.setVisibility(View.GONE);
        } else {
            notificationBadge.setVisibility(View.VISIBLE);
            notificationBadge.setText("" + totalIsNewFlag);
        }
    }

}
