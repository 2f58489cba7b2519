package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 水平滚动的按钮选择组件（圆角边框样式）: each item is a rounded box holding one or more texts
 * (e.g. a name and a "(必修)" suffix); the checked item gets a border and text in the selected
 * colour and is scrolled to the middle.
 */
public class V4_HorizontalPickerView_Second extends HorizontalPickerView {
    /* 项之间的间距 */
    private int itemMargin;
    /* 项的点击监听 */
    private View.OnClickListener itemClickListener2;

    public V4_HorizontalPickerView_Second(Context context) {
        super(context);
    }

    public V4_HorizontalPickerView_Second(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V4_HorizontalPickerView_Second(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus 0.5, giving 28.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Runs from the super constructor, before this class's field initialisers, so the fields set
     * here have none.
     */
    @Override
    protected final void readAttributes(AttributeSet attrs) {
        // The container's left padding and each item's right margin are both itemMargin. Gaps
        // before, between and after the items therefore all equal 10dp.
        super.readAttributes(attrs);
        itemMargin = dp(10);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(itemMargin, 0, 0, 0);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);
        itemClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's position among the container's children, which is its order in the
                // addItem calls.
                int index = container.indexOfChild(v);
                // A tap on the checked item changes nothing.
                if (index != checkedIndex) {
                    select(index, true);
                }
            }
        };
    }

    /**
     * 添加项
     *
     * @param texts the item's texts, shown side by side
     */
    public final void addItem(String... texts) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER);
        item.setPadding(itemPaddingLeft, 0, itemPaddingRight, 0);
        // The listener is built in readAttributes, so it exists before any addItem call.
        item.setOnClickListener(itemClickListener2);
        for (String text : texts) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(textColor);
            item.addView(textView);
        }
        // A height of 28dp with the 14dp corner radius in paint gives pill-shaped ends.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(28));
        params.rightMargin = itemMargin;
        container.addView(item, params);
        // New items are always painted unchecked. Adding an item never changes the selection.
        paint(item, false);
    }

    /**
     * 选择特定项
     *
     * @param shouldNotify whether the item listener hears of it
     */
    public final void selectItem(int index, boolean shouldNotify) {
        select(index, shouldNotify);
    }

    private void select(int index, boolean shouldNotify) {
        // An index out of range leaves the selection, the scroll and the listener untouched.
        if (index < 0 || index >= container.getChildCount()) {
            return;
        }
        // Unlike a tap, selectItem also re-selects the checked item and notifies again.
        checkedIndex = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            paint((LinearLayout) container.getChildAt(i), i == index);
        }
        final View selected = container.getChildAt(index);
        // After layout, so the item's position is known.
        post(new Runnable() {
            @Override
            public void run() {
                // This centres the item: left 300 and width 100 in a 400-wide view scroll to 300 +
                // 50 - 200 = 150.
                smoothScrollTo(selected.getLeft() + selected.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
        if (shouldNotify && itemClickListener != null) {
            itemClickListener.onItemClick(index);
        }
    }

    /**
     * Every child of an item is taken to be a TextView, as addItem builds them.
     */
    private void paint(LinearLayout item, boolean checked) {
        int color = checked ? selectedTextColor : textColor;
        for (int i = 0; i < item.getChildCount(); i++) {
            ((TextView) item.getChildAt(i)).setTextColor(color);
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        // Unchecked items get a transparent stroke of the same width, so only the colour changes
        // between the two states.
        background.setStroke(dp(1), checked ? selectedTextColor : 0x00000000);
        item.setBackground(background);
    }
}
