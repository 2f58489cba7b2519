/*
 * Keeps one process-wide pixel offset and adds it to the text size of a view that is a TextView;
 * other views, containers included, are left unchanged.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 该类主要用于动态设置应用程序中字体的大小
 */
public final class TextSizeUtils {

    /**
     * 0为系统默认大小，值越大，字体就越大
     */
    private static int textSizeOffset = 0;

    /**
     * 设置文字大小偏移值，默认为0
     *
     * @param textSizeOffset 偏移值
     */
    public static void setTextSizeOffset(int textSizeOffset) {
        TextSizeUtils.textSizeOffset = textSizeOffset;
    }

    /**
     * 如果view是TextView，将偏移值应用到它的字体
     *
     * @param rootView 要调整的view
     */
    public static void applyTextSizeOffset(View rootView) {
        if (rootView instanceof TextView) {
            // getTextSize is in pixels, so 42 px with offset 4 becomes 46 px. Each call adds
            // again, so applying twice to one view adds 8.
            float size = ((TextView) rootView).getTextSize();
            ((TextView) rootView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size + textSizeOffset);
        }
    }
}
