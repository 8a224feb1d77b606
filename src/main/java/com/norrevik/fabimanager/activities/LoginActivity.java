/*
 * Login screen that shows LoginPhoneFragment in its content container and forces landscape on
 * tablets. It hooks BaseActivity's keyboard listener to its container and turns each keyboard open
 * or close into a local "ACTION_KEYBOARD" broadcast carrying true or false. That broadcast reaches
 * only receivers in the same process.
 */
package com.norrevik.fabimanager.activities;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.base.LoginPhoneFragment;
import app.util2.EventTracker;
import app.util2.ViewUtils;

public class LoginActivity extends BaseActivity {
    private LoginPhoneFragment loginFragment;
    /**
     * showLoginFragment resets currentTab to defaultTab; back falls through to the default
     * handling only while the two values match.
     */
    private int defaultTab = 2;
    private int currentTab = 2;

    public void showLoginFragment() {
        if (loginFragment == null) {
            loginFragment = new LoginPhoneFragment();
        }
        ViewUtils.hideKeyboard(null, this);
        executeFragmentTransaction(loginFragment, R.id.content, false, false);
        currentTab = defaultTab;
    }


    @Override
    protected void hidenKeyboard() {
        Intent mIntent = new Intent();
        mIntent.setAction("ACTION_KEYBOARD");
        mIntent.putExtra("ACTION_KEYBOARD", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }


    @Override
    public void onBackPressed() {
        EventTracker.trackEvent(tag, "Current Tab " + currentTab);
        if (currentTab != defaultTab) {
            showLoginFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Landscape is requested before super.onCreate and before the layout is set.
        if (App.getInstance().isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_no_homebar);
        showLoginFragment();
        // Must follow setContentView, because findViewById needs the inflated R.id.content.
        checkKeyboardHeight(findViewById(R.id.content));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void showKeyboard() {


        Intent mIntent = new Intent();
        mIntent.setAction("ACTION_KEYBOARD");
        mIntent.putExtra("ACTION_KEYBOARD", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }
}
