/*
 * Shows the current user's award history as a paged pull-to-refresh list. initView wires the
 * header and list listeners, then shows a loading indicator and requests page 1. loadHistory asks
 * the server for the page in pageIndex. Its callback either replaces the rows (page 1) or appends
 * them, and moves to the next page only after a full page of 10. The awardHistory list is the
 * adapter's own data, and pageIndex is shared by refresh, load-more and the callback.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.activity;

import android.content.Context;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardHistoryVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.kymjs.kjframe.ui.BindView;

public class RaffleHistoryActivity extends BaseActivity {
    @BindView(id = R.id.ll_header)
    private V4_HeaderView                   header;
    @BindView(id = R.id.lv_data)
    private XListView                       listView;

    /**
     * This list is the adapter's data and the callbacks change it in place before notifying the
     * adapter, so it is never replaced with a new list.
     */
    private List<AwardHistoryVo>            awardHistory = new ArrayList<AwardHistoryVo>();
    private AwardHistoryAdapter             adapter;

    /**
     * The page the next request asks for. Refresh resets it to 1, and only a full page raises it,
     * so load-more fetches the following page.
     */
    private int                             pageIndex    = 1;                              // 当前页码

    @Override
    public void initLayout() {
        setContentView(R.layout.raffle_history_activity);
    }

    @Override
    public void initView() {
        header.setTitleAndListener("抽奖历史", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                AppUtils.scrollListToTop(listView);
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success callback clear the old rows before adding
                // the new first page.
                pageIndex = 1;
                loadHistory();
            }

            @Override
            public void onLoadMore() {
                loadHistory();
            }
        });
        // Load-more stays off until a full page shows that more rows may exist.
        listView.setPullLoadEnable(false);

        adapter = new AwardHistoryAdapter(this, awardHistory);
        listView.setAdapter(adapter);

        // The loading indicator is closed in either callback of loadHistory.
        showLoading();
        loadHistory();
    }

    /**
     * 读取历史
     */
    private void loadHistory() {
        ApiClient.queryPagedByUser(pageIndex, new PagedJsonCallback() {
            @Override
            public void onSuccess(String rspJsonStr, int count, String message) {
                // 解析返回的数据
                List<AwardHistoryVo> data = JsonUtils.fromJsonArray(rspJsonStr,
                        AwardHistoryVo[].class);
                // pageIndex is read when the reply arrives. Page 1 replaces the list; any later
                // page is appended.
                if (pageIndex == 1) {
                    awardHistory.clear();
                }
                // 每页10个数据，满页时允许加载更多
                if (data.size() == 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                awardHistory.addAll(data);
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                // Both stop calls run whichever gesture started the request, so neither the
                // refresh nor the load-more indicator is left spinning.
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-data picture shows only when the adapter has no rows.
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date
                        : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String message) {
                // A failure leaves the rows and pageIndex unchanged, so the next load-more asks
                // for the same page again.
                MessageHelper.showToast(RaffleHistoryActivity.this, message);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date
                        : R.drawable.none);
            }
        });
    }

    private final class AwardHistoryAdapter extends CommonAdapter {
        @Override
        protected void convert(CommonAdapter.ViewHolder holder, Object item, int position) {
            AwardHistoryVo awardHistoryVo = (AwardHistoryVo) item;
            // A null timestamp falls back to 0 ms, which is formatted as the epoch in the device's
            // default zone.
            holder.setText2(
                    R.id.tv_time,
                    new DateTime(
                            awardHistoryVo.getDateTime() == null ? 0L : awardHistoryVo.getDateTime().longValue())
                            .toString("yyyy-MM-dd HH:mm"));
            holder.setText2(R.id.tv_content, awardHistoryVo.getDisplayName());
            holder.setText2(R.id.tv_title, awardHistoryVo.getAwardName());
        }

        public AwardHistoryAdapter(Context context, List<AwardHistoryVo> data) {
            super(context, data, R.layout.raffle_history_activity_item);
        }
    }
}
