// Stand-in for NewbieGuide's RelativeGuide (not served here): inflates a layout and places it beside the highlighted view.
package com.app.hubert.guide.model;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {

    /**
     * Where the guide layout goes inside the overlay; subclasses may change it in offsetMargin.
     */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    private final int layout;
    private final int gravity;
    private final int padding;

    /**
     * gravity is the side of the highlighted view the layout goes to: Gravity.LEFT, TOP, RIGHT or BOTTOM.
     */
    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    protected void onLayoutInflated(View view) {
    }

    /**
     * overlay must already fill its parent; positions are measured from that parent's corner.
     */
    public View getGuideLayout(ViewGroup overlay, View anchor) {
        View view = LayoutInflater.from(overlay.getContext()).inflate(layout, overlay, false);
        View frame = (View) overlay.getParent();
        int[] origin = new int[2];
        int[] at = new int[2];
        frame.getLocationInWindow(origin);
        anchor.getLocationInWindow(at);
        int left = at[0] - origin[0];
        int top = at[1] - origin[1];

        MarginInfo info = new MarginInfo();
        info.gravity = Gravity.LEFT | Gravity.TOP;
        info.leftMargin = left;
        info.topMargin = top;
        if (gravity == Gravity.TOP) {
            info.gravity = Gravity.LEFT | Gravity.BOTTOM;
            info.topMargin = 0;
            info.bottomMargin = frame.getHeight() - top + padding;
        } else if (gravity == Gravity.LEFT) {
            info.gravity = Gravity.RIGHT | Gravity.TOP;
            info.leftMargin = 0;
            info.rightMargin = frame.getWidth() - left + padding;
        } else if (gravity == Gravity.RIGHT) {
            info.leftMargin = left + anchor.getWidth() + padding;
        } else {
            info.topMargin = top + anchor.getHeight() + padding;
        }
        offsetMargin(info, overlay, view);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.gravity = info.gravity;
        params.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
        view.setLayoutParams(params);
        onLayoutInflated(view);
        return view;
    }
}
