/*
 * Builds a paged emoji picker that writes into an EditText. setupEmojiPanel makes one GridView
 * page per 20 emoji names, puts them in a ViewPager and then calls setupIndicator, which adds one
 * gray dot per page and a page-change listener. The listener slides indicatorView along the dots
 * by the dotOffset spacing, measured once the dots are laid out. Tapping a cell inserts that emoji
 * at the cursor, or, for the trailing delete cell, removes one bracketed emoji token or one
 * character before the cursor.
 */
package com.sylefen.saas_reconfiguration.modules.circle.emoji;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板工具类
 */
public final class EmojiPanel {
    /**
     * Pixel distance between the left edges of the first two dots; stays 0 until the
     * scroll-changed callback sets it, so the indicator does not move before then.
     */
    int dotOffset;
    View indicatorView;
    /**
     * Holds the last dot created in setupIndicator; its measured size is copied onto the
     * indicator.
     */
    View dotView;
    LinearLayout dotContainer;
    private List<View> pageViews = null;

    /**
     * 创建每一页表情的gridview
     */
    private View createEmojiPage(final Context context, final EditText editText, int currentPage) {
        // Each call inflates a fresh page, whose grid holds at most 20 emoji cells plus one delete
        // cell.
        View itemView = View.inflate(context, R.layout.expression_gridview, null);
        GridView gv = (GridView) itemView.findViewById(R.id.gridview);
        List<String> emojiList = new ArrayList<>();
        for (int i = 1; i <= SmileUtils.getEmojiCount(); i++)
            emojiList.add(i >= 100 ? "emoji" + i : i >= 10 ? "emoji0" + i : "emoji00" + i);
        // 取当前页的表情数据
        List<String> subList = new ArrayList<>();
        // Pages are 1-based: page 2 takes list indices 20 to 39; with 45 emojis page 3 takes 40 to
        // 44, and min() keeps the end within the list.
        subList.addAll(
                emojiList.subList((currentPage - 1) * 20, Math.min(currentPage * 20, SmileUtils.getEmojiCount())));
        // The delete cell always comes last, after the page's emojis.
        subList.add("v4_pic_circle_icon_face_delete");
        final EmojiGridAdapter gridViewAdapter = new EmojiGridAdapter(context, subList);
        gv.setAdapter(gridViewAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String emojiName = (String) gridViewAdapter.getItem(arg2);
                try {
                    // Taps are ignored unless the EditText has focus.
                    if (editText.isFocused()) {
                        if (!"v4_pic_circle_icon_face_delete".equals(emojiName)) {// 如果不是删除，那么就替换
                            // The cell name is used as the name of a public static field on
                            // SmileUtils, whose String value is passed to getSmiledText; an
                            // unknown name throws and ends in the catch below.
                            Field field = Class.forName("com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils").getField(emojiName);
                            editText.getText().insert(editText.getSelectionStart(), SmileUtils.getSmiledText(context, (String) field.get(null)));
                        } else {// 删除文字或者表情
                            if (!TextUtils.isEmpty(editText.getText())) {
                                int selectionStart = editText.getSelectionStart();
                                if (selectionStart > 0) {
                                    String body = editText.getText().toString().substring(0, selectionStart);
                                    // Checks for an emoji token before the cursor: with text
                                    // "ab[xy]" and the cursor at 6, tempStr is "[xy]"; if that is
                                    // a SmileUtils key, all four characters go, otherwise only the
                                    // last character is deleted.
                                    int tempStart = body.lastIndexOf("[");
                                    if (tempStart != -1) {
                                        String tempStr = body.substring(tempStart, selectionStart);
                                        if (SmileUtils.containsKey(tempStr.toString()))
                                            editText.getEditableText().delete(tempStart, selectionStart);
                                        else
                                            editText.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else
                                        editText.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return itemView;
    }

    /**
     * 设置表情面板
     */
    public final void setupEmojiPanel(Activity activity, View view, final EditText editText) {
        ViewPager pager = (ViewPager) view.findViewById(R.id.new_vp_contains);
        // 表情列表
        if (pageViews == null)
            pageViews = new ArrayList<>();
        else
            pageViews.clear();
        // 添加表情页
        final int emojiPageCount = SmileUtils.getEmojiCount() / 20 + (SmileUtils.getEmojiCount() % 20 == 0 ? 0 : 1);
        // The page list is reused across calls and cleared first, so the adapter gets only this
        // call's pages.
        for (int i = 1; i <= emojiPageCount; i++)
            pageViews.add(createEmojiPage(activity, editText, i));
        pager.setAdapter(new EmojiPagerAdapter(pageViews));
        setupIndicator(activity, view, pager, emojiPageCount);
    }

    /**
     * 初始化表情面板导航提示图标
     */
    @SuppressWarnings("deprecation")
    private void setupIndicator(Activity activity, View view, ViewPager pager,
            int emojiPageCount) {
        pager.setOnPageChangeListener(new EmojiPageChangeListener());
        dotContainer = (LinearLayout) view.findViewById(R.id.llshapegray);
        indicatorView = view.findViewById(R.id.viewpointred);
        // 初始化小点
        final int dotSize = DensityUtils.dip2px(activity, 5.0F);
        for (int i = 0; i < emojiPageCount; i++) {
            // Dots are 5dp squares; every dot after the first gets a 30px left margin.
            dotView = new View(activity);
            dotView.setBackgroundResource(R.drawable.shape_guide_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            if (i > 0)
                layoutParams.leftMargin = 30;
            dotView.setLayoutParams(layoutParams);
            dotContainer.addView(dotView);
        }
        // 计算相邻小点之间的距离
        dotContainer.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Reads the first two dots' positions, so at least two dots must exist.
                dotOffset = dotContainer.getChildAt(1).getLeft() - dotContainer.getChildAt(0).getLeft();
            }
        });
    }

    private final class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            // The indicator's left margin follows the swipe: with dotOffset 40, position 1 and
            // positionOffset 0.5 it becomes 40 + 20 = 60.
            int offset = (int) (dotOffset * positionOffset);
            int leftMargin = dotOffset * position + offset;
            // The cast needs indicatorView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            layoutParams.width = dotView.getMeasuredWidth();
            layoutParams.height = dotView.getMeasuredHeight();
            indicatorView.setLayoutParams(layoutParams);//重定位位移框的位置等于dot的leftMargin值
        }

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
