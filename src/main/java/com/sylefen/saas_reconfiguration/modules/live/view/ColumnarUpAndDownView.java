/*
 * Draws a row of vertical bars whose tops jump to random heights, redrawing on a timer so the bars
 * appear to bounce. Styled attributes read once at construction set bar count, color, redraw delay
 * and left offset. onSizeChanged derives the bar width and shader from the laid-out size, and
 * onDraw draws every bar and then schedules the next frame.
 */
package com.sylefen.saas_reconfiguration.modules.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppStyleables;

/**
 * 柱状图效果
 */
public class ColumnarUpAndDownView extends View {
    //高度（y坐标）
    private int viewHeight;
    //柱子个数
    private int columnCount;
    //柱子画笔
    private Paint paint;
    //柱子颜色
    private int color;
    //刷新间距
    private int refreshInterval;
    //开头偏移量
    private int startOffset;
    //柱子宽度
    private int columnWidth;

    public ColumnarUpAndDownView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ColumnarUpAndDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ColumnarUpAndDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With null attrs from the one-argument constructor every value falls back to its default;
        // the indices 0 to 3 are positions in the styleable array: 0 delay, 1 color, 2 count, 3
        // offset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.ColumnarUpAndDownView);
        paint = new Paint();
        paint.setColor(typedArray.getColor(1, ContextCompat.getColor(context, R.color.v4_sup_ffffff)));
        this.color = typedArray.getColor(1, ContextCompat.getColor(context, R.color.v4_sup_ffffff));
        // onSizeChanged divides by this count, so a value of 0 would throw ArithmeticException
        // there.
        this.columnCount = typedArray.getInt(2, 5);
        this.refreshInterval = typedArray.getInt(0, 300);
        this.startOffset = typedArray.getInt(3, 5);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int viewWidth = getWidth();
        viewHeight = getHeight();
        // Integer division drops the remainder: width 107 with offset 5 and 5 bars gives (107 - 5)
        // / 5 = 20 px per bar.
        columnWidth = (viewWidth - startOffset) / columnCount;
        //设置渐变
        LinearGradient linearGradient = new LinearGradient(0, 0, columnWidth, viewHeight, color, color, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < columnCount; i++) {
            //设置柱形的高度，这里的是随机的
            float height = (float) (Math.random() * viewHeight);
            // With width 20 and offset 5, bar 0 spans x 5 to 20 and bar 1 spans 25 to 40, leaving
            // a gap of startOffset before each bar.
            canvas.drawRect(columnWidth * i + startOffset, height, columnWidth * (i + 1), viewHeight, paint);
        }
        // Each draw re-arms the delayed invalidate, so the animation continues for as long as the
        // view keeps being drawn.
        postInvalidateDelayed(refreshInterval);
    }
}
