/*
 * Runs the sign-in screen, where a user logs in either with email and password or with a token
 * entered in LoginByTokenDialog. Both routes call PosManagerApi through ApiRequest2 and end in
 * finishLogin. On success, finishLogin stores preference values, updates the encoded list of
 * remembered accounts, saves the session and replaces the activity with the launch intent. On
 * failure, a toast is shown and the HUD is closed. A local broadcast receiver, registered in
 * onActivityCreated and released in onDestroy, scrolls the form when the keyboard opens.
 */
package app.base;

import api.ApiRequest2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.OtpInfo;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;


import api.ApiException;
import app.dialog2.LoginByTokenDialog;
import app.employee.response.EmployeeDataResponse;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class LoginPhoneFragment extends SimpleFragment {

    private EditText phoneInput, passwordInput;
    private TextView submitButton;
    private ScrollView scrollView;
    private CheckBox checkPassword;
    /**
     * Mirrors the checkbox and starts false; when false at login, no new entry is added to the
     * remembered-account list.
     */
    private boolean rememberPassword;
    private KeyboardReceiver keyboardReceiver;
    private int loginMode = 0;
    private View contentView, contentPageView;
    private View languageLayout;
    private TextView changeLangText;
    private SimpleDraweeView langFlagImage;
    private ImageView settingHeader;
    private TextView loginTokenText;

    private void onPhoneEntered(String token) {
        requestPhoneLogin(token);
    }

    private void showTokenDialog() {
        // The dialog hands the entered token to onPhoneEntered, which starts the OTP login
        // request.
        LoginByTokenDialog.newInstance(this::onPhoneEntered).show(activity.getSupportFragmentManager(), tag);
    }

    private static void onHeaderClick(View v) {
    }

    @Override
    protected int getItemLayout() {
        return R.layout.login_phone;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registerKeyboardReceiver();

        initClick();

        initData();

        setupLanguage();
    }

    private void initClick() {
        submitButton.setOnClickListener(v -> submitLogin());
        checkPassword.setOnCheckedChangeListener((buttonView, isChecked) -> rememberPassword = isChecked);
        loginTokenText.setOnClickListener(v -> showTokenDialog());
    }

    private void initData() {
        // Prefills the field with the email saved by the last successful login, or leaves it empty
        // if none was saved.
        String userName = prefs.getString("KEY_USER_NAME", "");
        phoneInput.setText(userName);
        ViewUtils.applyLinkStyle(loginTokenText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        phoneInput = v.findViewById(R.id.login_phonenumber);
        passwordInput = v.findViewById(R.id.login_password);
        submitButton = v.findViewById(R.id.submit_button);
        contentView = v.findViewById(R.id.content);
        contentPageView = v.findViewById(R.id.content_page);
        settingHeader = v.findViewById(R.id.setting_header);
        scrollView = v.findViewById(R.id.scroll_view);
        checkPassword = v.findViewById(R.id.check_pass);
        settingHeader.setOnClickListener(v1 -> onHeaderClick(v1));
        languageLayout = v.findViewById(R.id.ln_lang);
        changeLangText = v.findViewById(R.id.change_lang);
        langFlagImage = v.findViewById(R.id.img_lang);
        loginTokenText = v.findViewById(R.id.login_token);
        return v;
    }

    private void setupLanguage() {
        languageLayout.setOnClickListener(this::toggleLanguage);
        // Index 0 shows the en flag image and any other index the vn one; the label is the
        // lang_next string either way.
        if (LanguageSettings.getLanguageIndex() == 0) {
            langFlagImage.setActualImageResource(R.drawable.en);
        } else {
            langFlagImage.setActualImageResource(R.drawable.vn);
        }

        changeLangText.setText(R.string.lang_next);
    }

    private void registerKeyboardReceiver() {
        // Drops any earlier receiver first, so repeated calls never leave two receivers scrolling
        // on one broadcast.
        if (keyboardReceiver != null) {
            unregisterKeyboardReceiver();
        }
        keyboardReceiver = new KeyboardReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_KEYBOARD");
        LocalBroadcastManager.getInstance(activity).registerReceiver(keyboardReceiver, filter);
    }

    private void unregisterKeyboardReceiver() {
        // Any exception from unregistering is swallowed, so onDestroy always completes.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(keyboardReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Flips between language indexes 0 and 1, then asks the host to reload so its views are
     * rebuilt under the new setting.
     */
    private void toggleLanguage(View v) {
        if (LanguageSettings.getLanguageIndex() == 0) {
            LanguageSettings.setLanguage(1);
        } else {
            LanguageSettings.setLanguage(0);
        }
        activity.reload();
    }

    /**
     * Both fields are trimmed, so input of only spaces counts as empty. The username is checked
     * first, so with both fields empty only the email message appears.
     */
    private void submitLogin() {
        String username = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil2.showToastMessage(App.getInstance(), getResources().getString(R.string.email) + " " + getResources().getString(R.string.not_empty));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil2.showToastMessage(App.getInstance(), getResources().getString(R.string.pass_word) + " " + getResources().getString(R.string.not_empty));
        } else {
            requestLogin(username, password);
        }
    }

    private void requestLogin(String username, String password) {
        showProgressHub(activity);

        Employee employee = new Employee();
        employee.setEmail(username);
        employee.setPassword(password);

        new ApiRequest2<EmployeeDataResponse>()
                .execute(App.getInstance().getPosManagerApi().login(employee), this::onLoginSuccess, this::onLoginError);
    }

    private void onLoginSuccess(EmployeeDataResponse resp) {
        finishLogin(resp.getEmployee());
    }

    /**
     * Status 401 maps to the mess_error_login text, 403 to mess_login_403, and any other status to
     * the exception's own error message; finishLogin(null) then only closes the HUD.
     */
    private void onLoginError(ApiException e) {
        e.printStackTrace();

        if (e.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_error_login));
        } else if (e.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_login_403));
        } else {
            ToastUtil2.showToastMessage(activity, e.getErrorMessage());
        }

        finishLogin(null);
    }

    private void requestPhoneLogin(String token) {
        showProgressHub(activity);

        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setOtp(token);

        new ApiRequest2<EmployeeDataResponse>()
                .execute(App.getInstance().getPosManagerApi().loginWithOtp(otpInfo), this::onPhoneLoginSuccess, this::onPhoneLoginError);
    }

    private void onPhoneLoginSuccess(EmployeeDataResponse resp) {
        finishLogin(resp.getEmployee());
    }

    /**
     * Uses the same status-to-message mapping as onLoginError, for the OTP route.
     */
    private void onPhoneLoginError(ApiException e) {
        e.printStackTrace();

        if (e.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_error_login));
        } else if (e.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_login_403));
        } else {
            ToastUtil2.showToastMessage(activity, e.getErrorMessage());
        }

        finishLogin(null);
    }

    /**
     * A null session only dismisses the HUD, leaving the user on the form; a non-null session must
     * carry a user, whose password is set from the field's current text.
     */
    private void finishLogin(EmployeeSession sessionData) {
        dismissProgressHub();
        if (sessionData != null) {
            Employee user = sessionData.getUser();
            user.setPassword(passwordInput.getText().toString());
            // The first active brand's entry id becomes KEY_ACTIVE_BRAND; with no brands, any
            // earlier stored value is left as it is.
            if (sessionData.getActiveBrands().size() > 0) {
                EmployeeBrand activeBrands = sessionData.getActiveBrands().get(0);
                prefs.putString("KEY_ACTIVE_BRAND", activeBrands.getEntryId());
            }
            prefs.putString("KEY_USER_NAME", user.getEmail());

            ArrayList<Employee> users;
            String arrMember = prefs.getString("KEY_LIST_MEMBER", "");
            if (TextUtils.isEmpty(arrMember)) {
                // create new
                users = new ArrayList<>();
            } else {
                // The stored list is decoded with ViewUtils.decode and parsed as JSON; any failure
                // resets it to an empty list, which drops every remembered account.
                try {
                    String decodeStr = ViewUtils.decode(arrMember);
                    Gson gson = new Gson();
                    users = gson.fromJson(decodeStr, new TypeToken<List<Employee>>() {
                    }.getType());
                } catch (Exception ex) {
                    // reset data
                    users = new ArrayList<>();
                }

            }

            // Accounts match by email only. With rememberPassword checked and the list holding
            // user A, logging in as user B appends B, while logging in again as A adds nothing,
            // and A's entry keeps its earlier data.
            boolean userExists = false;
            if (users.size() > 0) {
                for (Employee userInfo : users) {
                    if (user.getEmail().equals(userInfo.getEmail())) {
                        userExists = true;
                        break;
                    }
                }
            }

            if (rememberPassword && !userExists) {
                users.add(user);
            }

            // The list is re-encoded and written back on each successful login, even when nothing
            // was added.
            String saveStr = new Gson().toJson(users);
            String encodeStr = ViewUtils.encode(saveStr);
            prefs.putString("KEY_LIST_MEMBER", encodeStr);

            // The session is saved and the App session is initialized before the launch intent
            // starts; finishing the activity then removes the login screen, so going back does not
            // return to it.
            sessionData.save(activity);
            App.getInstance().initSession();

            Intent intent = ViewUtils.buildLaunchIntent(activity, null);
            ViewUtils.hideKeyboard(null, activity);
            startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterKeyboardReceiver();
    }

    private class KeyboardReceiver extends BroadcastReceiver {

        private void scrollToBottom() {
            scrollView.smoothScrollTo(0, 400);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a true ACTION_KEYBOARD extra triggers the scroll; a missing extra counts as
            // false.
            boolean isOpenKeyboard = intent.getBooleanExtra("ACTION_KEYBOARD", false);
            if (isOpenKeyboard) {
                // Posting runs the scroll on a later pass of the UI message queue, after the
                // current work; the scroll moves to a fixed vertical offset of 400 pixels.
                scrollView.post(this::scrollToBottom);
            }
        }
    }
}
