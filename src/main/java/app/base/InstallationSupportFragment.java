/*
 * Drives a settings screen that stores the chosen dashboard and a seven-day time filter in
 * preferences, and sends a test push notification for this device. onCreate builds the API client
 * and onCreateView looks up the views. onActivityCreated then attaches listeners before initData
 * restores the saved values, so every view field must already be found. The time filter layout is
 * visible only while dashboard 0 is selected, both on restore and on change.
 */
package app.base;

import api.ApiRequest2;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.DeviceRegistration;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;
import app.util2.ToastUtil2;

import api.ApiClient;
import api.ApiException;
import api.PosManagerApi;
import app.util2.MarketplaceMapper;

public class InstallationSupportFragment extends BaseFragment2 {

    private PosManagerApi posApi;
    private View supportBtn;
    private View rootView;
    private TextView tvTitle;
    private View btnBack;

    private RadioButton dashboard0;
    private RadioButton dashboard1;

    private SwitchCompat switchFilterTime;
    private View layoutFilterTime;

    public static InstallationSupportFragment newInstance() {
        return new InstallationSupportFragment();
    }

    /**
     * Persists the switch state under KEY_TIME_7_DAY, which initData reads back on the next visit.
     */
    private void saveValueFilterTime(CompoundButton buttonView, boolean isChecked){
        prefs.putBoolean("KEY_TIME_7_DAY",isChecked);
    }

    private void onSaveError(ApiException err) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, err.getMessage());
    }

    private void onSaveSuccess(SingleStoreResponse res) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
    }

    /**
     * Copies the saved push token (empty if none) onto the shared session object before mapping it
     * to a DeviceRegistration, so the request carries the current token. The HUD shown here is
     * dismissed by whichever callback runs, and each callback reports the outcome with a toast.
     */
    @SuppressLint("CheckResult")
    private void submitSupport() {
        showProgressHub(activity);

        EmployeeSession sessionData = App.getInstance().getEmployee();
        sessionData.setDevicePushId(prefs.getString("KEY_PUSH_TOKEN",""));
        // convert to DeviceRegistration
        DeviceRegistration req = MarketplaceMapper.toDeviceRegistration(sessionData);

        new ApiRequest2<SingleStoreResponse>()
                .execute(posApi.testNotification(req),
                        this::onSaveSuccess,
                        this::onSaveError
                );
    }

    private void initClick() {
        supportBtn.setOnClickListener(v -> submitSupport());

        btnBack.setOnClickListener(v -> activity.onBackPressed());
        // Acts only when isChecked is true, so a button losing its selection writes nothing. The
        // button gaining it sets DASHBOARD and the filter layout's visibility.
        CompoundButton.OnCheckedChangeListener changerListener = (button, isChecked) ->
        {
            if (isChecked) {
                int id = button.getId();
                if (id == R.id.dashboard_0) {
                    prefs.putInt("DASHBOARD", 0);
                    layoutFilterTime.setVisibility(View.VISIBLE);
                }
                else if (id == R.id.dashboard_1) {
                    prefs.putInt("DASHBOARD", 1);
                    layoutFilterTime.setVisibility(View.GONE);
                }
            }
        };
        dashboard0.setOnCheckedChangeListener(changerListener);
        dashboard1.setOnCheckedChangeListener(changerListener);
    }

    private void initData() {
        tvTitle.setText(App.getInstance().getLocalizedString(R.string.installation_support).replace("#b", "&") );
        // Because initClick ran first, setChecked here also fires the radio listener, which
        // rewrites the same DASHBOARD value; a missing preference defaults to dashboard 0.
        if (prefs.getInt("DASHBOARD", 0) == 0) {
            dashboard0.setChecked(true);
            layoutFilterTime.setVisibility(View.VISIBLE);
        }
        else {
            dashboard1.setChecked(true);
            layoutFilterTime.setVisibility(View.GONE);
        }

        boolean valueTime  = prefs.getBoolean("KEY_TIME_7_DAY", false);
        switchFilterTime.setChecked(valueTime);

        // Attached after the saved value is restored, so the setChecked call above does not write
        // it back to preferences.
        switchFilterTime.setOnCheckedChangeListener((buttonView, isChecked) -> saveValueFilterTime(buttonView,isChecked));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_installation_support;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initClick();

        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        posApi = ApiClient.getDefaultClient().create(PosManagerApi.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        supportBtn = this.rootView.findViewById(R.id.setting_support);
        tvTitle = rootView.findViewById(R.id.title);
        btnBack = rootView.findViewById(R.id.btn_icon1);
        dashboard0 = rootView.findViewById(R.id.dashboard_0);
        dashboard1 = rootView.findViewById(R.id.dashboard_1);
        switchFilterTime = rootView.findViewById(R.id.switch_time_7_day);
        layoutFilterTime = rootView.findViewById(R.id.layout_fillter_time);
        return rootView;
    }
}
