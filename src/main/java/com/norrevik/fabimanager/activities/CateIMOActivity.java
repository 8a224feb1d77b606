/*
 * Hosts one fragment chosen by the integer "TYPE" intent extra, which the static start methods set
 * before launching. onCreate inflates a layout with an R.id.content container and swaps in the
 * matching fragment: 1 assistant, 2 categories, 3 IMO messages, 4 message detail for an
 * ItemChatMessage passed as a Serializable extra, 5 support review, and 6 store profile. Any other
 * value, including the default 0 when the extra is absent, leaves the container empty. None of the
 * swaps adds to the back stack, so pressing back closes the activity.
 */
package com.norrevik.fabimanager.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrevik.fabimanager.R;

import app.assistant.AssistantFragment;
import app.base.BaseFragment2;
import app.imo.CategoriesFragment;
import app.imo.ImoMessageFragment;
import app.imo.MessageDetailFragment;
import app.model.ItemChatMessage;

import storereview.StoreProfileFragment;
import storereview.SupportReviewFragment;

public class CateIMOActivity extends BaseActivity {
    /**
     * Shared by every show method except the detail one; each method reuses the instance already
     * held instead of creating a new fragment.
     */
    public BaseFragment2 fragment;
    public int type = 0;
    /**
     * Kept apart from fragment so that permission results can be forwarded to it.
     */
    private MessageDetailFragment messageDetailFragment;
    /**
     * Extra key for the ItemChatMessage in type 4; the value must be Serializable, because
     * onCreate reads it with getSerializableExtra.
     */
    public static String EXTRA_KEY_OBJECT = "keyObject";

    public CateIMOActivity() {
    }

    private void showAssistantFragment() {
        if (fragment == null) {
            fragment = AssistantFragment.newInstance();
        }
        executeFragmentTransaction(fragment, R.id.content, false, false);
    }

    private void showCategoriesFragment() {
        if (fragment == null) {
            fragment = CategoriesFragment.newInstance();
        }
        executeFragmentTransaction(fragment, R.id.content, false, false);
    }

    /**
     * The object is used only when the fragment is first created; later calls reuse that fragment.
     */
    private void showMessageDetailFragment(ItemChatMessage object) {
        if (messageDetailFragment == null) {
            messageDetailFragment = MessageDetailFragment.newInstance(object);
        }
        executeFragmentTransaction(messageDetailFragment, R.id.content, false, false);
    }

    private void showImoMessageFragment() {
        if (fragment == null) {
            fragment = ImoMessageFragment.newInstance();
        }
        executeFragmentTransaction(fragment, R.id.content, false, false);
    }

    private void showStoreProfileFragment() {
        if (fragment == null) {
            fragment = StoreProfileFragment.newInstance();
        }
        executeFragmentTransaction(fragment, R.id.content, false, false);
    }


    private void showSupportReviewFragment() {
        if (fragment == null) {
            fragment = SupportReviewFragment.newInstance();
        }
        executeFragmentTransaction(fragment, R.id.content, false, false);
    }


    /**
     * Starts type 1, the assistant fragment.
     */
    public static void startDefault(Context context) {
        Intent intent = new Intent(context, CateIMOActivity.class);
        intent.putExtra("TYPE", 1);
        context.startActivity(intent);
    }

    public static void startWithObject(Context context, ItemChatMessage object) {
        Intent intent = new Intent(context, CateIMOActivity.class);
        intent.putExtra("TYPE", 4);
        intent.putExtra(EXTRA_KEY_OBJECT, object);
        context.startActivity(intent);
    }

    public static void startTypeThree(Context context) {
        Intent intent = new Intent(context, CateIMOActivity.class);
        intent.putExtra("TYPE", 3);
        context.startActivity(intent);
    }


    public static void startTypeSix(Context context) {
        Intent intent = new Intent(context, CateIMOActivity.class);
        intent.putExtra("TYPE", 6);
        context.startActivity(intent);
    }

    public static void startTypeFive(Context context) {
        Intent intent = new Intent(context, CateIMOActivity.class);
        intent.putExtra("TYPE", 5);
        context.startActivity(intent);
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
        // The layout must be set before any show method runs, so that the R.id.content container
        // exists.
        setContentView(getLayoutId());
        type = getIntent().getIntExtra("TYPE", 0);
        if (type == 1) {
            showAssistantFragment();
        } else if (type == 2) {
            showCategoriesFragment();
        } else if (type == 3) {
            showImoMessageFragment();
        } else if (type == 4) {
            showMessageDetailFragment((ItemChatMessage) getIntent().getSerializableExtra(EXTRA_KEY_OBJECT));
        } else if (type == 5) {
            showSupportReviewFragment();
        } else if (type == 6) {
            showStoreProfileFragment();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to the message detail fragment created for type 4.
        messageDetailFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
