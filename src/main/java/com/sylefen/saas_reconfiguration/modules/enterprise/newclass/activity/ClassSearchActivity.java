/*
 * Searches classes by keyword and shows the matches in a paged list, under a header that holds the
 * total count. A search starts from the keyboard's search action, which stores the keyword, resets
 * to page 1 and calls loadSearchResults; pull-to-refresh and load-more reuse that stored keyword.
 * Notice messages routed to CLASS_LIST are read from the local store at start and refilled
 * whenever a NoticeListEvent arrives, and the adapter is given that same list. EventBus
 * registration happens in initLayout and ends in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.JPush.event.NoticeListEvent;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ImeActionHelper;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassDefineAllVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 班级搜索页面
 */
public class ClassSearchActivity extends BaseActivity {

    /**
     * 关键字输入框
     */
    @BindView(id = R.id.mEdtKeyword)
    private EditText keywordInput;

    /**
     * 搜索列表
     */
    @BindView(id = R.id.mListView)
    private XListView resultList;

    /**
     * 搜索关键字
     */
    private String keyword;

    /**
     * Given both results and noticeMessages by reference in initViews, so changes to either list
     * show after notifyDataSetChanged.
     */
    private ClassListAdapter adapter;

    private List<ClassDefineAllVo> results;

    /**
     * 搜索结果头部
     */
    private View resultHeader;
    /**
     * Shows the server's total match count, not the number of rows loaded so far.
     */
    private TextView resultCountView;

    /**
     * 页码
     */
    private int pageIndex = 1;

    /**
     * 所有消息
     */
    private List<MyNoticeMessageVo> noticeMessages;

    @Override
    public final void initLayout() {
        setContentView(R.layout.class_search_activity);

        EventBus.getDefault().register(this);
    }

    @Override
    public final void initViews() {
        super.initViews();

        findViewById(R.id.mIvBack).setOnClickListener(this);

        this.noticeMessages = new ArrayList<>();
        // The query result is filtered again by route code. A null result leaves the list empty
        // instead of failing.
        List<MyNoticeMessageVo> temp = DbUtils2.queryNoticesByRoute("CLASS_LIST");
        if (temp != null) {
            for (MyNoticeMessageVo vo : temp) {
                if ("CLASS_LIST".equals(vo.getMsgRouteCode())) {
                    this.noticeMessages.add(vo);
                }
            }
        }

        ImeActionHelper.setSearchAction(this.keywordInput, new ImeActionHelper.ImeActionCallback() {
            @Override
            public void onAction() {
                String key = keywordInput.getText().toString().trim();

                // A blank or whitespace-only entry only shows a toast and leaves the previous
                // keyword and results in place.
                if (TextUtils.isEmpty(key)) {
                    MessageHelper.showToast(ClassSearchActivity.this, "请输入关键字");
                } else {
                    keyword = key;
                    // The adapter keeps its own keyword field, which is set here before the new
                    // results arrive.
                    adapter.keyword = keyword;

                    // 隐藏键盘
                    AppUtils.hideKeyboard(keywordInput);

                    showLoading();

                    // Resetting to page 1 makes the success callback clear the previous search's
                    // results.
                    pageIndex = 1;
                    loadSearchResults();
                }
            }
        });

        AppUtils.bindClearButton(this.keywordInput, findViewById(R.id.mIvClearInput));
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        // 初始化搜索结果视图
        View searchHead = getLayoutInflater().inflate(R.layout.search_result_head, null);

        this.resultHeader = searchHead.findViewById(R.id.mLayoutSearchResult);
        this.resultCountView = (TextView) searchHead.findViewById(R.id.mTvSearchResultSize);

        // Passing false as the last argument makes the header row not selectable.
        this.resultList.addHeaderView(searchHead, null, false);

        this.results = new ArrayList<>();
        this.adapter = new ClassListAdapter(context, this.results, this.noticeMessages);
        this.resultList.setAdapter(adapter);
        // Load-more stays off until a response returns a full page of 10 or more items.
        this.resultList.setPullLoadEnable(false);

        this.resultList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Without a stored keyword there is nothing to search, so the refresh spinner is
                // just stopped.
                if (TextUtils.isEmpty(keyword)) {
                    resultList.stopRefresh();
                } else {
                    pageIndex = 1;
                    loadSearchResults();
                }
            }

            @Override
            public void onLoadMore() {
                loadSearchResults();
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

        // 隐藏键盘
        AppUtils.hideKeyboard(keywordInput);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NoticeListEvent e) {
        // The list is refilled in place instead of replaced, because the adapter holds this same
        // instance.
        this.noticeMessages.clear();

        for (MyNoticeMessageVo vo : e.notices) {
            if ("CLASS_LIST".equals(vo.getMsgRouteCode())) {
                this.noticeMessages.add(vo);
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchResults() {
        ApiClient.searchClassList(this.keyword, this.pageIndex, new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int totalCount, String msg) {
                List<ClassDefineAllVo> classes = JsonUtils.fromJsonArray(result, ClassDefineAllVo[].class);

                resultHeader.setVisibility(View.VISIBLE);
                resultCountView.setText(String.valueOf(totalCount));

                if (pageIndex == 1) {
                    results.clear();
                }

                // Ten or more items count as a full page: pageIndex advances and load-more is
                // enabled, while fewer items end paging. For example, 10 results on page 1 move to
                // page 2, and 3 results there disable load-more with pageIndex left at 2.
                if (classes.size() >= 10) {
                    pageIndex++;
                    resultList.setPullLoadEnable(true);
                } else {
                    resultList.setPullLoadEnable(false);
                }

                results.addAll(classes);
                adapter.notifyDataSetChanged();

                MessageHelper.dismissLoadingDialog();
                resultList.stopRefresh();
                resultList.stopLoadMore();

                // The empty-state picture depends on the whole accumulated list, so it shows only
                // when nothing has been loaded for the current search.
                resultList.setBackgroundResource(
                        results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int statusCode, String info) {
                MessageHelper.showToast(ClassSearchActivity.this, info);
                MessageHelper.dismissLoadingDialog();
                resultList.stopRefresh();
                resultList.stopLoadMore();

                // On failure the loaded results are kept, so the empty-state picture appears only
                // if nothing was loaded before the error.
                resultList.setBackgroundResource(
                        results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
