package com.sylefen.saas_reconfiguration.modules.base.view.xListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Its own header (position 0, counted by
 * getHeaderViewsCount) grows while the list is pulled down at its top; released past
 * REFRESH_HEIGHT_DP it stays open and calls onRefresh() until stopRefresh(). The footer is shown
 * while load-more is enabled (off by default); a click on it, or stopping a scroll at the end of
 * the list, calls onLoadMore() until stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * With PULL_RESISTANCE 1.8, a finger moves 108px to open the header to 60px.
     */
    private static final int REFRESH_HEIGHT_DP = 60;
    private static final int FOOTER_HEIGHT_DP = 48;
    /** The header grows by the finger's move divided by this. */
    private static final float PULL_RESISTANCE = 1.8f;

    /** True from the start of a refresh until stopRefresh(). */
    public boolean pullRefreshing;
    /** True from the start of a load-more until stopLoadMore(). */
    public boolean pullLoading;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private XListViewListener listener;

    private LinearLayout headerView;
    private TextView headerText;
    private TextView footerText;
    private View footerView;
    private boolean footerAdded;
    private int refreshHeight;
    /**
     * -1 means no ACTION_DOWN has been seen, so the first move counts as no distance.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        refreshHeight = dpToPx(REFRESH_HEIGHT_DP);

        // The header's text keeps its full height at the bottom of a container whose height is
        // the pulled distance.
        headerText = newText(context);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.BOTTOM);
        headerView.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        // Height 0 keeps the header out of sight until the list is pulled.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so taps on the header are not reported as item clicks.
        super.addHeaderView(headerView, null, false);

        footerText = newText(context);
        footerText.setText("查看更多");
        // Hidden until setPullLoadEnable(true). The footer keeps its place in the list but has no
        // visible text.
        footerText.setVisibility(GONE);
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(FOOTER_HEIGHT_DP)));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView = footer;

        // A ListView holds a single scroll listener. A caller's setOnScrollListener replaces this
        // one, and loading at the end of a scroll then stops.
        super.setOnScrollListener(this);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(14);
        return text;
    }

    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Added once, before the first adapter, so it always comes after the caller's footers.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // During a refresh the header stays open until stopRefresh().
        if (!enable && !pullRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setHeadViewBgColor(int color) {
        headerView.setBackgroundColor(color);
    }

    /** Closes the header after a refresh; harmless when none is running. */
    public void stopRefresh() {
        pullRefreshing = false;
        setHeaderHeight(0);
    }

    /** Ends a load-more; harmless when none is running. */
    public void stopLoadMore() {
        pullLoading = false;
        footerText.setText("查看更多");
    }

    private void startRefresh() {
        pullRefreshing = true;
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Only one load at a time, and none during a refresh. A call while load-more is off does
        // nothing.
        if (!pullLoadEnabled || pullLoading || pullRefreshing) {
            return;
        }
        pullLoading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // The label tells whether letting go now would refresh, which needs at least
        // refreshHeight.
        height = Math.max(0, height);
        if (pullRefreshing) {
            headerText.setText("正在刷新...");
        } else {
            headerText.setText(height >= refreshHeight ? "松开刷新数据" : "下拉刷新");
        }
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Layout is requested only when the height actually changes.
        if (params.height != height) {
            params.height = height;
            headerView.setLayoutParams(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list, and not while a refresh is already shown.
                if (pullRefreshEnabled && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    // A 90px move grows the header by 50px. A move up shrinks it while it is still
                    // open.
                    setHeaderHeight((int) (getHeaderHeight() + dy / PULL_RESISTANCE));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // ACTION_CANCEL always closes the header; only ACTION_UP past refreshHeight starts
                // a refresh.
                if (!pullRefreshing && getHeaderHeight() > 0) {
                    if (pullRefreshEnabled && ev.getActionMasked() == MotionEvent.ACTION_UP
                            && getHeaderHeight() >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // The list still receives every event, so normal scrolling goes on while the header grows.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that comes to rest on the last row (the footer) loads more, if there are rows.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same listener under the second name some callers use. */
    public interface IXListViewListener extends XListViewListener {
    }
}
