package com.norrevik.fabimanager.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norrevik.fabimanager.R;

import app.analytics.AppConstants;
import app.base.HomeFragment;
import app.support.UpdateChecker;

/**
 * Hosts the home screen and its tabs. Opened with KEY_MOVE_TAB it shows the notifications tab.
 */
public class MainActivity extends BaseActivity {
    public static final String KEY_MOVE_TAB = "KEY_MOVE_TAB";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_no_homebar);
        if (savedInstanceState == null) {
            executeFragmentTransaction(new HomeFragment(), R.id.content, false, false);
        }
        UpdateChecker.showUpdateDialog(this);
        moveTabIfAsked(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        moveTabIfAsked(intent);
    }

    /**
     * The home screen listens for actionMoveTab once it has started, so the broadcast is posted
     * after that.
     */
    private void moveTabIfAsked(Intent intent) {
        if (intent != null && intent.getBooleanExtra(KEY_MOVE_TAB, false)) {
            intent.removeExtra(KEY_MOVE_TAB);
            getWindow().getDecorView().post(() -> sendBroadcast(
                    new Intent(AppConstants.actionMoveTab).setPackage(getPackageName())));
        }
    }
}
