/*
 * Searches topicals by name and shows the matches in a paged list under a header with the result
 * count. A search starts from the keyboard's search action, which stores the keyword, hands it to
 * the adapter and loads page 1. Pull-to-refresh and load more then reuse the stored keyword and
 * pageIndex through searchTopicals. Until a non-blank keyword has been submitted, the results stay
 * empty and refresh only stops its indicator.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.text.TextUtils;
import android.view.View;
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
import com.sylefen.saas_reconfiguration.modules.study.adapter.TopicalAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 专题搜索页
 */
public class ThemeSearchActivity extends BaseActivity {

    @BindView(id = R.id.mEdtKeyword)
    private EditText keywordInput;
    @BindView(id = R.id.mListView)
    private XListView listView;

    /**
     * The last submitted search text, trimmed and non-empty; null until the first search.
     */
    private String keyword;
    private TopicalAdapter adapter;
    /**
     * The header block stays as inflated until the first successful search makes it visible.
     */
    private View resultHeader;
    private TextView resultCountView;

    private List<NewTopicalVo> results;

    /**
     * Next page to request; reset to 1 on each new search or refresh and advanced after a page of
     * 10 or more.
     */
    private int pageIndex = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.theme_search_activity);
    }

    @Override
    public void initData() {
        super.initData();
        // The back icon's clicks go to this activity as listener and are handled in widgetClick.
        findViewById(R.id.mIvBack).setOnClickListener(this);
        ImeActionHelper.setSearchAction(keywordInput, new ImeActionHelper.ImeActionCallback() {

            @Override
            public void onAction() {
                // Blank input only shows a toast and keeps the previous keyword and results.
                String str = keywordInput.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    MessageHelper.showToast(ThemeSearchActivity.this, "");
                } else {
                    keyword = str;
                    // The adapter receives the keyword as well as the request.
                    adapter.keyword = keyword;
                    AppUtils.hideKeyboard(keywordInput);
                    showLoading();
                    pageIndex = 1;
                    searchTopicals();
                }
            }
        });
        // 输入框清空按钮
        AppUtils.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));
        // 发现结果布局
        View innerView = getLayoutInflater().inflate(R.layout.search_result_head, null);
        resultHeader = innerView.findViewById(R.id.mLayoutSearchResult);
        resultCountView = (TextView) innerView.findViewById(R.id.mTvSearchResultSize);
        // Added as a non-selectable header with no data before setAdapter, so list positions for
        // results start after it.
        listView.addHeaderView(innerView, null, false);
        // 内容结果列表
        results = new ArrayList<NewTopicalVo>();
        adapter = new TopicalAdapter(context, results);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Without a submitted keyword, refresh just stops its indicator.
                if (TextUtils.isEmpty(keyword)) {
                    listView.stopRefresh();
                } else {
                    pageIndex = 1;
                    searchTopicals();
                }
            }

            @Override
            public void onLoadMore() {
                // Load more is enabled only after a successful page, so keyword is already set
                // when this runs.
                searchTopicals();
            }
        });
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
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
        AppUtils.hideKeyboard(keywordInput);
    }

    private void searchTopicals() {
        // 请求服务端，返回专题列表数据
        ApiClient.queryTopicalByName("1", keyword, pageIndex, new PagedJsonCallback() {

            @Override
            public void onSuccess(String resultData, int dataCount, String desc) {
                List<NewTopicalVo> newTopicals = JsonUtils.fromJsonArray(resultData, NewTopicalVo[].class);
                resultHeader.setVisibility(View.VISIBLE);
                // Shows the dataCount from each successful response in the header, not the number
                // of rows loaded so far.
                resultCountView.setText(String.valueOf(dataCount));
                if (pageIndex == 1) {
                    results.clear();
                }
                // A page of 10 or more advances pageIndex and enables load more; fewer rows end
                // paging.
                if (newTopicals.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                results.addAll(newTopicals);
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Leaves pageIndex and results as they were, so a later load more retries the same
                // page.
                MessageHelper.showToast(ThemeSearchActivity.this, strMsg);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
