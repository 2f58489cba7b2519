/*
 * Caps a FrameLayout's height at a share of the screen height, or at a smaller fixed height given
 * in XML. The constructors read the two attributes first and then fix maxHeight once, so onMeasure
 * only has to clamp the height it is offered to that value.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sylefen.saas_reconfiguration.AppStyleables;

public class MaxHeightView extends FrameLayout {

    /**
     * Defaults to 0.6 when the XML does not set it; the context-only constructor always uses this
     * default.
     */
    private float heightRatio = 0.6f;         // 最大高度占屏幕高度的百分比
    /**
     * A value of 0 or less means "use the ratio only"; after updateMaxHeight it always holds the
     * final cap in pixels.
     */
    private float maxHeight = 0f;           // 最大高度

    public MaxHeightView(Context context) {
        super(context);
        updateMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
        updateMaxHeight();
    }
    
    public MaxHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
        updateMaxHeight();
    }

    /**
     * Attribute index 1 is read as the ratio and index 0 as a dimension. Only attributes actually
     * present in the XML are visited, so unset ones keep their field defaults.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.MaxHeightView);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = a.getIndex(i);
            if (index == 1) {
                heightRatio = a.getFloat(index, 0.6f);
            } else if (index == 0) {
                maxHeight = a.getDimension(index, 0f);
            }
        }
        a.recycle();
    }
    
    /**
     * The cap is the smaller of the XML height and the ratio of the screen height. For example, on
     * a 1920 px tall screen with ratio 0.6 the ratio cap is 1152; an XML height of 1500 becomes
     * 1152, and one of 800 stays 800.
     */
    private void updateMaxHeight() {
        if (maxHeight <= 0) {
            maxHeight = heightRatio * getScreenHeight(getContext());
        } else {
            maxHeight = Math.min(maxHeight, heightRatio * getScreenHeight(getContext()));
        }
    }

    /**
     * Only the size is lowered; the mode is kept. An AT_MOST 1800 spec with a cap of 1152 becomes
     * AT_MOST 1152, and an EXACTLY spec above the cap forces the view to exactly the cap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY && !(heightSize <= maxHeight)) {
            heightSize = (int)maxHeight;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED && !(heightSize <= maxHeight)) {
            heightSize = (int)maxHeight;
        }

        if (heightMode == MeasureSpec.AT_MOST && !(heightSize <= maxHeight)) {
            heightSize = (int)maxHeight;
        }

        // The cap is truncated to an int, so 1152.6 becomes 1152.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reads the height of the default display from the window service, in pixels.
     */
    private static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
