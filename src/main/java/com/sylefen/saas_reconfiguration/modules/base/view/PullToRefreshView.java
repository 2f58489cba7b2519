/*
 * Wraps a list or a ScrollView with a pull-down header and a pull-up footer, both moved by
 * changing a single top margin. initViews adds the header first with a negative margin that hides
 * it, the XML content comes next, and onFinishInflate appends the footer and finds the scrollable
 * child. onInterceptTouchEvent takes over a vertical drag only when that child is already at its
 * top or bottom, and it records pullDirection. onTouchEvent then moves the margin and updates the
 * labels, states and wave, and on release either calls a listener or snaps back. While either
 * state is REFRESHING no new drag is taken, so the owner must call resetHeader or resetFooter when
 * its work is done.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

/**
 * 咱们也来看见下拉刷新控件吧  支持上拉加载  继承了LinearLayout  注意包含ListView layout布局中需要把PullToRefreshView包含起来
 *
 */
public class PullToRefreshView extends LinearLayout {

    // refresh states
    private static final int PULL_TO_REFRESH = 2;
    /**
     * headerState and footerState start at 0, which matches none of these constants, until the
     * first drag sets them.
     */
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    /**
     * pullDirection is an int and so starts at 0, the same value as PULL_UP.
     */
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 0;

    // pull state
    private int pullDirection;

    // header view controls
    private LoadingView loadingView;
    /**
     * Measured once in initViews; -headerHeight is the margin that hides the header, and it is the
     * base of every threshold below.
     */
    private int headerHeight;
    private TextView headerText;
    private TextView lastUpdatedText;

    // footer view controls
    private TextView footerText;

    // header rotation animation
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;

    private CircleProgressBar footerProgressBar;

    // states
    private int headerState;
    private int footerState;
    /**
     * The raw screen Y of the last event handled: it is set on ACTION_DOWN during intercept and
     * after each move in onTouchEvent.
     */
    private int lastY;
    /**
     * Measured in onFinishInflate. A margin of -(headerHeight + footerHeight) shifts the content
     * up far enough to show the whole footer.
     */
    private int footerHeight;

    // scrollable view
    private ScrollView scrollView;
    private AdapterView<?> adapterView;

    // header and footer views
    private View headerView;
    private View footerView;

    // headerView refreshing listener
    private HeaderRefreshListener headerListener;
    // footView loading listener
    private FooterRefreshListener footerListener;

    /**
     * The smallest movement, in pixels, that counts as a drag rather than a tap.
     */
    private int touchSlop;

    private LayoutInflater inflater;

    /**
     * 普通控制变量
     */
    private boolean footEnabled = true;

    private Context context;

    public PullToRefreshView(final Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PullToRefreshView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * This runs after the XML children are added, so the footer lands last and the child order is
     * header, XML content, footer.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);

        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgressBar = (CircleProgressBar) footerView.findViewById(R.id.progressWithoutBg);
        footerProgressBar.setColorSchemeColors(ThemeUtils.getThemeColor());
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, params);
        findScrollableChild();
    }

    /**
     * Called from both constructors, before any XML children exist, so the header becomes child 0.
     */
    private void initViews() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        setOrientation(LinearLayout.VERTICAL);

        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        reverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);

        inflater = LayoutInflater.from(getContext());

        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        loadingView = (LoadingView) headerView.findViewById(R.id.loadingView);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);

        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // Pulling down raises this margin toward 0 to reveal the header. Pulling up lowers it
        // below -headerHeight, which moves the content up so the footer shows.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    /**
     * Checks every child except the last one, the footer. If several children match, the last
     * AdapterView or ScrollView found is kept. It throws if there are fewer than 3 children or if
     * none of them can scroll.
     */
    private void findScrollableChild() {
        View view;
        int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        for (int i = 0; i < count - 1; i++) {
            view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * Measures a view that has not yet been laid out so that its height is known before it is
     * added. A positive fixed height is used exactly; wrap_content or match_parent is measured
     * without a bound, at its natural height.
     */
    private static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Raw screen coordinates stay steady while the margin moves this layout's content under
        // the finger.
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastY;
                boolean shouldIntercept = false;

                // refreshing, or the move is below the touch slop
                if (headerState == REFRESHING || footerState == REFRESHING ||
                        Math.abs(deltaY) < touchSlop) {
                    // While refreshing, or for small moves, the event is left to the child.
                    break;
                }
                if (adapterView != null) {
                    if (deltaY > 0) {
                        // An empty list has no first child, so nothing is intercepted.
                        View child = adapterView.getChildAt(0);
                        if (child == null) {
                            shouldIntercept = false;
                            break;
                        }

                        if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                            pullDirection = PULL_DOWN;
                            return true;
                        }
                        int top = child.getTop();
                        int padding = adapterView.getPaddingTop();
                        // Also counts as at the top when the first item's top is within 8 px of
                        // the list's top padding. For example, with padding 16 and top 10, |10 −
                        // 16| = 6 ≤ 8.
                        if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
                            pullDirection = PULL_DOWN;
                            return true;
                        }

                    } else if (deltaY < 0) {
                        View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
                        if (lastChild == null) {
                            shouldIntercept = false;
                            break;
                        }

                        // At the bottom when the last item in the adapter is visible and the
                        // bottom of its view is within this layout's height.
                        if (lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                            pullDirection = PULL_UP;
                            return true;
                        }
                    }
                }
                if (scrollView != null) {
                    // The ScrollView's content view; a ScrollView with no child would make child
                    // null here.
                    View child = scrollView.getChildAt(0);
                    // A ScrollView with content 2000 px tall, a height of 800 and scrollY 1200
                    // gives 2000 ≤ 2000, so an upward drag counts as a pull up.
                    if (deltaY > 0 && scrollView.getScrollY() == 0) {
                        pullDirection = PULL_DOWN;
                        shouldIntercept = true;
                    } else if (deltaY < 0 && child.getMeasuredHeight() <=
                            getHeight() + scrollView.getScrollY()) {
                        pullDirection = PULL_UP;
                        shouldIntercept = true;
                    }
                }
                if (shouldIntercept) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //判断 松开的时候否是headerView顶部
                int topMargin = getHeaderTopMargin();
                // The release is judged only by the header margin, using the same thresholds as
                // the move handling.
                if (pullDirection == PULL_DOWN) {
                    // A margin of 0 or more means the whole header is showing.
                    if (topMargin >= 0) {
                        // headerView refresh
                        headerRefreshing();
                    } else {
                        // headerView not refresh,return to original state
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullDirection == PULL_UP) {
                    // For example, with headerHeight 150 and footerHeight 100, a load starts once
                    // the margin reaches −250 or lower.
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        // footerView load more
                        footerRefreshing();
                    } else {
                        // footerView not loading,return to original state
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The change since the previous move; lastY is updated at the end of this case.
                int deltaY = y - lastY;
                if (pullDirection == PULL_DOWN) {
                    int newTopMargin = moveHeader(deltaY);
                    // The wave follows this value: below 30 dp the amplitude is the wave's full
                    // height, above 60 dp it is 0, and in between it falls off linearly. At
                    // density 1, a height of 45 gives (1 − 15/30) × h = 0.5 h.
                    float height = newTopMargin + DensityUtils.dip2px(context, 60);
                    Log.i("devtag", "height:" + height + "    newTopMargin:" + newTopMargin);
                    if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
                        headerText.setText(R.string.pull_to_refresh_release_label);
                        if (height <
                                DensityUtils.dip2px(context, 60) / 2) {
                            loadingView.setAnimationHight(loadingView.getmTotalHeight());
                        } else if (height >
                                DensityUtils.dip2px(context, 60)) {
                            loadingView.setAnimationHight(0);
                        } else {
                            float h = loadingView.getmTotalHeight();
                            loadingView.setAnimationHight((1 - (height - DensityUtils.dip2px(context, 30)) / (DensityUtils.dip2px(context, 30))) * h);
                            headerState = RELEASE_TO_REFRESH;
                        }
                    } else if (newTopMargin < 0 &&
                            newTopMargin > -headerHeight) {
                        // The header is partly shown: show the pull label and go back to
                        // PULL_TO_REFRESH.
                        headerText.setText(R.string.pull_to_refresh_pull_label);
                        headerState = PULL_TO_REFRESH;
                        if (height <
                                DensityUtils.dip2px(context, 60) / 2) {
                            loadingView.setAnimationHight(loadingView.getmTotalHeight());
                        } else if (height >
                                DensityUtils.dip2px(context, 60)) {
                            loadingView.setAnimationHight(0);
                        } else {
                            float h = loadingView.getmTotalHeight();
                            loadingView.setAnimationHight((1 - (height - DensityUtils.dip2px(context, 30)) / (DensityUtils.dip2px(context, 30))) * h);
                        }
                    }
                } else if (pullDirection == PULL_UP) {
                    // With the footer disabled, an upward pull is consumed but moves nothing.
                    if (!footEnabled) {
                        return true;
                    }
                    int newTopMargin = moveHeader(deltaY);
                    // Uses the same footer threshold as the release check, so the label matches
                    // what a release will do.
                    if (Math.abs(newTopMargin) >= headerHeight +
                            footerHeight && footerState != RELEASE_TO_REFRESH) {
                        footerText.setText(R.string.pull_to_refresh_footer_release_label);
                        footerState = RELEASE_TO_REFRESH;
                    } else if (Math.abs(newTopMargin) <
                            headerHeight + footerHeight) {
                        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
                        footerState = PULL_TO_REFRESH;
                    }
                }
                lastY = y;
                break;
        }
        return super.onTouchEvent(event);
    }

    // 让header部局移动 数据的是根据下拉的距离y坐标,*0.3
    private int moveHeader(final int deltaY) {
        // Moves the margin by 0.3 of the finger's travel, truncated to an int: at −150 with deltaY
        // 40 it becomes −138. It returns the current margin even when no move is made.
        final LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        final float newTopMargin = layoutParams.topMargin + deltaY * 0.3f;
        // No move is made for a downward drag during a pull up while the margin is at or above
        // −headerHeight, or for an upward drag during a pull down while the margin is at or below
        // −headerHeight.
        if (
        // Fix negative margin
                deltaY > 0 && pullDirection == PULL_UP && Math.abs(layoutParams.topMargin) <=
                        headerHeight
                        ||
                        // Fix margin overflow
                        deltaY < 0 && pullDirection == PULL_DOWN && Math.abs(layoutParams.topMargin) >= headerHeight) {
        } else {
            layoutParams.topMargin = (int) newTopMargin;
            // 只修改头部的坐标
            headerView.setLayoutParams(layoutParams);
            invalidate();
        }
        return layoutParams.topMargin;
    }

    /**
     * headerView refreshing,reset headerView
     */
    public final void resetHeader() {
        // The owner calls this when a refresh ends; it hides the header, stops the wave loop and
        // clears REFRESHING so drags are intercepted again.
        setHeaderTopMargin(-headerHeight);
        if (loadingView.waveView != null) {
            DynamicWave wave = loadingView.waveView;
            wave.waveSpeed = Math.abs(wave.waveSpeed);
            wave.animating = false;
            wave.loop = false;
            wave.invalidate();
        }
        headerText.setText(R.string.pull_to_refresh_pull_label);
        headerState = PULL_TO_REFRESH;
    }

    /**
     * footerListView loadMore,reset footerListView
     */
    public final void resetFooter() {
        // Hides the footer and its progress bar and clears the footer's REFRESHING state.
        setHeaderTopMargin(-headerHeight);
        footerProgressBar.setVisibility(GONE);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerState = PULL_TO_REFRESH;
    }

    public void setLastUpdated(final CharSequence lastUpdated) {
        // A null value hides the label; a non-null value sets the text but does not change
        // visibility, so a hidden label stays hidden.
        if (lastUpdated != null) {
            lastUpdatedText.setText(lastUpdated);
        } else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    // 获取到顶部view的位子
    private int getHeaderTopMargin() {
        final LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    // 调整顶部的 将要显示的高度
    private void setHeaderTopMargin(final int topMargin) {
        final LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    /**
     * Pins the header fully open at margin 0 and starts the wave before calling the listener; the
     * state stays REFRESHING until resetHeader.
     */
    private void headerRefreshing() {
        headerState = REFRESHING;
        setHeaderTopMargin(0);
        loadingView.startWave();
        headerText.setText(R.string.xlistview_header_hint_loading);
        if (headerListener != null) {
            headerListener.onRefresh();
        }
    }

    /**
     * Holds the margin at −(headerHeight + footerHeight) so the footer stays in view while the
     * listener loads.
     */
    private void footerRefreshing() {
        footerState = REFRESHING;
        int top = headerHeight + footerHeight;
        setHeaderTopMargin(-top);
        footerProgressBar.setVisibility(VISIBLE);
        footerText.setText(R.string.xlistview_header_hint_loading);
        if (footerListener != null) {
            footerListener.onLoadMore();
        }
    }

    /**
     * set headerRefreshListener
     *
     * @param headerRefreshListener
     */
    public void setOnHeaderRefreshListener(final HeaderRefreshListener headerRefreshListener) {
        this.headerListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(final FooterRefreshListener footerRefreshListener) {
        this.footerListener = footerRefreshListener;
    }

    /**
     * Interface definition for a callback to be invoked when list headerView or footerView loading.
     */
    public interface HeaderRefreshListener {
        void onRefresh();
    }

    public interface FooterRefreshListener {
        void onLoadMore();
    }

    public void setEnableFoot(final boolean footEnabled) {
        this.footEnabled = footEnabled;
    }

}
