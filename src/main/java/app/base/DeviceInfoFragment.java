/*
 * Shows a read-only device information screen with the app version and a build label, the Android
 * API level and release, a device ID and the signed-in user's email, plus a header title and a
 * back button. onCreateView looks up the text and image views in the view returned by the
 * superclass. onActivityCreated then calls initData to fill them. That order matters because
 * initData dereferences every view field. onCreate also builds a PosManagerApi service from the
 * default ApiClient.
 */
package app.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.Employee;

import api.ApiClient;
import api.PosManagerApi;
import app.util2.ViewUtils;

public class DeviceInfoFragment extends BaseFragment2 {
    private PosManagerApi deviceService;
    private TextView versionView;
    private TextView osVersionView;
    private TextView deviceIdView;
    private TextView accountView;
    private View rootView;
    private TextView headerText;
    private ImageView backButton;

    private void goBack(View view) {
        activity.onBackPressed();
    }

    public static DeviceInfoFragment newInstance() {
        return new DeviceInfoFragment();
    }

    /**
     * Called only from onActivityCreated, after onCreateView has assigned the view fields. The
     * account line is set only when the session has a user; otherwise it keeps whatever text the
     * layout gives it.
     */
    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.thong_tin_thiet_bi));
        deviceIdView.setText("Device ID: " + ViewUtils.getDeviceId(activity));
        osVersionView.setText(getOsVersion());
        Employee user = App.getInstance().getEmployee().getUser();
        if (user != null) {
            accountView.setText("Tài khoản: " + user.getEmail());
        }
        // If the package lookup throws, the stack trace is printed and the version view keeps its
        // layout text; the back button below is still wired either way.
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String version = activity.getString(R.string.version) + ": " + pInfo.versionName + " " + getBuildType();
            versionView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        backButton.setOnClickListener(view -> { goBack(view);});
    }

    /**
     * Combines the numeric API level with the release name, e.g. SDK_INT 33 and RELEASE "13" give
     * "Android OS : 33 (13)".
     */
    public String getOsVersion() {
        String buildVersionRelease = Build.VERSION.RELEASE;
        return "Android OS : " + Build.VERSION.SDK_INT + " (" + buildVersionRelease + ")";
    }

    /**
     * Constant label that initData appends after the version name, so the line reads as the
     * localized version label, a colon, the versionName and then Release.
     */
    public String getBuildType() {
        return "Release";
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_device_info;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClient apiClient = ApiClient.getDefaultClient();
        deviceService = apiClient.create(PosManagerApi.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        versionView = rootView.findViewById(R.id.version);
        osVersionView = rootView.findViewById(R.id.osversion);
        deviceIdView = rootView.findViewById(R.id.deviceid);
        accountView = rootView.findViewById(R.id.acount);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        return rootView;
    }
}
