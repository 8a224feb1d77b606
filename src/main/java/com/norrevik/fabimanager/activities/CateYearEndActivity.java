/*
 * Hosts the year-end statistics fragment. When the "TYPE" extra is 1, onCreate passes the String
 * stored under EXTRA_KEY_OBJECT to YearEndFragment; any other type leaves the container empty.
 */
package com.norrevik.fabimanager.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norrevik.fabimanager.R;

import app.base.BaseFragment2;
import app.statistics.YearEndFragment;
import app.util2.EventTracker;

public class CateYearEndActivity extends BaseActivity {
    public BaseFragment2 fragment;
    public int type = 0;
    public static String EXTRA_KEY_OBJECT = "keyObject";

    public CateYearEndActivity() {


    }

    /**
     * Replaces R.id.content without a back stack entry; day reaches only a newly created fragment.
     */
    private void showYearEndFragment(String day) {
        if (fragment == null) {
            fragment = YearEndFragment.newInstance(day);
        }
        executeFragmentTransaction(fragment, R.id.content, false, false);
    }


    protected int getLayoutId() {
        return R.layout.activity_fragment_no_homebar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        type = getIntent().getIntExtra("TYPE", 0);
        EventTracker.trackAction(tag, "Type:" + type);
        if (type == 1) {
            // The extra is read as Serializable and cast to String, so it must have been put as a
            // String; a missing extra gives null.
            showYearEndFragment((String) getIntent().getSerializableExtra(EXTRA_KEY_OBJECT));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
