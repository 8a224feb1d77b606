/*
 * Transit screen that shows the splash layout for 200 ms, then launches SplashActivity with
 * CLEAR_TOP and NEW_TASK and finishes itself; BaseActivity.reload starts it.
 */
package com.norrevik.fabimanager.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norrevik.fabimanager.R;

public class LoadingDunmyActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        scheduleRedirect();
    }

    private void scheduleRedirect() {
        // The Handler is created on the main thread in onCreate, so redirectToSplash runs on the
        // main thread.
        new Handler().postDelayed(() -> redirectToSplash(), 200);
    }

    private void redirectToSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public static void startFrom(Activity context) {
        context.startActivity(new Intent(context, LoadingDunmyActivity.class));
    }
}
