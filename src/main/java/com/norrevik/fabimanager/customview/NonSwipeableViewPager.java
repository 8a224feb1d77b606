/*
 * ViewPager that ignores touch input, so pages change only through code, and whose page
 * transitions run for 350 ms because the constructors swap its private scroller for
 * FixedSpeedScroller.
 */
package com.norrevik.fabimanager.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
        this.initScroller();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initScroller();
    }

    private void initScroller() {
        try {
            // Replaces field "mScroller" of this instance with a FixedSpeedScroller. If the lookup or
            // set throws, the trace is printed and the pager keeps its own behaviour.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(this.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch callbacks means swipes are neither intercepted from
        // children nor able to move the pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Keeps the decelerating curve and replaces only the duration; as a non-static inner class it
     * needs an enclosing pager instance.
     */
    public class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Whatever duration ViewPager requests is discarded, so a jump across several pages
            // takes as long as a move to the next one.
            super.startScroll(startX, startY, dx, dy, 350); //Keep 350 constant
        }
    }
}
