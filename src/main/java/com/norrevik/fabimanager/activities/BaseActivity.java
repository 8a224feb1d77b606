/*
 * Base activity for the app's screens. onCreate sets up the fragment manager, preferences store,
 * handler and app config, keeps the screen on, and registers a receiver so that a logout broadcast
 * can end the screen. A layout listener added by checkKeyboardHeight tracks whether the soft
 * keyboard is open, and it calls the showKeyboard and hidenKeyboard hooks only when that state
 * changes; subclasses override those hooks. Lifecycle callbacks forward to Countly and toggle the
 * app's debug flag, and executeFragmentTransaction gives subclasses one way to swap a fragment
 * into a container.
 */
package com.norrevik.fabimanager.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.analytics.AppConstants;
import app.support.AppConfig;
import app.util2.EventTracker;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import ly.count.android.sdk.Countly;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate, and executeFragmentTransaction depends on it, so subclasses must only swap
     * fragments after super.onCreate has run.
     */
    protected FragmentManager fragmentManager;
    protected FragmentTransaction fragmentTransaction;
    protected AppConfig session;
    protected PrefsStore settings;
    private LogoutReceiver logoutReceiver;

    protected KProgressHUD progressHud;
    protected Handler handler;
    protected String tag = this.getClass().getSimpleName();
    /**
     * keyboardOpen remembers the last state reported to the hooks, so showKeyboard and
     * hidenKeyboard fire once per change rather than on every layout pass; keyboardShown just
     * mirrors the current pass.
     */
    protected boolean keyboardOpen = false;
    protected boolean keyboardShown;
    protected int keyboardHeight;


    public BaseActivity() {
    }

    /**
     * Lets subclasses that override onBackPressed still reach the default back handling.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Registered in onCreate and removed in onDestroy; the two must stay paired, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private void registerLogoutReceiver() {
        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.actionLogout);
        this.registerReceiver(logoutReceiver, intentFilter);
    }

    private void unregisterLogoutReceiver() {
        this.unregisterReceiver(logoutReceiver);
    }

    /**
     * Only heights above 100 px are kept and saved under "HEIGHT_KEY", so a small or zero
     * difference never overwrites a stored keyboard height.
     */
    private void changeKeyboardHeight(int heightParam) {
        if (heightParam > 100) {
            keyboardHeight = heightParam;
            settings.putInt("HEIGHT_KEY", keyboardHeight);
        }
    }

    private void startLoadingActivity() {
        LoadingDunmyActivity.startFrom(this);
    }

    private class LogoutReceiver extends BroadcastReceiver {
        public LogoutReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            logOut();
        }
    }

    /**
     * Acts only when the current employee has no token. MainActivity, LoginActivity and
     * ScreenSyncDataActivty start SplashActivity before finishing, while any other screen just
     * finishes.
     */
    protected void logOut() {
        EventTracker.trackAction(tag, "LogOut==");
        if (!App.getInstance().getEmployee().hasToken()) {
            if (this instanceof MainActivity || this instanceof LoginActivity || this instanceof ScreenSyncDataActivty
            ) {
                startActivity(new Intent(this, SplashActivity.class));
            }
            finish();
        }
    }

    /**
     * Reload goes through LoadingDunmyActivity, which clears the task back to SplashActivity.
     */
    public void reload() {
        EventTracker.trackEvent(tag, "Reload");
        startLoadingActivity();
    }

    protected void checkKeyboardHeight(final View parentLayout) {
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // the part of the screen below the visible frame is taken by the soft keyboard
                Rect r = new Rect();
                parentLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = parentLayout.getRootView().getHeight();
                // Example: with a root view 2000 px tall and a visible frame bottom of 1400, the
                // difference is 600, which is above 144, so the keyboard counts as open and 600 is
                // stored; a frame bottom of 1950 gives 50 and counts as closed.
                int heightDifference = screenHeight - (r.bottom);
                visibleKeyboardHeight = heightDifference;
                if (heightDifference > 144) {

                    keyboardShown = true;
                    changeKeyboardHeight(heightDifference);
                    if (keyboardOpen == false) {
                        keyboardOpen = true;
                        EventTracker.trackAction("Keyboard", " Keyboard show");
                        showKeyboard();
                    }

                } else {
                    if (keyboardOpen == true) {
                        keyboardOpen = false;
                        EventTracker.trackAction("Keyboard.", "Keyboard Off");
                        hidenKeyboard();
                    }

                    keyboardShown = false;
                }

            }
        });
    }



    /**
     * Does nothing when progressHud is null or is not showing.
     */
    public void dismissProgressHub() {
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hide the soft keyboard on every touch
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Countly.sharedInstance().onConfigurationChanged(newConfig);
    }


    /**
     * Replaces whatever is in containerId with the given fragment. With addTobackStack, pressing
     * back reverses the replace, and animate sets slide animations for both directions. commit()
     * schedules the transaction to run later and throws if the activity state has already been
     * saved.
     */
    public void executeFragmentTransaction(Fragment fragment, int containerId, boolean addTobackStack, boolean animate) {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (animate) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        fragmentTransaction.replace(containerId, fragment);
        if (addTobackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        //disable the transition animation
        this.overridePendingTransition(0, 0);
    }

    /**
     * Empty hooks that checkKeyboardHeight calls once per open or close change; subclasses
     * override them to react.
     */
    protected void showKeyboard() {
    }

    protected void hidenKeyboard() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventTracker.trackEvent(tag, "onActivityResult " + data);

    }

    /**
     * Runs the default back handling first, then hides the keyboard for the given view.
     */
    public void onBackPressFinishHidenKey(View view) {
        super.onBackPressed();
        ViewUtils.hideKeyboard(view, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventTracker.trackEvent(tag, "OnCreate " + savedInstanceState);
        this.overridePendingTransition(0, 0);
        // Runs before super.onCreate, so the locale is applied before the base class and any
        // subclass layout are set up.
        App.getInstance().applyLocale(this);
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fragmentManager = getSupportFragmentManager();
        settings = new PrefsStore(this);
        handler = new Handler();
        session = App.getInstance().getAppConfig();
        App.setDebugMode(true);
        registerLogoutReceiver();

        Countly.onCreate(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLogoutReceiver();
        // The debug flag is cleared here and set again by onStart and onResume.
        App.setDebugMode(false);
        EventTracker.trackEvent(tag, "Ondes troy");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.setDebugMode(true);
    }


    @Override
    protected void onStart() {
        super.onStart();
        App.setDebugMode(true);
        Countly.sharedInstance().onStart(this);
    }

    /**
     * Countly is stopped before super.onStop, mirroring onStart, where it is started after
     * super.onStart.
     */
    @Override
    public void onStop() {
        Countly.sharedInstance().onStop();
        super.onStop();
    }

    /**
     * Raw keyboard-area height from the latest layout pass, written whatever its size, unlike
     * keyboardHeight, which keeps only values above 100.
     */
    int visibleKeyboardHeight = 0;


}
