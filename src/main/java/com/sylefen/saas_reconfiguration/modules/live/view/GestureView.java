/*
 * Acts as a touch layer that turns taps and horizontal swipes into GestureListener callbacks.
 * Every touch event goes through a GestureDetectorCompat. Its listener calls onTap on a single
 * tap, and calls onSwipeLeft or onSwipeRight once the finger has travelled more than 100 px
 * horizontally. The hasSwiped flag limits each drag to one swipe until ACTION_UP resets it. Events
 * the detector does not report as handled fall through to View's default handling.
 */
package com.sylefen.saas_reconfiguration.modules.live.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸中转器, 把手势事件中转给下方的非手势事件控件
 */
public class GestureView extends View {
    //手势检测器
    private GestureDetectorCompat gestureDetector;
    //手势监听器
    private GestureDetector.SimpleOnGestureListener gestureListener;
    //自定义手势监听
    private GestureListener listener;
    //被滑动过, 防止一次滑屏连续触发多次滑动事件, 等手指抬起再连续触发
    private boolean hasSwiped = false;

    public GestureView(Context context) {
        super(context);
        initGestureDetector();
    }

    public GestureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public GestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestureDetector();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不屏蔽事件
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hasSwiped = false;
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * 设置手势监听
     * 不屏蔽本身不响应的事件
     */
    public void setGestureListener(GestureListener listener) {
        // May be null; each callback checks the field when it fires, so the listener can be set or
        // replaced at any time after construction.
        this.listener = listener;
    }

    /**
     * 初始化手势监听
     */
    private void initGestureDetector() {
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            //必须重写此方法, 实现SimpleOnGestureListener接口要求return true
            @Override
            public final boolean onDown(MotionEvent e) {
                // Makes the detector report ACTION_DOWN as handled; otherwise the view would not
                // receive the move and up events.
                return true;
            }

            //单击
            @Override
            public final boolean onSingleTapUp(MotionEvent e) {
                // Fires on the first finger-up without waiting to rule out a double tap.
                if (listener != null) {
                    listener.onTap();
                }
                return false;
            }

            //滑动
            @Override
            public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener != null && !hasSwiped) {
                    // Measured from the down event rather than the per-step distanceX, so it is
                    // the total travel: down at x 50 and now at 170 gives 120, over 100, so swipe
                    // right; 200 to 90 gives -110, so swipe left.
                    float deltaX = e2.getX() - e1.getX();
                    if (Math.abs(deltaX) > 100) {
                        if (deltaX > 0) {
                            listener.onSwipeRight();
                            // Later scroll events in the same drag are ignored until the finger
                            // lifts.
                            hasSwiped = true;
                        } else {
                            listener.onSwipeLeft();
                            hasSwiped = true;
                        }
                    }
                }
                return false;
            }
        };
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    /**
     * 手势监听
     */
    public interface GestureListener {
        void onTap();

        void onSwipeRight();

        void onSwipeLeft();
    }
}
