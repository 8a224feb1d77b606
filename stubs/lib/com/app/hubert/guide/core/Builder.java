// Stand-in for NewbieGuide's Builder (not served here): collects the pages and the listener for a Controller.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private OnGuideChangedListener listener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is remembered between shows, so the label changes nothing.
     */
    public Builder setLabel(String label) {
        return this;
    }

    /**
     * The guide is shown on every call whatever the value.
     */
    public Builder alwaysShow(boolean alwaysShow) {
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(activity, pages, listener);
        controller.show();
        return controller;
    }
}
