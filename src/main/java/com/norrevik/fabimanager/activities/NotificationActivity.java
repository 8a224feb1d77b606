package com.norrevik.fabimanager.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norrevik.fabimanager.app.App;

/**
 * Opened from a posted notification (extra "KEY_DATA"): shows the notifications tab of the home
 * screen, or the sign-in screen when nobody is signed in.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (App.getInstance().getEmployee().hasToken()) {
            intent = new Intent(this, MainActivity.class).putExtra(MainActivity.KEY_MOVE_TAB, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
