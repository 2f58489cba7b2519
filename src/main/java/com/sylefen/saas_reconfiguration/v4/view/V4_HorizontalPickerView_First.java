/*
 * Horizontal row of text tabs. The chosen tab gets the selected colour and an underline, and is
 * scrolled toward the centre. readAttributes, an override of the parent's hook, builds the
 * horizontal LinearLayout container and the click listener. addItems appends tabs to the
 * container. selectItem and tab clicks both go to updateSelection, which posts the restyling.
 * Selection lives in the parent's checkedIndex and in each tab's colours and underline. When
 * notification is requested, the parent's itemClickListener receives the new index.
 */
package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;

/**
 * 水平滚动的按钮选择组件
 */
public class V4_HorizontalPickerView_First extends HorizontalPickerView {
    /* 分割线高度 */
    private int dividerHeight;
    /* 项内边距(左右) */
    private int itemPadding;
    /* 项的监听器2 */
    private View.OnClickListener itemClickListener2;

    public V4_HorizontalPickerView_First(Context context) {
        super(context);
    }

    public V4_HorizontalPickerView_First(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V4_HorizontalPickerView_First(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public V4_HorizontalPickerView_First(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        /* 分割线高度 */
        dividerHeight = AppUtils.dpToPx(getContext(), 2.0F);
        /* 项左右内边距 */
        itemPadding = AppUtils.dpToPx(getContext(), 15.0F);

        // container is created here, and addItems, selectItem and updateSelection all depend on
        // it.
        container = new LinearLayout(getContext());
        container.setLayoutParams(new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtils.dpToPx(getContext(), 40.0F)));
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);

        /*隐藏滚动条*/
        setHorizontalScrollBarEnabled(false);

        /*设置监听，记录改变选中项时的监听器（监听器在父类中）*/
        itemClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(v, true);
            }
        };
        /*编辑模式下显示演示数据*/
        if (isInEditMode()) {
            // Four demo tabs for the layout editor preview; the first is selected without
            // notifying.
            addItems("");
            addItems("");
            addItems("");
            addItems("");
            selectItem(0, false);
        }
    }

    /**
     * 添加项
     *
     * @param items 文本列表
     */
    public final void addItems(String... items) {
        // The same params object is shared by item, itemContainer and the text view: wrap-content
        // width and parent height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        /*创建单项容器（布局容器）*/
        RelativeLayout item = new RelativeLayout(getContext());
        item.setOnClickListener(itemClickListener2);
        item.setPadding(itemPadding, 0, itemPadding, 0);
        item.setLayoutParams(layoutParams);

        LinearLayout itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setLayoutParams(layoutParams);
        // A generated id lets the underline align its left and right edges to this container
        // below.
        itemContainer.setId(View.generateViewId());

        /* 创建单项中的文字组件 */
        TextView itemTextView = new TextView(getContext());
        // Each call adds one tab from items[0] and does not read later arguments; for example,
        // addItems("A", "B") adds a single tab labelled A.
        itemTextView.setText(items[0]);
        itemTextView.setGravity(Gravity.CENTER);
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemPaddingRight);
        itemTextView.setTextColor(textColor);
        itemContainer.addView(itemTextView, layoutParams);

        item.addView(itemContainer);

        // The underline is dividerHeight tall, pinned to the item's bottom and as wide as the text
        // container, and hidden until selected. addItems makes it child 1 of the item, which
        // updateSelection relies on.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dividerHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_LEFT, itemContainer.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, itemContainer.getId());

        /*添加子项的下划线*/
        View divider = new View(getContext());
        divider.setLayoutParams(params);
        divider.setBackgroundColor(selectedTextColor);
        divider.setVisibility(View.GONE);
        item.addView(divider);

        /*向底层容器中添加单项容器*/
        container.addView(item);
    }

    /**
     * 选择特定项
     *
     * @param index        索引
     * @param shouldNotify 是否应当通知
     */
    public final void selectItem(int index, boolean shouldNotify) {
        // Out-of-range indexes are ignored; with 4 tabs, index 4 or -1 returns without any change.
        if (index < 0 || index >= container.getChildCount())
            return;
        this.checkedIndex = index;
        updateSelection(container.getChildAt(index), shouldNotify);
    }

    /**
     * 更新选中状态
     *
     * @param selectedView 选中的视图对象
     * @param shouldNotify 是否通知
     */
    private void updateSelection(final View selectedView, final boolean shouldNotify) {
        if (selectedView.isSelected())
            return;

        // Posted to the view's message queue, so the work runs later on the UI thread, typically
        // after layout, when item positions and widths are available.
        post(new Runnable() {
            @Override
            public void run() {
                // x ends as the selected item's centre. The scroll target is x minus half this
                // view's measured width: an item at left 300, width 100, in a 360-wide view gives
                // 350 - 180 = 170, placing the item mid-view.
                int x = 0;
                // Reset to -1, so if selectedView is not among the children the reported index is
                // -1.
                checkedIndex = -1;

                for (int i = 0; i < container.getChildCount(); i++) {
                    final RelativeLayout item = (RelativeLayout) container.getChildAt(i);
                    LinearLayout item_linear = ((LinearLayout) item.getChildAt(0));
                    if (item != selectedView) {
                        ((TextView) item_linear.getChildAt(0)).setTextColor(textColor);
                        if (item_linear.getChildCount() > 1)
                            ((TextView) item_linear.getChildAt(1)).setTextColor(textColor);
                        item.getChildAt(1).setVisibility(View.GONE);
                    } else {
                        checkedIndex = i;
                        ((TextView) item_linear.getChildAt(0)).setTextColor(selectedTextColor);
                        if (item_linear.getChildCount() > 1)
                            ((TextView) item_linear.getChildAt(1)).setTextColor(selectedTextColor);
                        item.getChildAt(1).setVisibility(View.VISIBLE);
                        /*记录选中项的中心位置*/
                        x = item.getLeft() + (item.getWidth() / 2);
                    }
                }

            /*设置滚动范围*/
                smoothScrollTo(x - getMeasuredWidth() / 2, 0);

                // Notification happens only when asked, so selecting with false stays silent; the
                // index passed is the one found in the loop.
                if (shouldNotify && itemClickListener != null) {
                    itemClickListener.onItemClick(checkedIndex);
                }
            }
        });
    }
}
