package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars for grading a course. While selectable, a touch sets the score to the
 * number of stars up to the finger (0 left of the first star); setNormalStars shows a score that
 * was given earlier.
 */
public class GradeView extends View {
    private static final int STAR_COUNT = 5;
    private static final int STAR_DP = 24;
    private static final int GAP_DP = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int checkedColor = 0xFFFFB400;
    private final int normalColor = Color.rgb(0xDD, 0xDD, 0xDD);

    private int score;
    private boolean canSelect = true;
    private OnScoreChangeListener listener;

    public GradeView(Context context) {
        super(context);
    }

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel. For example, 8dp at density 1.5 is 12px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    /** Shows the given number of stars (clamped to 0..5) without telling the listener. */
    public void setNormalStars(int stars) {
        score = Math.max(0, Math.min(STAR_COUNT, stars));
        invalidate();
    }

    public int getGradeScore() {
        return score;
    }

    public void setOnScoreChangeListener(OnScoreChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The natural size is five 24dp stars and four 8dp gaps. At density 2 that is 5*48 + 4*16
        // = 304px plus padding. resolveSize lets the parent cap it.
        int width = STAR_COUNT * dpToPx(STAR_DP) + (STAR_COUNT - 1) * dpToPx(GAP_DP) + getPaddingLeft() + getPaddingRight();
        int height = dpToPx(STAR_DP) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Width of one star cell; stars shrink to fit a narrow view or a short one. */
    private float cellWidth() {
        // Each cell holds one star plus a fifth of the total gap width, so cells tile the inner
        // width exactly.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        // For example, a width of 304 with no padding gives a cell of 60.8. Subtracting 16*4/5 =
        // 12.8 leaves a 48px star, unless the inner height is smaller.
        float size = Math.min(cell - dpToPx(GAP_DP) * (STAR_COUNT - 1f) / STAR_COUNT, getHeight() - getPaddingTop() - getPaddingBottom());
        // Before layout, or in a view too small for any star, nothing is drawn.
        if (size <= 0) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            buildStar(cx, cy, size / 2f);
            paint.setColor(i < score ? checkedColor : normalColor);
            canvas.drawPath(star, paint);
        }
    }

    /** A five-pointed star with its points on a circle of the given radius, one point up. */
    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        float inner = radius * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices, 36 degrees apart, alternate between outer and inner points. Starting
            // at -90 degrees puts the first point straight up.
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float r = i % 2 == 0 ? radius : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not selectable or disabled, touches get normal View handling and the score stays as
        // it was.
        if (!canSelect || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // With a 60.8 cell, x = 70 gives 70/60.8 + 1 = 2 stars. A touch past the last star
            // still gives 5.
            int newScore = x <= 0 ? 0 : Math.min(STAR_COUNT, (int) (x / cellWidth()) + 1);
            // The listener hears only real changes, so a drag reports once per star crossed, not
            // once per move.
            if (newScore != score) {
                score = newScore;
                invalidate();
                if (listener != null) {
                    listener.onScoreChanged(score);
                }
            }
            if (action == MotionEvent.ACTION_DOWN) {
                // Keeps a scrolling parent from taking over the drag, so the finger can slide
                // along the stars.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Told of each new score. Callers implement it under either name: onScoreChanged, which the
     * view calls, hands on to onScoreChange by default.
     */
    public interface OnScoreChangeListener {
        default void onScoreChanged(int score) {
            onScoreChange(score);
        }

        default void onScoreChange(int score) {
        }
    }
}
