/*
 * Shows a course ranking list that refreshes from the top and loads more page by page, each row
 * showing a like icon and the course's appraise count. initViews creates the items list and
 * adapter; loadData and both list callbacks then go through loadPage, which requests the page in
 * pageIndex. initViews must therefore run before any load.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.adapter.CourseBaseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

/** 排行榜 */
public final class AppraiseRankFragment extends BaseRequestFragment {

    private XListView listView;
    private AppraiseAdapter adapter;
    private List<CourseItemBean> items;
    /**
     * Page to request next: reset to 1 on refresh, and raised only after a full page arrives.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_course_rank;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.mListView);
        items = new ArrayList<>();
        adapter = new AppraiseAdapter(getActivity(), items);

        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                // Uses pageIndex as the last full page already raised it, so the next page is
                // fetched and none is requested twice.
                loadPage();
            }
        });
    }

    @Override
    protected void loadData() {
        // The dialog shown here is closed by both callbacks in loadPage.
        showLoadingDialog();
        loadPage();
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();

        AppUtils.scrollListToTop(listView);
    }

    private void loadPage() {
        addRequest(ApiClient.queryOrgPageAlt2(pageIndex, new PagedJsonCallback() {
            @Override
            public void onSuccess(String obj, int code, String msg) {
                List<CourseItemBean> temp = JsonUtils.fromJsonArray(obj, CourseItemBean[].class);
                // Old rows are cleared only once the reply has arrived, so a failed refresh leaves
                // them on screen.
                if (pageIndex == 1) {
                    items.clear();
                }
                // Ten or more rows means more may follow. For example, 10 rows on page 1 raise
                // pageIndex to 2 and enable pull-up; 7 rows leave it at 1 and disable pull-up.
                if (temp.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);// 允许上拉加载
                } else {
                    listView.setPullLoadEnable(false);// 关闭上拉加载
                }

                items.addAll(temp);
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // An empty list gets the no-data placeholder as its background.
                listView.setBackgroundResource(items.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(items.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // adapter is null until initViews runs, so an early resume skips the redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private final class AppraiseAdapter extends CourseBaseAdapter {
        private int textColor;

        public AppraiseAdapter(Context context, List<CourseItemBean> items) {
            super(context, items);
            // The grey color is resolved once here, not once for every row.
            textColor = ContextCompat.getColor(context, R.color.v4_text_666666);
        }

        @Override
        protected void convert(CommonAdapter.ViewHolder holder, CourseItemBean item, int position) {
            super.convert(holder, item, position);
            holder.setImageResource2(R.id.mIvScore, R.drawable.v4_pic_circle_icon_like);
            holder.setText2(R.id.mTvScore, "" + item.getAppraiseNum());
            holder.setTextColor2(R.id.mTvScore, textColor);
        }
    }
}
