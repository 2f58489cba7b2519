/*
 * Shows the table of points levels under a fixed header, with each row giving a level, its score
 * range and its title. loadData shows the loading dialog and passes the request's result to
 * RankLoadCallback. That callback writes into this fragment's listView, adapter and ranks fields,
 * which are package-private and so reachable from it. Pulling the list down sends no new request.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Context;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralRankVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分等级
 *
 */
public final class IntegralRankFragment extends BaseRequestFragment {
    XListView listView;
    RankAdapter adapter;
    /**
     * Created in initViews and filled only by RankLoadCallback.
     */
    List<IntegralRankVo> ranks;// 积分等级集合

    @Override
    protected int getLayoutId() {
        return R.layout.my_integral_fragment;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.mListView);
        ranks = new ArrayList<>();

        View headView = getLayoutInflater().inflate(R.layout.my_integral_fragment_level_head, null);
        // The header row is not selectable and is added before setAdapter, which older ListView
        // versions require.
        listView.addHeaderView(headView, null, false);
        adapter = new RankAdapter(getContext(), ranks);
        listView.setAdapter(adapter);

        // Levels arrive as a single list, so load-more stays off.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onLoadMore() {// 上拉加载
            }

            @Override
            public void onRefresh() {// 下拉刷新
                // A pull only closes the dialog and both indicators, then resets the empty-state
                // background from the current count.
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    @Override
    protected void loadData() {
        showLoadingDialog();
        ApiClient.queryIntegralRanks(new RankLoadCallback(this));
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        AppUtils.scrollListToTop(listView);
    }

    /**
     * 积分等级列表适配器
     */
    final class RankAdapter extends com.sylefen.saas_reconfiguration.modules.base.CommonAdapter {

        public RankAdapter(Context context, List<IntegralRankVo> mDatas) {
            super(context, mDatas, R.layout.my_integral_fragment_level_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            IntegralRankVo vo = (IntegralRankVo) item;
            viewHolder.setText2(R.id.mTvLevel, "Lv." + vo.getLevel());
            // Score range as min~max, for example 0~100.
            viewHolder.setText2(R.id.mTvScore, vo.getMinScore() + "~" + vo.getMaxScore());
            viewHolder.setText2(R.id.mTvDesc, vo.getTitle());
        }
    }

}
