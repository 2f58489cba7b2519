package com.sylefen.saas_reconfiguration.modules.base.dialog;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide-out animations for panels that leave the screen (the reverse of the 200 ms slide-ins the
 * live screens build inline).
 */
public final class AnimationHelper {

    /** 向左滑出 */
    public static Animation slideOutLeft() {
        // Values are fractions of the view's own size: -1.0 moves it one full width to the left.
        return slide(0.0f, -1.0f, 0.0f, 0.0f);
    }

    /** 向下滑出 */
    public static Animation slideOutBottom() {
        return slide(0.0f, 0.0f, 0.0f, 1.0f);
    }

    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // fillAfter is not set, so the view returns to its place when the animation ends.
        animation.setDuration(200);
        return animation;
    }
}
