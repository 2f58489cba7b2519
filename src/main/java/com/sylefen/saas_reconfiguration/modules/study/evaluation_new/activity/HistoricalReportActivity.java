/*
 * Shows a paged list of past evaluation reports for the cpId taken from the launching Intent.
 * initData reads that id, and initView then sets up the header, the pull listeners, the adapter
 * and item clicks before loading the first page. All loads go through loadReports, which requests
 * the current page and writes each response into the reports list that the adapter also holds. The
 * page counter advances only when a response has exactly 10 items, and that same check turns
 * load-more on or off.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.EvaluationResultLauncher;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.HistoryReportAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpqHistoryReportVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

/**
 * 历史报告列表
 */
public class HistoricalReportActivity extends BaseActivity {

    @BindView(id = R.id.mNormalHeader)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mListView)
    private XListView listView;
    /**
     * Read from the "cpId" extra in initData, falling back to 0 when the Intent has no such extra.
     */
    private long cpId;
    private HistoryReportAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<CpqHistoryReportVo> reports = new ArrayList<CpqHistoryReportVo>();
    /**
     * Page number sent with the next request, starting at 1; only a full page of 10 moves it
     * forward.
     */
    private int page = 1;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_historical_report);
    }

    @Override
    public final void initData() {
        super.initData();
        cpId = getIntent().getLongExtra("cpId", 0L);
    }

    @Override
    public final void initView() {
        headerView.setTitleAndListener("历史报告", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success handler clear the old rows before adding
                // the new ones.
                page = 1;
                loadReports();
            }

            @Override
            public void onLoadMore() {
                // Asks for whatever page the last full response moved the counter to.
                loadReports();
            }
        });
        // Load-more stays off until a response proves there may be another page.
        listView.setPullLoadEnable(false);

        adapter = new HistoryReportAdapter(this, reports);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header views, so they are subtracted to get an index
                // into reports; taps outside the data range are ignored.
                int p = position - listView.getHeaderViewsCount();
                if (p >= 0 && p < reports.size()) {
                    long cpqId = reports.get(p).getCpqId();
                    long reportId = reports.get(p).getExamResultId();
                    showLoading();
                    EvaluationResultLauncher.launchEvaluationResult(context, false, cpqId, reportId, null);
                }
            }
        });
        showLoading();
        loadReports();
    }

    private void loadReports() {
        ApiClient.queryCpqHistoryPage(cpId, page, new JsonCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                List<CpqHistoryReportVo> list = JsonUtils.fromJsonArray(response.toString(), CpqHistoryReportVo[].class);
                if (page == 1) {
                    reports.clear();
                }
                // Exactly 10 items is treated as a full page: 10 rows on page 1 move page to 2 and
                // enable load-more, while 7 rows keep page at 1 and disable it.
                if (list.size() == 10) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                reports.addAll(list);
                adapter.notifyDataSetChanged();
                listView.setBackgroundResource(R.drawable.none);
                // An empty result after merging shows the no-data background image in place of
                // rows.
                if (reports.isEmpty()) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Only the server's message is shown; rows already loaded stay as they were.
                MessageHelper.showToast(HistoricalReportActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loading dialog and stops both the refresh and the load-more
                // indicators, so the next pull gesture can start.
                dismissLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }
}
