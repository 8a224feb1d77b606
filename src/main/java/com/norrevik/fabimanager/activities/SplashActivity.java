/*
 * Picks the home or sign-in screen from whether the stored session has a token, starts it, and
 * finishes itself.
 */
package com.norrevik.fabimanager.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

/**
 * The launcher: opens the home screen for a signed-in user, else the sign-in screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        boolean signedIn = App.getInstance().getEmployee().hasToken();
        Intent intent = new Intent(this, signedIn ? MainActivity.class : LoginActivity.class);
        // CLEAR_TASK with NEW_TASK makes the chosen screen the only one in a fresh task, so Back
        // cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
