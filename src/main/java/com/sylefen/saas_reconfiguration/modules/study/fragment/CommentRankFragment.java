/*
 * Builds a paged course ranking where each row shows a comment icon and the comment count.
 * initViews wires the items list, the adapter and the listeners; every load goes through loadPage
 * with the current pageIndex. A successful reply either replaces the list (page 1) or extends it,
 * then decides from the row count whether pull-up stays enabled. Either reply closes the dialog
 * and stops both list indicators.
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
public final class CommentRankFragment extends BaseRequestFragment {

    private XListView listView;
    private CommentAdapter adapter;
    private List<CourseItemBean> items;
    /**
     * Holds the next page number, starting at 1.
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
        adapter = new CommentAdapter(getActivity(), items);

        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Setting page 1 before the request makes the success handler clear the list, not
                // append to it.
                pageIndex = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
    }

    @Override
    protected void loadData() {
        // The dialog opened here is closed inside loadPage's callbacks on success and on failure.
        showLoadingDialog();
        loadPage();
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();

        AppUtils.scrollListToTop(listView);
    }

    private void loadPage() {
        addRequest(ApiClient.queryOrgPage(pageIndex, new PagedJsonCallback() {
            @Override
            public void onSuccess(String obj, int code, String msg) {
                List<CourseItemBean> temp = JsonUtils.fromJsonArray(obj, CourseItemBean[].class);
                // The clear waits for the reply, so the current rows stay visible while a refresh
                // runs.
                if (pageIndex == 1) {
                    items.clear();
                }
                // With at least 10 rows the page counts as full: pageIndex moves on (for example
                // from 3 to 4) and pull-up stays on. Fewer rows keep pageIndex and turn pull-up
                // off.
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
                // The no-data placeholder appears only when nothing has been loaded at all.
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

        // A null adapter means initViews has not run, so there is nothing to redraw yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds to the base course row a comment icon and the comment count, drawn in a grey read once
     * in the constructor.
     */
    private final class CommentAdapter extends CourseBaseAdapter {
        private int textColor;

        public CommentAdapter(Context context, List<CourseItemBean> items) {
            super(context, items);
            textColor = ContextCompat.getColor(context, R.color.v4_text_666666);
        }

        @Override
        protected void convert(CommonAdapter.ViewHolder holder, CourseItemBean item, int position) {
            super.convert(holder, item, position);
            holder.setImageResource2(R.id.mIvScore, R.drawable.v4_pic_circle_icon_comment);
            holder.setText2(R.id.mTvScore, "" + item.getCommentNum());
            holder.setTextColor2(R.id.mTvScore, textColor);
        }
    }
}
