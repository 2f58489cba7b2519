/*
 * Shows the list of points rules, with each row giving an event's title and content. loadData
 * shows the loading dialog and passes the request's result to RuleLoadCallback. That callback
 * fills this fragment's package-private events, adapter and listView fields. Pulling the list down
 * sends no new request.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Context;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralEventVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分规则
 *
 */
public final class IntegralRuleFragment extends BaseRequestFragment {
    XListView listView;
    RuleAdapter adapter;
    /**
     * Created in initViews and filled only by RuleLoadCallback.
     */
    List<IntegralEventVo> events;// 积分事件集合

    @Override
    protected int getLayoutId() {
        return R.layout.my_integral_fragment;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.mListView);
        events = new ArrayList<>();
        adapter = new RuleAdapter(getContext(), events);
        listView.setAdapter(adapter);

        // Rules arrive as a single list, so load-more stays off.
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
        ApiClient.queryIntegralRules(new RuleLoadCallback(this));
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        AppUtils.scrollListToTop(listView);
    }

    /**
     * 积分规则列表适配器
     */
    final class RuleAdapter extends com.sylefen.saas_reconfiguration.modules.base.CommonAdapter {
        public RuleAdapter(Context context, List<IntegralEventVo> mDatas) {
            super(context, mDatas, R.layout.my_integral_fragment_rule_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            IntegralEventVo vo = (IntegralEventVo) item;
            viewHolder.setText2(R.id.mTvTitle, vo.getTitle());
            viewHolder.setText2(R.id.mTvDesc, vo.getContent());
        }
    }

}
