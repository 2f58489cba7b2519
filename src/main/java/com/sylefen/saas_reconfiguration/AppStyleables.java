package com.sylefen.saas_reconfiguration;

import com.sylefen.manager_cps.R;

/**
 * The custom views' attribute sets (res/values/attrs.xml), under the names the views use. Several
 * views read their TypedArray by position; attrs.xml keeps those positions.
 */
public final class AppStyleables {
    private AppStyleables() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        public static final int[] MaxHeightView = R.styleable.MaxHeightView;
        /** MyCircleView's set (R's CircleProgressBar belongs to the loading-progressbar library). */
        public static final int[] CircleProgressBar = R.styleable.MyCircleView;
        public static final int[] ColumnarUpAndDownView = R.styleable.ColumnarUpAndDownView;
        public static final int[] V4_HorizontalPickerView = R.styleable.V4_HorizontalPickerView;
        public static final int[] MediaSelector = R.styleable.MediaSelector;

        /* The six colour views share one attribute set, so the ColorView indexes fit all of them. */
        public static final int[] ColorView = R.styleable.ColorView;
        public static final int[] ColorLinearLayout = R.styleable.ColorLinearLayout;
        public static final int[] ColorRelativeLayout = R.styleable.ColorRelativeLayout;
        public static final int[] ColorImageView = R.styleable.ColorImageView;
        public static final int[] ColorTextView = R.styleable.ColorTextView;
        public static final int[] ColorEditText = R.styleable.ColorEditText;
        public static final int ColorView_cv_backgroundColor = R.styleable.ColorView_cv_backgroundColor;
        public static final int ColorView_cv_backgroundColorPressed = R.styleable.ColorView_cv_backgroundColorPressed;
        public static final int ColorView_cv_backgroundColorUnable = R.styleable.ColorView_cv_backgroundColorUnable;
        public static final int ColorView_cv_borderColor = R.styleable.ColorView_cv_borderColor;
        public static final int ColorView_cv_borderColorPressed = R.styleable.ColorView_cv_borderColorPressed;
        public static final int ColorView_cv_borderColorUnable = R.styleable.ColorView_cv_borderColorUnable;
        public static final int ColorView_cv_borderWidth = R.styleable.ColorView_cv_borderWidth;
        public static final int ColorView_cv_cornerRadius = R.styleable.ColorView_cv_cornerRadius;
        public static final int ColorView_cv_textColor = R.styleable.ColorView_cv_textColor;
        public static final int ColorView_cv_textColorPressed = R.styleable.ColorView_cv_textColorPressed;
        public static final int ColorView_cv_textColorUnable = R.styleable.ColorView_cv_textColorUnable;
    }
}
