/*
 * Shows a paged course ranking with refresh and load-more, where each row shows the course's star
 * count as bold text in the theme color and no icon. initViews prepares the items list and the
 * adapter; every load then runs through loadPage with the current pageIndex. A reply of 10 or more
 * rows advances the page and keeps pull-up on. Both replies close the dialog and stop the list
 * indicators.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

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
public final class StarRankFragment extends BaseRequestFragment {

    private XListView listView;
    private StarAdapter adapter;
    private List<CourseItemBean> items;
    /**
     * Starts at 1, goes back to 1 on refresh, and rises only on a full page.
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
        adapter = new StarAdapter(getActivity(), items);

        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                // No reset here, so the page last reached by pageIndex is the one requested.
                loadPage();
            }
        });
    }

    @Override
    protected void loadData() {
        // The loading dialog stays up until a callback in loadPage closes it.
        showLoadingDialog();
        loadPage();
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();

        AppUtils.scrollListToTop(listView);
    }

    private void loadPage() {
        addRequest(ApiClient.queryOrgPageAlt3(pageIndex, new PagedJsonCallback() {
            @Override
            public void onSuccess(String obj, int code, String msg) {
                List<CourseItemBean> temp = JsonUtils.fromJsonArray(obj, CourseItemBean[].class);
                // Clearing on page 1 makes a refresh replace the rows instead of appending
                // duplicates.
                if (pageIndex == 1) {
                    items.clear();
                }
                // For example, 12 rows move pageIndex from 1 to 2 and keep pull-up on; 3 rows keep
                // it at 1 and turn pull-up off.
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
                // The placeholder background appears only when no rows are loaded.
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

        // The adapter exists only after initViews, hence the null check before the redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private final class StarAdapter extends CourseBaseAdapter {
        private int textColor;

        public StarAdapter(Context context, List<CourseItemBean> items) {
            super(context, items);
            // Uses the theme color, resolved once, instead of the grey used by the other rankings.
            textColor = ContextCompat.getColor(context, R.color.v4_theme);
        }

        @Override
        protected void convert(CommonAdapter.ViewHolder holder, CourseItemBean item, int position) {
            super.convert(holder, item, position);
            // The none drawable fills the score image, so this ranking shows its number without an
            // icon.
            holder.setImageResource2(R.id.mIvScore, R.drawable.none);

            TextView tvScore = (TextView) holder.findView(R.id.mTvScore);
            tvScore.setText("" + item.getStarNum());
            tvScore.setTextColor(textColor);
            // Fake bold draws the number heavier without needing a bold typeface.
            tvScore.getPaint().setFakeBoldText(true);
        }
    }
}
