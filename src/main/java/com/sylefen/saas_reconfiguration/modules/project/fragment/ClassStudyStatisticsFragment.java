/*
 * Shows a class's study statistics: a header with animated completion rates for elective and
 * compulsory courses, above a paged list of study events. `initViews` inflates the header once,
 * keeps its four views and adds it to the list. `loadData` sends two independent requests: a
 * summary request that fills the header, and the first events page through `loadEvents`.
 * `loadEvents` follows the same page scheme as the other lists, replacing rows on page 1 and
 * appending otherwise. It also hides the header whenever no events are loaded.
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

public final class ClassStudyStatisticsFragment extends BaseRequestFragment {

    /**
     * 班级ID
     */
    private long classId;

    private XListView listView;

    /**
     * Inflated without a parent and added as the list's header; the event callbacks toggle its
     * visibility to match whether any events are loaded.
     */
    private View headerView;

    V4_RoundProgressView electivesProgress;
    TextView electivesText;
    V4_RoundProgressView compulsoryProgress;
    TextView compulsoryText;

    private ClassStudyEventAdapter adapter;

    private int pageIndex = 1;
    private int pageSize = 10;

    private List<ClassStudyEventStatisticsVo> events = new ArrayList<>();

    /**
     * Latest summary from the server; it is checked for null before any of its counts are read.
     */
    ClassStudyStatisticsVo statistics;

    @Override
    protected int getLayoutId() {
        return R.layout.person_statistical_fragment;
    }

    @Override
    protected void initViews() {
        if (arguments != null) {
            classId = arguments.getLong("classId");
        }

        headerView = getLayoutInflater().inflate(R.layout.lv_person_statistical_head, null);
        electivesProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mProgressElectives);
        electivesText = (TextView) headerView.findViewById(R.id.mTvElectivesCompletion);
        compulsoryProgress = (V4_RoundProgressView) headerView.findViewById(R.id.mProgressCompulsory);
        compulsoryText = (TextView) headerView.findViewById(R.id.mTvCompulsoryCompletion);

        listView = (XListView) findView(R.id.mListView);
        adapter = new ClassStudyEventAdapter(context, events);
        listView.setAdapter(adapter);
        // Load-more stays off until a page returns a full pageSize of events.
        listView.setPullLoadEnable(false);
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

        // 加载数据
        ApiClient.queryUserStudyStatistics(classId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int rc, String rm) {
                // The null branch only shows a toast and dismisses the dialog, so the header keeps
                // its previous values.
                statistics = JsonUtils.fromJsonOrEmpty(json, ClassStudyStatisticsVo.class);
                if (statistics == null) {
                    showToast("获取数据失败，请重试");
                    MessageHelper.dismissLoadingDialog();
                } else {

                    // Rates are integer percentages truncated toward zero, e.g. 3 of 8 finished
                    // gives 300/8 = 37; a zero course count leaves the rate at 0 instead of
                    // dividing.
                    int elecProgress = 0, compProgress = 0;
                    if (statistics.getNoCompulsoryCount() > 0) {
                        elecProgress = statistics.getNoCompulsoryFinishCount() * 100 / statistics.getNoCompulsoryCount();
                    }
                    if (statistics.getCompulsoryCount() > 0) {
                        compProgress = statistics.getCompulsoryFinishCount() * 100 / statistics.getCompulsoryCount();
                    }

                    // 选修课程完成率
                    ObjectAnimator oAnim = ObjectAnimator.ofInt(electivesProgress, "RoundProgress", 0, elecProgress);
                    oAnim.setDuration(1000);
                    oAnim.start();
                    // The number text is set to the final value at once, while only the ring
                    // animates.
                    electivesText.setText(String.valueOf(elecProgress));

                    // 必修课程完成率
                    ObjectAnimator oAnim1 = ObjectAnimator.ofInt(compulsoryProgress, "RoundProgress", 0, compProgress);
                    oAnim1.setDuration(1000);
                    oAnim1.start();
                    compulsoryText.setText(String.valueOf(compProgress));
                }
            }

            @Override
            public void onFailure(int rc, String rm) {
                // A summary failure only shows the message; it does not touch the dialog or the
                // event list.
                showToast(rm);
            }
        });

        // 加载事件列表
        loadEvents();
    }

    private void loadEvents() {
        showLoadingDialog();
        ApiClient.queryUserStudyEventStatistics(classId, pageIndex, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int rc, String rm) {
                if (pageIndex == 1) {
                    events.clear();
                }

                List<ClassStudyEventStatisticsVo> list = JsonUtils.fromJsonArray(json, ClassStudyEventStatisticsVo[].class);
                // With pageSize 10, a 10-row page keeps load-more on and anything shorter marks
                // the last page.
                if (list.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                events.addAll(list);
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                // With no events the header is hidden as well, so only the empty-state background
                // shows.
                if (AppUtils.isCollectionEmpty(events)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int rc, String rm) {
                // Undoes the load-more increment so the same page is retried; page 1 is never
                // decremented.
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
                showToast(rm);
            }
        });
    }

}
