/*
 * Lists the user's points rewards in a paged pull-to-refresh list, with an icon, title and
 * description in each row. initViews creates the awards list and an AwardAdapter over it, and
 * hooks both refresh and load-more to loadAwards. loadData adds a loading dialog for the first
 * request only. On success loadAwards clears the list for page 1, appends the new items and
 * advances pageNo after a page of 10 or more.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralRewardVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分奖励
 *
 */
public final class IntegralAwardFragment extends BaseRequestFragment {
    private XListView listView;// 列表对象
    private AwardAdapter adapter;// 列表适配器

    /* 分页相关属性 */
    private int pageNo = 1;// 分页：当前页码

    /**
     * Created in initViews and handed to the adapter; cleared only when page 1 arrives.
     */
    private List<IntegralRewardVo> awards;// 积分奖励集合

    @Override
    protected int getLayoutId() {
        return R.layout.my_integral_fragment;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.mListView);
        awards = new ArrayList<>();
        adapter = new AwardAdapter(getContext(), awards);
        listView.setAdapter(adapter);

        // Load-more stays off until a full page has arrived.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {// 上拉加载
                loadAwards();
            }

            @Override
            public void onRefresh() {// 下拉刷新
                pageNo = 1;
                loadAwards();
            }
        });
    }

    @Override
    protected void loadData() {
        // Only this first load shows the dialog; pulls rely on the list's own indicators, and both
        // callbacks dismiss the dialog either way.
        showLoadingDialog();
        loadAwards();
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        AppUtils.scrollListToTop(listView);
    }

    private void loadAwards() {
        // pageNo is the page asked for; page 1 also clears the list.
        ApiClient.queryIntegralRewards(pageNo, new PagedJsonCallback() {
            @Override
            public void onSuccess(String arg0, int arg1, String arg2) {
                // arg0 is parsed as the JSON array of rewards.
                List<IntegralRewardVo> data = JsonUtils.fromJsonArray(arg0, IntegralRewardVo[].class);
                if (pageNo == 1) {
                    awards.clear();
                }

                // 10 works as the page size here: a 10-item page moves pageNo from 1 to 2 and
                // enables load-more, while 4 items disable it and leave pageNo unchanged.
                if (data.size() >= 10) {// 每页显示达到默认值，允许加载更多
                    pageNo++;
                    listView.setPullLoadEnable(true);
                } else {// 每页显示的条数不够，不允许加载更多
                    listView.setPullLoadEnable(false);
                }

                awards.addAll(data);
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                // Uses the adapter's count, so the empty-state image shows only when no rewards
                // are held at all.
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int arg0, String arg1) {
                // On failure the rows and pageNo stay unchanged, so the next pull asks for the
                // same page again.
                showToast(arg1);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    /**
     * 积分奖励列表适配器
     */
    private final class AwardAdapter extends com.sylefen.saas_reconfiguration.modules.base.CommonAdapter {

        public AwardAdapter(Context context, List<IntegralRewardVo> mDatas) {
            super(context, mDatas, R.layout.my_integral_fragment_award_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            IntegralRewardVo vo = (IntegralRewardVo) item;

            ImageView imgView = (ImageView) viewHolder.findView(R.id.mIvIcon);
            ImageLoader.loadImage(imgView, vo.getImgUrl());

            viewHolder.setText2(R.id.mTvTitle, vo.getTitle());
            viewHolder.setText2(R.id.mTvContent, vo.getDescription());
        }
    }

}
