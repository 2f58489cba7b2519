/*
 * Searches topical courses by keyword and shows the paged results under a header that displays a
 * count. The keyboard search action checks the trimmed input, stores it in keyword and gives it to
 * the adapter, resets to page 1 and calls search. Pull-to-refresh and load-more reuse search
 * through the shared pageIndex and results. Each response replaces results on page 1 and appends
 * after that, a page of 10 or more advances pageIndex, and the list background switches to an
 * empty-state image whenever results is empty.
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
import com.sylefen.saas_reconfiguration.modules.study.adapter.CourseListAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class SeriesSearchActivity extends BaseActivity {
    @BindView(id = R.id.mEdtKeyword)
    private EditText       keywordInput;
    @BindView(id = R.id.mListView)
    private XListView      listView;

    private View           resultLayout;
    private TextView       resultSizeView;
    /**
     * The last submitted term. It is null until the first search, and refresh does nothing while
     * it is empty.
     */
    private String         keyword;
    private CourseListAdapter         adapter;

    /**
     * Next page to request: reset to 1 on a new search or refresh, advanced only after a page of
     * at least 10.
     */
    private int            pageIndex = 1;

    private List<NewTopicalVo> results;

    @Override
    public final void bindLayout() {
        this.setContentView(R.layout.series_search_activity);
    }

    @Override
    public final void initView() {
        super.initView();

        // The back icon's click is routed to widgetClick through this activity.
        findViewById(R.id.mIvBack).setOnClickListener(this);

        ImeActionHelper.setSearchAction(keywordInput, new ImeActionHelper.ImeActionCallback() {

            @Override
            public final void onAction() {
                String keyword2 = keywordInput.getText().toString().trim();

                // Empty or whitespace-only input only shows a toast; the keyword and the current
                // results are left unchanged.
                if (TextUtils.isEmpty(keyword2)) {
                    MessageHelper.showToast(SeriesSearchActivity.this, "");

                } else {
                    keyword = keyword2;
                    adapter.keyword = keyword;
                    AppUtils.hideKeyboard(keywordInput);
                    showLoading();
                    pageIndex = 1;
                    search();
                }
            }
        });

        AppUtils.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        // The result header is added as a non-selectable list header. Its result area is made
        // visible on the first successful response.
        View head = getLayoutInflater().inflate(R.layout.search_result_head, null);
        resultLayout = head.findViewById(R.id.mLayoutSearchResult);
        resultSizeView = (TextView) head.findViewById(R.id.mTvSearchResultSize);
        listView.addHeaderView(head, null, false);

        results = new ArrayList<NewTopicalVo>();
        adapter = new CourseListAdapter(context, results);
        listView.setAdapter(adapter);

        listView.setPullLoadEnable(false);

        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public final void onRefresh() {
                // Before any search there is nothing to reload, so only the refresh indicator is
                // stopped.
                if (TextUtils.isEmpty(keyword)) {
                    listView.stopRefresh();

                } else {
                    pageIndex = 1;
                    search();
                }
            }

            @Override
            public final void onLoadMore() {
                // Fetches pageIndex as already advanced by the last page of 10 or more.
                search();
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
        AppUtils.hideKeyboard(keywordInput);
    }

    /**
     * Requests page pageIndex for keyword. Callers set pageIndex and keyword first, because the
     * callback uses pageIndex to decide whether to clear or append.
     */
    private void search() {
        ApiClient.queryTopicalByName("2", keyword, pageIndex, new PagedJsonCallback() {

            @Override
            public final void onSuccess(String json, int totalPages, String desc) {
                List<NewTopicalVo> page = JsonUtils.fromJsonArray(json, NewTopicalVo[].class);
                resultLayout.setVisibility(View.VISIBLE);
                // Shows the totalPages value passed to the callback.
                resultSizeView.setText(String.valueOf(totalPages));

                if (pageIndex == 1) {
                    results.clear();
                }

                // For example, 10 items move pageIndex from 1 to 2 and turn load-more on, while 4
                // items turn load-more off and keep the index.
                if (page.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);

                } else {
                    listView.setPullLoadEnable(false);
                }

                results.addAll(page);
                adapter.notifyDataSetChanged();

                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // An empty result list shows the empty-state image as the list background, and any
                // rows remove it. The failure path applies the same rule to whatever rows are
                // still kept.
                listView.setBackgroundResource(results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public final void onFailure(int errCode, String errDesc) {
                MessageHelper.showToast(SeriesSearchActivity.this, errDesc);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
