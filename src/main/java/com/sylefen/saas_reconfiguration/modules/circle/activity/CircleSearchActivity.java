/*
 * Search screen for topics or circles. The mode comes from the "search" extra: "subject" uses
 * TopicListAdapter, and "group" uses MyCircleAdapter with join state shown. A keyword entered
 * through the keyboard's search action resets paging, and doSearch asks ApiClient.searchPagedItems
 * for the next page. Results are appended, or replace the list on page 1, and the header shows the
 * server's total count. The activity registers on EventBus in setLayout and unregisters in
 * onDestroy. Circle add and remove events replace the matching circle in the list so its state
 * stays current.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImeActionHelper;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.MyCircleAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.TopicListAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleAddEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleRemoveEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 圈子，话题搜索界面
 */
public class CircleSearchActivity extends BaseActivity {

    @BindView(id = R.id.mListView)
    private XListView mListView;
    @BindView(id = R.id.mEdtKeyword)
    private EditText mEdtKeyword;

    /**
     * Set only by a non-empty search action; refresh does nothing until it exists.
     */
    private String keyword;
    /**
     * Used only in subject mode; a missing or empty extra becomes "".
     */
    private String searchId = "";//搜索id
    /**
     * 1-based number of the next page to request; reset to 1 by a new search or refresh, advanced
     * only after a full page.
     */
    private int pageIndex = 1;
    /**
     * Either "subject" or "group"; any other value leaves both adapters null and the list without
     * an adapter.
     */
    private String searchType;//话题或圈子

    private View mLayoutSearchResult;//搜索结果
    private TextView mTvSearchResultSize;

    private ArrayList<TopicVo> topicList;
    private TopicListAdapter topicAdapter;
    private ArrayList<MyCircleVo> circleList;
    private MyCircleAdapter groupAdapter;

    @Override
    public void setLayout() {
        setContentView(R.layout.circle_search_activity);
        // Registration here is paired with unregister in onDestroy; the onEventMainThread methods
        // below are the subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        topicList = new ArrayList<TopicVo>();
        circleList = new ArrayList<MyCircleVo>();
        searchType = getIntent().getStringExtra("search");
        View headView = getLayoutInflater().inflate(R.layout.search_result_head, null);
        mLayoutSearchResult = headView.findViewById(R.id.mLayoutSearchResult);
        mTvSearchResultSize = (TextView) headView.findViewById(R.id.mTvSearchResultSize);
        // The header is not selectable and shifts item positions, which the click handler corrects
        // for.
        mListView.addHeaderView(headView, null, false);
        if ("subject".equals(searchType)) {// 搜索话题
            searchId = getIntent().getStringExtra("searchId");
            if (AppUtils.isNullOrEmpty(searchId)) {
                searchId = "";
            }
            topicAdapter = new TopicListAdapter(this, topicList);
            mListView.setAdapter(topicAdapter);
        } else if ("group".equals(searchType)) {
            groupAdapter = new MyCircleAdapter(this, circleList);
            groupAdapter.showJoinState = true; //需要显示加入状态
            mListView.setAdapter(groupAdapter);
        }
        findViewById(R.id.mIvBack).setOnClickListener(this);
        ImeActionHelper.setSearchAction(mEdtKeyword, new ImeActionHelper.ImeActionCallback() {
            @Override
            public void onAction() {
                // The trimmed text must be non-empty; otherwise only a toast is shown and the
                // previous keyword and results stay.
                String inputKeyword = mEdtKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(inputKeyword)) {
                    MessageHelper.showToast(CircleSearchActivity.this, "请输入关键字");
                } else {
                    keyword = inputKeyword;
                    AppUtils.hideKeyboard(mEdtKeyword);
                    // Only the adapter of the active mode exists, so only that one gets the
                    // keyword to highlight.
                    if (null != topicAdapter) {
                        topicAdapter.keyword = keyword;
                    }
                    if (null != groupAdapter) {
                        groupAdapter.highlightText = keyword;
                    }
                    showLoading();
                    // A new keyword always starts at page 1, so the success handler clears the old
                    // results.
                    pageIndex = 1;
                    doSearch();
                }
            }
        });
        AppUtils.bindClearButton(mEdtKeyword, findViewById(R.id.mIvClearInput));
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        mListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh before any search only stops the indicator, because there is
                // no keyword to query.
                if (TextUtils.isEmpty(keyword)) {
                    mListView.stopRefresh();
                } else {
                    pageIndex = 1;
                    doSearch();
                }
            }

            @Override
            public void onLoadMore() {
                // Uses pageIndex as already advanced by the last full page.
                doSearch();
            }
        });
        // Load-more stays off until a page with at least 10 items arrives.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped as the header. The list index is the position minus the
                // header count, so with one header, position 1 maps to index 0.
                if (position > 0) {
                    if ("subject".equals(searchType)) {
                        Intent intent = new Intent(CircleSearchActivity.this, CircleTopicInfoActivity.class);
                        intent.putExtra("SubjectId", topicList.get(position - mListView.getHeaderViewsCount()).getSubjectId());
                        startActivity(intent);
                    } else if ("group".equals(searchType)) {
                        Intent intent = new Intent(CircleSearchActivity.this, CircleCircleInfoActivity.class);
                        // The circle is handed over as a Serializable extra named "circle".
                        intent.putExtra("circle", (Serializable) circleList.get(position - mListView.getHeaderViewsCount()));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard and pauses any topic voice playback whenever the screen leaves the
        // foreground.
        AppUtils.hideKeyboard(mEdtKeyword);
        if (topicAdapter != null) {
            topicAdapter.pauseVoice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (topicAdapter != null) {
            // The topic adapter's voice resources are released only at destroy; pause alone does
            // not release them.
            topicAdapter.releaseVoice();
        }
    }

    private void doSearch() {
        ApiClient.searchPagedItems(pageIndex, keyword, searchType, searchId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String rootElement, int totalCount, String extraInfo) {
                // Both branches follow the same steps; only the item type, list and adapter
                // differ.
                if ("subject".equals(searchType)) {// 搜索话题
                    List<TopicVo> topicVos = JsonUtils.fromJsonArray(rootElement, TopicVo[].class);
                    mLayoutSearchResult.setVisibility(View.VISIBLE);
                    // Shows the server's total count, not the number of rows loaded so far.
                    mTvSearchResultSize.setText(String.valueOf(totalCount));
                    // Page 1 replaces the results, so a new search or refresh never mixes with old
                    // rows.
                    if (pageIndex == 1) {
                        topicList.clear();
                    }
                    // A full page of 10 moves pageIndex from 1 to 2 and enables load-more. A page
                    // of 7 disables it and leaves pageIndex unchanged. If exactly 10 results
                    // exist, the next load returns 0 items and then turns load-more off.
                    if (topicVos.size() >= 10) {
                        pageIndex++;
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    topicList.addAll(topicVos);
                    topicAdapter.notifyDataSetChanged();
                    onLoadFinished();
                } else if ("group".equals(searchType)) { // 搜索圈子
                    List<MyCircleVo> circleVos = JsonUtils.fromJsonArray(rootElement, MyCircleVo[].class);
                    mLayoutSearchResult.setVisibility(View.VISIBLE);
                    mTvSearchResultSize.setText(String.valueOf(totalCount));
                    if (pageIndex == 1) {
                        circleList.clear();
                    }
                    if (circleVos.size() >= 10) {
                        pageIndex++;
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    circleList.addAll(circleVos);
                    groupAdapter.notifyDataSetChanged();
                    onLoadFinished();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the list is left unchanged, but onLoadFinished still stops the dialog
                // and the pull indicators.
                MessageHelper.showToast(CircleSearchActivity.this, errorMessage);
                onLoadFinished();
            }
        });
    }

    /**
     * Shared by the success and failure paths. It ends every kind of loading state at once,
     * whether it came from a new search, a refresh or a load-more.
     */
    private void onLoadFinished() {
        MessageHelper.dismissLoadingDialog();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Swaps the list background to the empty-result drawable when the adapter reports zero
        // items.
        mListView.setBackgroundResource(mListView.getAdapter().getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

    /**
     * Only acts in group mode with loaded results. The first circle whose group id matches the
     * event's circle is replaced by the event object, and later duplicates are left as they are.
     */
    public void onEventMainThread(CircleAddEvent event) {
        if (AppUtils.isCollectionEmpty(circleList) || groupAdapter == null) {
            return;
        }
        int size = circleList.size();
        MyCircleVo vo = event.circle;
        for (int i = 0; i < size; i++) {
            if (circleList.get(i).getGroupId().equals(vo.getGroupId())) {
                circleList.set(i, vo);
                groupAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same replacement as the add event: the matching circle is swapped for the event's copy so
     * the join state shown follows the change.
     */
    public void onEventMainThread(CircleRemoveEvent event) {
        if (AppUtils.isCollectionEmpty(circleList) || groupAdapter == null) {
            return;
        }
        int size = circleList.size();
        MyCircleVo vo = event.circle;
        for (int i = 0; i < size; i++) {
            if (circleList.get(i).getGroupId().equals(vo.getGroupId())) {
                circleList.set(i, vo);
                groupAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
