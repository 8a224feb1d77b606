/*
 * Shows a one-time token and counts down the seconds until it expires. The token is either the one
 * passed to newInstance or, when that is null or its code is empty, a new one requested from the
 * server. A passed token goes through initData's age check. A new one goes through loadToken,
 * onTokenLoaded and showToken, which saves it with its save method. startCountdown keeps one
 * CountDownTimer in the timer field, cancelling any previous timer, and onDestroyView cancels it
 * too. A long press on the token copies its text to the clipboard.
 */
package app.usertoken;

import api.ApiRequest2;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.OtpInfo;

import api.ApiClient;
import api.ApiException;
import api.PosManagerApi;

import app.base.BaseFragment2;
import app.rest.response.SingleModelResponse;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

public class UserTokenFragment extends BaseFragment2 {

    private ImageView backButton;
    private TextView countdownView;
    private TextView expireText;
    /**
     * Set only by newInstance and not stored in the arguments, so after the system recreates the
     * fragment it is null and a new token is requested.
     */
    private OtpInfo token;

    private View rootView;

    private TextView tokenView;

    private CountDownTimer timer;

    private PosManagerApi service;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        tokenView = rootView.findViewById(R.id.user_token);
        backButton = rootView.findViewById(R.id.btn_icon1);
        countdownView = rootView.findViewById(R.id.count_time);
        expireText = rootView.findViewById(R.id.note);
        return rootView;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_user_token;
    }

    @Override
    public void onDestroyView() {
        // The timer's callbacks write to views, so it is stopped here before those views are
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initClick();
        initData();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> navigateBack());
        tokenView.setOnLongClickListener(v -> onTokenLongClick(v));
    }

    private boolean onTokenLongClick(View v) {
        String token = tokenView.getText().toString();
        copyToClipboard(token);
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.successfully_copied));
        // Returning false leaves the long press unconsumed, so the framework can still hand it to
        // other long-click handling.
        return false;
    }

    private void copyToClipboard(String token) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty; only the token text matters.
        ClipData clip = ClipData.newPlainText("", token);
        clipboard.setPrimaryClip(clip);
    }

    private void initData() {
        if (token == null || TextUtils.isEmpty(token.getOtp())) {
            loadToken();
        } else {
            tokenView.setText(token.getOtp());
            // All times are in epoch seconds. Example: created 1000, expires 1300, now 1100 gives
            // an age of 100, which is within the lifetime of 300, so the countdown starts from
            // 1300 - 1100 = 200 seconds. At now 1400 the age of 400 exceeds 300 and the token is
            // shown as expired.
            long difference = (System.currentTimeMillis() / 1000) - token.getCreateTime();
            // The token's age is compared with its lifetime (expiry minus creation), both in seconds.
            if (difference <= token.getExpireTime() - token.getCreateTime()) {
                long seconds = token.getExpireTime() - (System.currentTimeMillis() / 1000);
                startCountdown(seconds);
                tokenView.setEnabled(true);
                tokenView.setAlpha(1f);
            } else {
                countdownView.setText(activity.getString(R.string.expire_token));
                tokenView.setEnabled(false);
                tokenView.setAlpha(0.5f);
            }
            // Multiplying by 1000 turns seconds into the milliseconds the formatter expects. This
            // path adds the time_expired label in front, but showToken does not.
            expireText.setText(App.getInstance().getLocalizedString(R.string.time_expired) + ": " + DateUtils.dateTimeDashFormat.format(token.getExpireTime() * 1000L));
        }
    }

    private void loadToken() {
        // The progress hub is dismissed by showToken, which both the success path and the error
        // path reach.
        showProgressHub(activity);
        new ApiRequest2<SingleModelResponse>().execute(service.createOtp(),
                response -> onTokenLoaded(response), error -> onLoadError(error));

    }

    private void onTokenLoaded(SingleModelResponse response) {
        showToken(response.getData());
    }

    private void onLoadError(ApiException error) {
        showToken(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void showToken(OtpInfo token) {
        dismissProgressHub();
        if (token != null) {
            token.save(activity);
            tokenView.setText(token.getOtp());
            // Remaining seconds are measured against the device clock. If the result is zero or
            // less, CountDownTimer calls onFinish at once and the token is shown as expired.
            long seconds = token.getExpireTime() - (System.currentTimeMillis() / 1000);
            startCountdown(seconds);
            expireText.setText(DateUtils.dateTimeDashFormat.format(token.getExpireTime() * 1000L));
        }
    }

    private void startCountdown(long seconds) {
        if (timer != null) timer.cancel();
        // One tick per second. Remaining milliseconds are divided down to whole seconds, so 199500
        // ms shows as "199 s".
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The localized text carries a #time placeholder, which is replaced by the
                // remaining seconds.
                String string = activity.getString(R.string.token_timeout).replace("#time", millisUntilFinished / 1000 + " s");
                countdownView.setText(string);
            }

            @Override
            public void onFinish() {
                // Disables and dims the token, as initData does for a token that is already past
                // its lifetime.
                countdownView.setText(activity.getString(R.string.expire_token));
                tokenView.setEnabled(false);
                tokenView.setAlpha(0.5f);
            }
        };
        timer.start();
    }

    public static UserTokenFragment newInstance(OtpInfo otpInfo) {
        UserTokenFragment f = new UserTokenFragment();
        f.token = otpInfo;
        return f;
    }
}
