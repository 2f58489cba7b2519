package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a screen that resizes for the soft keyboard (adjustResize): a shrink of its
 * height by more than a quarter of the screen reads as the keyboard opening, a growth by as much
 * as it closing.
 */
public class KeyboardListenLayout extends RelativeLayout {
    private OnKeyboardStateChangeListener listener;

    public KeyboardListenLayout(Context context) {
        super(context);
    }

    public KeyboardListenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only changes after this call are reported. The current keyboard state is never sent.
     */
    public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and rotations (width changes) are not keyboard changes.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        // For example, on a 1920px-high screen the threshold is 480px. A keyboard that shrinks the
        // layout by 800px counts, while a 100px change does not.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            listener.onKeyboardStateChanged(true);
        } else if (h - oldh > threshold) {
            listener.onKeyboardStateChanged(false);
        }
    }

    public interface OnKeyboardStateChangeListener {
        void onKeyboardStateChanged(boolean isShown);
    }
}
