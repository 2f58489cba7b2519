/*
 * Text switcher that swaps single-line labels with a 3D flip: the outgoing text turns about the
 * horizontal axis while sliding by half the view height, and the incoming text turns in from the
 * other side. The view is its own factory, so every child comes from makeView. The constructor
 * builds four FlipAnimation instances but installs only the forward in/out pair. Each
 * FlipAnimation takes its pivot from the enclosing switcher's size when the framework initializes
 * it, then rebuilds the frame's matrix through a Camera on each step.
 */
package com.sylefen.saas_reconfiguration.modules.study.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sylefen.manager_cps.R;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    // 动画定义
    public FlipAnimation inAnimation;
    public FlipAnimation outAnimation;
    private FlipAnimation inReverseAnimation;
    private FlipAnimation outReverseAnimation;

    private Context context;
    
    
    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setFactory(this);
        // Forward pair: incoming goes from -90 to 0 degrees and outgoing from 0 to 90, both with
        // isUp true; the reverse pair mirrors the angles with isUp false, which flips the sign of
        // the slide.
        inAnimation = createAnimation(-90, 0, true, true);
        outAnimation = createAnimation(0, 90, false, true);
        inReverseAnimation = createAnimation(90, 0, true, false);
        outReverseAnimation = createAnimation(0, -90, false, false);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
	}

    private FlipAnimation createAnimation(float start, float end, boolean turnIn, boolean turnUp) {
        FlipAnimation rotation = new FlipAnimation(start, end, turnIn, turnUp);
        rotation.setDuration(800);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    @Override
    public View makeView() {
        final TextView textView = new TextView(context);
        textView.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.v4_text_666666));
        textView.setTextSize(12);
        textView.setMaxLines(1);
        return textView;
    }

    /* 动画类*/
    public final class FlipAnimation extends Animation {
    	private final float fromDegrees;
        private final float toDegrees;
        private final boolean isEntering;
        private Camera camera;
        private final boolean isUp;
        private float pivotX;
        private float pivotY;

		public FlipAnimation(float fromDegrees, float toDegrees,
				boolean isEntering, boolean isUp) {
			this.fromDegrees = fromDegrees;
	        this.toDegrees = toDegrees;
	        this.isEntering = isEntering;
	        this.isUp = isUp;
		}

		@Override
		public final void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new Camera();
            // The pivot is the switcher's centre, not the animated child's, and uses integer
            // halves, so a height of 41 gives 20; the Camera is made here, so initialize must run
            // before applyTransformation.
            pivotY = AutoTextView.this.getHeight() / 2;
            pivotX = AutoTextView.this.getWidth() / 2;
		}

		@Override
		protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
			final float startDegrees = fromDegrees;
            // The angle is linear in interpolated time: the in animation at t 0.5 is -90 + 90 *
            // 0.5 = -45 degrees.
            final float degrees = startDegrees + ((toDegrees - startDegrees) * interpolatedTime);
            final float centerX = pivotX;
            final float centerY = pivotY;
            final Camera camera = this.camera;
            final int i = isUp ? 1: -1;
            final Matrix matrix = transformation.getMatrix();

            camera.save();
            // The slide is pivotY times i: with pivotY 20 and isUp true, entering moves from -20
            // at t 0 to 0 at t 1, and exiting moves from 0 to 20; isUp false negates both.
            if (isEntering) {
                camera.translate(0, i * pivotY * (interpolatedTime - 1), 0);
            } else {
                camera.translate(0, i * pivotY * interpolatedTime, 0);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Shifting by minus the pivot before and back after makes the turn happen about the
            // centre rather than the top-left corner; save and restore keep camera moves from
            // piling up across frames.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
		}
    }
}
