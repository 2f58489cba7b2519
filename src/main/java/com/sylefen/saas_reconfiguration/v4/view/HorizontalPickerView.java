/*
 * Abstract horizontally scrolling picker base that only loads styling and holds shared selection
 * state; subclasses build the items. Each constructor reads styled attributes right after the
 * superclass call, filling the item paddings and the normal and selected text colors. The
 * container, the click listener and checkedIndex are fields for subclasses to fill and use, and
 * clearItems empties the container but does nothing while it is still null.
 */
package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppStyleables;

public abstract class HorizontalPickerView extends HorizontalScrollView {
    protected int textColor;
    protected int selectedTextColor;

    protected LinearLayout container;
    protected OnItemClickListener itemClickListener;
    /**
     * -1 means no item is checked, and nothing in this class changes it.
     */
    protected int checkedIndex = -1;
    protected int itemPaddingLeft;
    protected int itemPaddingRight;

    public HorizontalPickerView(Context context) {
        super(context);
        readAttributes(null);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 12 dp gives 18 + 0.5, truncated to 18.
     */
    private int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Runs from the constructors, so a subclass override executes before that subclass's own field
     * initializers. Array indices 0 to 3 feed the selected color, normal color, right padding and
     * left padding, and missing attributes fall back to the dp and color-resource defaults; the
     * array is recycled once read.
     */
    protected void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.V4_HorizontalPickerView);
        itemPaddingLeft = ta.getDimensionPixelOffset(3, dpToPx(12.0f));
        itemPaddingRight = ta.getDimensionPixelOffset(2, dpToPx(14.0f));
        textColor = ta.getColor(1, ContextCompat.getColor(getContext(), R.color.v4_text_999999));
        selectedTextColor = ta.getColor(0, ContextCompat.getColor(getContext(), R.color.v4_sup_373d49));
        ta.recycle();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getCurrentCheckIndex() {
        return checkedIndex;
    }

    public final void clearItems() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
