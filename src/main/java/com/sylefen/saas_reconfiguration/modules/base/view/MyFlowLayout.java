/*
 * Lays children out left to right and starts a new row when the next child, with its margins,
 * would pass the measured width. Both measuring and layout cast every child's params to
 * FlowLayoutParams, so children need those params, which generateLayoutParams supplies for
 * children inflated from XML.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public class MyFlowLayout extends ViewGroup {

    /**
     * Children inflated from XML get margin-aware params here, which the casts in onLayout and
     * onMeasure depend on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attr) {
        return new FlowLayoutParams(getContext(), attr);
    }

    public MyFlowLayout(Context context) {
        super(context);
    }

    public MyFlowLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MyFlowLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Uses the widths measured in onMeasure; the x and y positions start at 0 and the padding is
     * not added.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int x = 0;
        int y = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();

            // Wraps when the child would pass the right edge. For example, with width 300 and
            // children 120 wide with 10 px side margins (140 each), the third child would end at
            // 420, so it starts a new row at x 0.
            if (x + w + params.leftMargin + params.rightMargin > width) {
                x = 0;
                // The row is moved down by the height and vertical margins of the child that
                // wraps, not by the tallest child of the row above.
                y += h + params.topMargin + params.bottomMargin;
            }

            // The margins are applied inside the child's slot; x then moves past the child and
            // both side margins.
            child.layout(x + params.leftMargin, y + params.topMargin, x + params.leftMargin + w, y + params.topMargin + h);

            x += w + params.leftMargin + params.rightMargin;
        }
    }

    /**
     * Works out one row height, counts the rows in a greedy pass over the child widths, and
     * multiplies the two.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthUsed = 0;
        int heightUsed = 0;
        final int count = getChildCount();
        int[] widths = new int[count];

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();

            // Each child's width including its side margins is kept for the row count below.
            widths[i] = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            widthUsed = widthUsed + child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            // Assigned, not summed, so after the loop this is the height of the last child only.
            heightUsed = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }

        // The padding is added after resolveSize, so the result can exceed an EXACTLY or AT_MOST
        // limit by the padding.
        int width = resolveSize(widthUsed, widthMeasureSpec) + getPaddingLeft();
        width = width + getPaddingRight();
        int height = resolveSize(heightUsed, heightMeasureSpec) + getPaddingBottom() + getPaddingTop();

        // Each row break starts the next row with the width of the child that did not fit. For
        // widths 140, 140 and 140 against 300, the sums are 140, 280, then 420 > 300, so there are
        // 2 rows and the third child starts the new row.
        int rows = 1;
        int tmpwidth = 0;
        for (int i = 0; i < widths.length; i++) {
            tmpwidth += widths[i];
            if (tmpwidth > width) {
                rows++;
                tmpwidth = 0 + widths[i];
            }
        }
        // For example, a single row of 60 px with 10 px of vertical padding and 2 rows gives 140.
        height = height * rows;
        setMeasuredDimension(width, height);
    }

    /**
     * Carries margins from XML; the no-argument form is wrap_content in both directions.
     */
    public static final class FlowLayoutParams extends MarginLayoutParams {
        public FlowLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public FlowLayoutParams(Context context, AttributeSet attr) {
            super(context, attr);
        }
    }
}
