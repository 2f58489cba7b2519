package com.sylefen.saas_reconfiguration.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list that lays out one inflated row per item, for short lists inside a scrolling page
 * (no recycling, no scrolling of its own). notifyDataSetChanged reuses the rows it already has.
 */
public class V4_RepeatListView<T> extends LinearLayout {
    private List<T> dataList = new ArrayList<>();
    private ViewHelper viewHelper;

    public V4_RepeatListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public V4_RepeatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public V4_RepeatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setViewHelper(ViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    /**
     * The list is kept by reference. Changes to it show only after notifyDataSetChanged.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    /**
     * 按数据生成或复用子视图并填充: inflates layoutRes for missing rows, removes extra rows,
     * and has the helper fill each row.
     */
    public void notifyDataSetChanged(int layoutRes) {
        int size = dataList.size();
        // Rows are trimmed from the end, so the rows that stay keep their positions and views.
        while (getChildCount() > size) {
            removeViewAt(getChildCount() - 1);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        while (getChildCount() < size) {
            // Rows already present are kept even when layoutRes differs; only new rows use it. The
            // parent is passed for layout params but not attached, since addView attaches.
            addView(inflater.inflate(layoutRes, this, false));
        }
        // Without a helper, rows are created or removed but left as inflated.
        if (viewHelper != null) {
            for (int i = 0; i < size; i++) {
                viewHelper.fillView(i, dataList.get(i), getChildAt(i));
            }
        }
    }

    public interface ViewHelper {
        void fillView(int position, Object item, View view);
    }
}
