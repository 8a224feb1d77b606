// Stand-in for NewbieGuide's Controller (not served here): a dimmed overlay on android.R.id.content; each tap moves to the next page, the last tap removes it.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Covers the activity's content with a dimmed overlay showing one page at a time; each tap
 * advances, and tapping past the last page removes it and notifies the listener.
 */
public class Controller {
    private final Activity activity;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private FrameLayout overlay;
    private int index;

    Controller(Activity activity, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.pages = pages;
        this.listener = listener;
    }

    void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xB3000000);
        overlay.setOnClickListener(v -> showPage(index + 1));
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private void showPage(int page) {
        if (page >= pages.size()) {
            remove();
            return;
        }
        index = page;
        overlay.removeAllViews();
        pages.get(page).addGuideViews(overlay);
    }

    private void remove() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
