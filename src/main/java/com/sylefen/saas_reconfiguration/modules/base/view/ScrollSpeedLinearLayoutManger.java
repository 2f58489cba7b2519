/*
 * A LinearLayoutManager whose smooth scrolls run at a speed chosen by the caller. Each
 * smoothScrollToPosition builds a LinearSmoothScroller aimed at the position, and that scroller
 * takes its time per pixel from scrollSpeed.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private Context context;
    /**
     * A larger value gives a slower scroll, since it is read as time per pixel.
     */
    private float scrollSpeed = 25f;//数字越大,滑动速度越小


    public ScrollSpeedLinearLayoutManger(Context context, final float speed) {
        super(context);
        this.context = context;
        // Multiplied by the density here and divided by it in calculateSpeedPerPixel, so the two
        // cancel on the same display. For example, a speed of 0.5 at density 3 gives 1.5 / 3 = 0.5
        // ms per pixel, so 1000 px takes about 500 ms.
        scrollSpeed = speed * this.context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(final int targetPosition) {
                        // The scroller asks the layout manager which direction leads to the
                        // target.
                        return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                        return scrollSpeed / displayMetrics.density;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
