/*
 * Draws a circular progress ring. A full circle in the background colour is drawn first. A
 * foreground arc then starts at the top and sweeps in proportion to progress/max, and an optional
 * text is drawn near the centre. Every setter only stores its value and none of them calls
 * invalidate, so a caller must trigger a redraw itself to see a change. The constructor reads the
 * shape mode and the maximum from the CircleProgressBar styled attributes.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sylefen.saas_reconfiguration.AppStyleables;

public class MyCircleView extends View {

    private Paint arcPaint;
    private Paint textPaint;
    private Context context;
    private int bgColor;
    private int fgColor;
    private int textColor;
    private int radius;
    private int strokeWidth;
    public int progress = 0;
    private int max;
    private int textSize;
    private String text;
    private int shapeMode;

    public MyCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.context = context;

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs,
                AppStyleables.Styleable.CircleProgressBar);
        // The attribute at index 1 defaults to 0; the attribute at index 3 gives the maximum and
        // defaults to 100.
        shapeMode = typedArray.getInt(1, 0);
        max = typedArray.getInteger(3, 100);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int absoluteWidth = getWidth();
        // The centre y is also half the width, so the ring sits centred only when the view is
        // square.
        int cenX = absoluteWidth / 2;
        int cenY = cenX;

        arcPaint.setColor(bgColor);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(cenX, cenY, radius, arcPaint);

        arcPaint.setColor(fgColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF(cenX - radius, cenY - radius, cenX + radius, cenY + radius);
        // A start angle of 270 degrees is the top of the circle. The sweep uses integer math:
        // progress 25 with max 100 gives 360*25/100 = 90 degrees, a quarter ring, and progress 1
        // with max 3 gives 120.
        canvas.drawArc(rectF, 270, 360 * progress / max, false, arcPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        if (!TextUtils.isEmpty(text)) {
            // The text is centred horizontally by half its measured width. The baseline is lowered
            // by one sixth of that width, so the vertical offset grows with the text's width and
            // not with its height.
            canvas.drawText(text,
                    cenX - textPaint.measureText(text) / 2f,
                    cenY + textPaint.measureText(text) / 6f,
                    textPaint);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setFgColor(int color) {
        fgColor = color;
    }

    public void setmR(int radius) {
        this.radius = radius;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setMytext(String text) {
        this.text = text;
    }

    public void setTextSizes(int size) {
        this.textSize = size;
    }

    /**
     * Clamps progress into the range 0 to max: for example, -5 becomes 0, and 150 with max 100
     * becomes 100.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
