/*
 * Shows one class's sign-in statistics as a paged list, with a tap on a row opening its detail
 * screen. `initViews` reads `classId`, binds the adapter to the shared `signStatistics` list and
 * routes pull-to-refresh and load-more to `loadSignStatistics` after adjusting `pageIndex`.
 * `loadSignStatistics` requests the current page. On success it clears the list on page 1,
 * otherwise appends, and enables load-more only when a full page came back. On failure it rolls
 * the page back. Both paths stop the list's refresh and load-more indicators, dismiss the loading
 * dialog and show an empty-state background when nothing is loaded. The adapter turns each row's
 * counts into percentages of the row's user count.
 */
package com.sylefen.saas_reconfiguration.modules.project.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInClassStatisticalInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignStatisticsVo;

import java.util.ArrayList;
import java.util.List;

public final class ClassSignStatisticsFragment extends BaseRequestFragment {
    /**
     * 班级ID
     */
    long classId;

    private XListView listView;

    private ClassSignStatisticsAdapter adapter;

    /**
     * 1-based page number shared by refresh, load-more and the response callback; the callback
     * reads it when the response arrives to decide between replacing and appending.
     */
    private int pageIndex = 1;
    /**
     * A page shorter than this size is taken as the last page and turns load-more off.
     */
    private int pageSize = 5;

    /**
     * Backing list owned by this fragment and handed to the adapter, which shows changes after
     * notifyDataSetChanged; it is only cleared and appended to, never replaced.
     */
    private List<ClassSignStatisticsVo> signStatistics = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.sign_in_class_statistical_fragment;
    }

    @Override
    protected void initViews() {
        if (arguments != null) {
            classId = arguments.getLong("classId");
        }

        listView = (XListView) findView(R.id.mListView);
        adapter = new ClassSignStatisticsAdapter(context, signStatistics);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success callback clear the old rows before adding
                // the fresh ones.
                pageIndex = 1;
                loadSignStatistics();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; onFailure undoes this, so a failed load-more
                // retries the same page next time.
                pageIndex++;
                loadSignStatistics();
            }
        });

    }

    @Override
    protected void loadData() {
        loadSignStatistics();
    }

    private void loadSignStatistics() {
        showLoadingDialog();
        ApiClient.queryClassSignStatistics(classId, pageIndex, pageSize, new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int rc, String rm) {
                // Example with pageSize 5: page 1 returns 5 rows, so the list holds 5 and
                // load-more is enabled; page 2 returns 3, and 3 < 5 disables load-more, leaving 8
                // rows.
                if (pageIndex == 1) {
                    signStatistics.clear();
                }

                List<ClassSignStatisticsVo> list = JsonUtils.fromJsonArray(json, ClassSignStatisticsVo[].class);
                if (list.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                signStatistics.addAll(list);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
                // The placeholder background is shown only when no rows are loaded at all, so an
                // empty later page keeps the earlier rows visible.
                if (AppUtils.isCollectionEmpty(signStatistics)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int rc, String rm) {
                showToast(rm);
                // The page is never rolled back below 1, so a failed refresh still restarts from
                // the first page.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageHelper.dismissLoadingDialog();
                if (AppUtils.isCollectionEmpty(signStatistics)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    final class ClassSignStatisticsAdapter extends CommonAdapter {
        public ClassSignStatisticsAdapter(Context context, List list) {
            super(context, list, R.layout.lv_sign_in_class_statistical_item);
        }

        @Override
        protected void convert(ViewHolder vh, Object item, int position) {
            // The adapter is untyped, so each item is cast to the statistics bean it was filled
            // with.
            final ClassSignStatisticsVo stats = (ClassSignStatisticsVo) item;

            TextView tvSignInName = (TextView) vh.findView(R.id.mTvSignInName);
            vh.findView(R.id.mTvMore);
            TextView tvTime = (TextView) vh.findView(R.id.mTvTime);
            ProgressBar progressBarTotal = (ProgressBar) vh.findView(R.id.mProgressBarTotal);
            TextView tvTotalNum = (TextView) vh.findView(R.id.mTvTotalNum);
            ProgressBar progressBarSigned = (ProgressBar) vh.findView(R.id.mProgressBarSigned);
            TextView tvSignedNum = (TextView) vh.findView(R.id.mTvSignedNum);
            ProgressBar progressBarLate = (ProgressBar) vh.findView(R.id.mProgressBarLate);
            TextView tvLateNum = (TextView) vh.findView(R.id.mTvLateNum);
            ProgressBar progressBarNotSign = (ProgressBar) vh.findView(R.id.mProgressBarNotSign);
            TextView tvNotSignNum = (TextView) vh.findView(R.id.mTvNotSignNum);
            TextView tvSignInRate = (TextView) vh.findView(R.id.mTvSignInRate);
            TextView tvStatisticalTime = (TextView) vh.findView(R.id.mTvStatisticalTime);

            tvSignInName.setText(stats.getSignName());
            tvTime.setText(TimeUtils.formatDateTime(stats.getBeginTime()) + "-" + TimeUtils.formatDateTime(stats.getEndTime()));
            // The total bar is the reference for the other bars, so it is always drawn full.
            progressBarTotal.setProgress(100);
            tvTotalNum.setText(stats.getUserCount() + "");
            // Each bar is its count as a rounded percentage of the user count; multiplying by 100f
            // keeps the division in floating point, e.g. 7 signed of 30 users gives 700/30 =
            // 23.33, rounded to 23.
            progressBarSigned.setProgress(Math.round(stats.getSignCount() * 100f / stats.getUserCount()));
            tvSignedNum.setText(stats.getSignCount() + "");
            progressBarLate.setProgress(Math.round(stats.getLateCount() * 100f / stats.getUserCount()));
            tvLateNum.setText(stats.getLateCount() + "");
            progressBarNotSign.setProgress(Math.round(stats.getUnSignCount() * 100f / stats.getUserCount()));
            tvNotSignNum.setText(stats.getUnSignCount() + "");
            // The rate uses the same formula as the signed bar, so the text and the bar always
            // agree.
            tvSignInRate.setText(Math.round(stats.getSignCount() * 100f / stats.getUserCount()) + "%");
            tvStatisticalTime.setText(TimeUtils.formatDateTime(stats.getLastUpdateTime()));

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's final stats object and the fragment's
                    // classId, so each row opens the detail for its own entry.
                    SignInClassStatisticalInfoActivity.start(context, classId, stats);
                }
            });
        }
    }
}
