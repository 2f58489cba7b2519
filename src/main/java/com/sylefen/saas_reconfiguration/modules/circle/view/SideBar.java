/*
 * Draws a vertical column of 27 index characters (A to Z, then #) and, while a finger is down or
 * moving over it, shows the touched character in a separate TextView and scrolls a linked ListView
 * to that character's section. onDraw recomputes the row height from the view height on every
 * draw, and onTouchEvent divides the touch y by that height, so touches rely on the view having
 * been drawn at least once. setListView takes the SectionIndexer from the list's adapter,
 * unwrapping a HeaderViewListAdapter first. setTextView must be called before the first touch,
 * because the touch handler uses that TextView without checking it.
 */
package com.sylefen.saas_reconfiguration.modules.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母导航
 */
public class SideBar extends View {
    /** 26个字母及# */
    private char[] letters;

    /**
     * List to scroll; when it is null, a touch only updates the letter bubble.
     */
    private ListView listView;
    private TextView textView;
    /**
     * Stays null until setListView runs; the touch handler calls setListView again while it is
     * null.
     */
    private SectionIndexer sectionIndexer = null;

    /**
     * Pixel height of one letter row, written by onDraw and read by onTouchEvent; it is zero until
     * the first draw.
     */
    private int sectionHeight;

    public SideBar(Context context) {
        super(context);
        initLetters();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLetters();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    /**
     * Array order is row order: element i is drawn in row i and selected by a touch in row i.
     */
    private void initLetters() {
        letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
                'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
                'W', 'X', 'Y', 'Z', '#'};
    }

    public void setListView(ListView _list) {
        listView = _list;
        // A ListView with headers or footers wraps its adapter, so the indexer must be taken from
        // the wrapped adapter; either way the adapter has to implement SectionIndexer or the cast
        // throws.
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) listView
                    .getAdapter()).getWrappedAdapter();
        } else {
            sectionIndexer = (SectionIndexer) listView.getAdapter();
        }

    }

    public void setTextView(TextView mTextDialog) {
        this.textView = mTextDialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Example: height 540 gives sectionHeight 540 / 27 - 2 = 18, so y = 100 maps to index 5,
        // 'F'; a drag past the last row or above the top is clamped to '#' or 'A'.
        int i = (int) event.getY();

        // 索引应该是根据你当前触摸的位置算出来的
        int index = i / sectionHeight;
        if (index >= letters.length) {
            index = letters.length - 1;
        } else if (index < 0) {
            index = 0;
        }
        // Any other action, such as UP or CANCEL, hides the bubble.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            // 显示正在滑动的
            textView.setVisibility(View.VISIBLE);
            // 设置正在选择的字母
            textView.setText(letters[index] + "");
            if (listView != null) { // 有关联的listView，直接控制它
                if (sectionIndexer == null) {
                    // The first touch after a late binding only fetches the indexer; scrolling
                    // starts with the next event.
                    setListView(listView);
                } else {
                    // 获取要显示的字母的在数组中的position，多个Item拥有这个字母，只显示第一个
                    int position = sectionIndexer.getPositionForSection(letters[index]);
                    // 改变ListView的选中状态
                    if (position != -1) {
                        listView.setSelection(position);
                    }

                }
            }

        } else {
            textView.setVisibility(View.INVISIBLE);
        }

        // Consuming every event keeps MOVE and UP events coming to this view for the whole
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting 2 shrinks each row so all 27 rows fit: with height 540, rows are 18 pixels
        // and baselines run from 18 to 486.
        sectionHeight = getHeight() / letters.length - 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff595C61);
        // Text size is a fixed 30 pixels and is not scaled to the view height.
        paint.setTextSize(30);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextAlign(Paint.Align.CENTER);
        float xPos = getMeasuredWidth() / 2;
        for (int i = 0; i < letters.length; i++) {
            // The baseline of row i sits at sectionHeight * (i + 1), the bottom of that row.
            canvas.drawText(String.valueOf(letters[i]), xPos, sectionHeight
                    + (sectionHeight * i), paint);
        }
        super.onDraw(canvas);
    }
}
