/*
 * Shows one class's study statistics: a header with two animated round progress rings for elective
 * and compulsory completion, above a paged list of study-event statistics. loadData fires two
 * independent requests, one for the totals and one, through loadEvents, for page pageIndex of
 * events, and their replies can arrive in either order. The header is added to the XListView and
 * hidden whenever the event list is empty, so the rings are seen only when at least one event
 * exists. Paging works as pull-to-refresh resetting to page 1 and load-more incrementing, with a
 * step back on failure.
 */
package com.sylefen.saas_reconfiguration.modules.project.fragment;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.adapter.ClassStudyEventAdapter;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassStudyEventStatisticsVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassStudyStatisticsVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_RoundProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程统计页面
 */
public final class ClassStatisticsFragment extends BaseRequestFragment {

    V4_RoundProgressView electivesProgress;

    TextView electivesText;

    V4_RoundProgressView compulsoryProgress;

    TextView compulsoryText;

    private View headerView;         // ListView的头部
    private XListView listView;
    private ClassStudyEventAdapter adapter;

    private int pageIndex = 1;
    private int pageSize = 10;

    private List<ClassStudyEventStatisticsVo> events = new ArrayList<ClassStudyEventStatisticsVo>();

    private long classId;
    /**
     * Holds the last totals reply; it is checked for null before any field is read.
     */
    ClassStudyStatisticsVo statistics;

    @Override
    protected int getLayoutId() {
        return R.layout.class_statistical_fragment;
    }

    @Override
    protected void initViews() {
        if (arguments != null) {
            classId = arguments.getLong("classId");
        }

        // Inflated with no parent, so it reaches the screen only through addHeaderView below.
        headerView = getLayoutInflater().inflate(R.layout.lv_class_statistical_head, null);
        electivesProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mProgressElectives);
        electivesText = (TextView) headerView.findViewById(R.id.mTvElectivesCompletion);
        compulsoryProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mProgressCompulsory);
        compulsoryText = (TextView) headerView.findViewById(R.id.mTvCompulsoryCompletion);

        listView = (XListView) findView(R.id.mListView);
        adapter = new ClassStudyEventAdapter(context, events);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);

        // Header rows scroll with the list; loadEvents toggles their visibility with the emptiness
        // of events.
        listView.addHeaderView(headerView);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadEvents();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadEvents();
            }
        });
    }

    @Override
    protected void loadData() {
        // The totals request runs alongside loadEvents without waiting for it; it shows no dialog
        // itself but dismisses the one loadEvents showed if parsing fails.
        ApiClient.queryClassStudyStatistics(classId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String jsonRS, int totalCount, String desc) {
                statistics = JsonUtils.fromJsonOrEmpty(jsonRS, ClassStudyStatisticsVo.class);
                // A null result leaves both rings and texts as they were and only shows a retry
                // toast.
                if (statistics == null) {
                    showToast("获取数据失败，请重试");
                    MessageHelper.dismissLoadingDialog();
                    return;
                }

                // 选修
                int electivesPercentage = 0;
                // Guards division by zero: with no elective items the percentage stays 0.
                // Multiplying before dividing keeps precision, e.g. 3 finished of 8 gives 300/8 =
                // 37, whereas 3/8*100 in integers would be 0.
                if (statistics.getNoCompulsoryCount() > 0) {
                    electivesPercentage = statistics.getNoCompulsoryFinishCount() * 100 / statistics.getNoCompulsoryCount();
                }
                // 必修
                int compulsoryPercentage = 0;
                if (statistics.getCompulsoryCount() > 0) {
                    // Same rule for compulsory items, e.g. 5 finished of 5 gives 500/5 = 100.
                    compulsoryPercentage = statistics.getCompulsoryFinishCount() * 100 / statistics.getCompulsoryCount();
                }

                // ObjectAnimator drives the "RoundProgress" property from 0 to the percentage over
                // 1000 ms by calling the view's matching setter through reflection.
                ObjectAnimator electivesAnimator = ObjectAnimator.ofInt(electivesProgress, "RoundProgress", 0, electivesPercentage);
                electivesAnimator.setDuration(1000);
                electivesAnimator.start();
                // The text shows the final value at once while the ring is still animating toward
                // it.
                electivesText.setText(String.valueOf(electivesPercentage));

                ObjectAnimator compulsoryAnimator = ObjectAnimator.ofInt(compulsoryProgress, "RoundProgress", 0, compulsoryPercentage);
                compulsoryAnimator.setDuration(1000);
                compulsoryAnimator.start();
                compulsoryText.setText(String.valueOf(compulsoryPercentage));
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                // A failed totals request only shows a toast; the rings keep their previous
                // values.
                showToast(desc);
            }
        });

        // Started right after the totals request, without waiting for its reply.
        loadEvents();
    }

    private void loadEvents() {
        showLoadingDialog();

        ApiClient.queryClassStudyEventStatistics(classId, pageIndex, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String jsonRS, int totalCount, String desc) {
                if (pageIndex == 1) {
                    events.clear();
                }

                List<ClassStudyEventStatisticsVo> tempEvents = JsonUtils.fromJsonArray(jsonRS, ClassStudyEventStatisticsVo[].class);
                // With pageSize 10, a page of 6 events disables load-more; a full page of 10
                // enables it.
                if (tempEvents.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                events.addAll(tempEvents);
                adapter.notifyDataSetChanged();

                MessageHelper.dismissLoadingDialog();

                listView.stopRefresh();
                listView.stopLoadMore();

                // The header hides with the empty list, so no rings show over the empty-state
                // picture even if the totals loaded.
                if (AppUtils.isCollectionEmpty(events)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                // Only load-more failures step back, leaving pageIndex at least 1 and the shown
                // events untouched.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MessageHelper.dismissLoadingDialog();

                listView.stopRefresh();
                listView.stopLoadMore();

                if (AppUtils.isCollectionEmpty(events)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                    listView.setBackgroundResource(R.drawable.none);
                }

                // The toast comes after the list state is reset, so the refresh and load-more
                // indicators stop even when the request fails.
                showToast(desc);
            }
        });
    }

}
