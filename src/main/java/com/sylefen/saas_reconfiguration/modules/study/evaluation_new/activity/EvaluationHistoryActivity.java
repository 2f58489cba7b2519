/*
 * Shows the user's past evaluation results in an expandable list, paged from queryPagedResults
 * with pull-down refresh and pull-up load-more. Every load goes through loadHistory, which reads
 * pageNum and merges the response into reportList, the list the adapter wraps. Pull-down sets
 * pageNum back to 1 before loading, and pull-up reuses whatever page the last full response
 * advanced to.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.widget.ExpandableListView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.PullToRefreshView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.EvaluationHistoryAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpSimResultVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

public class EvaluationHistoryActivity extends BaseActivity {
    @BindView(id = R.id.mNormalHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mPullToRefreshView)
    private PullToRefreshView refreshView;
    @BindView(id = R.id.mExpandableListView)
    private ExpandableListView listView;

    private EvaluationHistoryAdapter adapter;

    /**
     * Page size and full-page threshold; a shorter response ends paging.
     */
    private static int pageSize = 10;
    private int pageNum = 1;

    /**
     * Cleared after the first successful load so the first groups are expanded automatically only
     * once.
     */
    private boolean firstLoad = true;

    private List<CpSimResultVo> reportList = new ArrayList<>();

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_evaluation_history);
    }

    @Override
    public final void initView() {
        super.initView();

        header.setTitleAndListener("修炼记录", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadHistory();
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onLoadMore() {
                loadHistory();
            }
        });

        adapter = new EvaluationHistoryAdapter(context, reportList);
        listView.setAdapter(adapter);

        // Only the first load shows the loading dialog; later loads rely on the pull indicators.
        showLoading();
        loadHistory();
    }

    private void loadHistory() {
        ApiClient.queryPagedResults(pageNum, pageSize, new JsonCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);

                List<CpSimResultVo> newList = JsonUtils.fromJsonArray(jsonArray.toString(), CpSimResultVo[].class);

                // Page one replaces the list; later pages append.
                if (pageNum == 1) {
                    reportList.clear();
                }

                // With pageSize 10, a 10-item response advances pageNum and keeps footer pulling
                // enabled, while 7 items leave pageNum unchanged and disable it.
                if (newList.size() >= pageSize) {
                    pageNum++;
                    refreshView.setEnableFoot(true);
                } else {
                    refreshView.setEnableFoot(false);
                }

                reportList.addAll(newList);
                adapter.notifyDataSetChanged();
                // Both indicators are reset whichever pull started the load, here on success and
                // in onFailure on error.
                refreshView.resetHeader();
                refreshView.resetFooter();

                // Expand the first two groups on the first load only
                if (firstLoad) {
                    firstLoad = false;
                    // Counts the merged list, so with a single result only group 0 is expanded.
                    int size = reportList.size();

                    if (size > 0) {
                        listView.expandGroup(0);
                    }

                    if (size > 1) {
                        listView.expandGroup(1);
                    }
                }

                // The placeholder picture appears only when there are no results at all.
                if (reportList.isEmpty()) {
                    refreshView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    refreshView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                MessageHelper.showToast(EvaluationHistoryActivity.this, errorMessage);
                refreshView.resetHeader();
                refreshView.resetFooter();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }
}
