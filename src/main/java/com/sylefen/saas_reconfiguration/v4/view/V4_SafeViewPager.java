package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable image pages: a pinch can leave ViewPager with a pointer index it no
 * longer has, which throws IllegalArgumentException; such a touch is dropped instead.
 */
public class V4_SafeViewPager extends ViewPager {
    public V4_SafeViewPager(Context context) {
        super(context);
    }

    public V4_SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves this event to the page below instead of starting a swipe.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The touch is reported as unhandled instead of crashing the pager.
            return false;
        }
    }
}
