/*
 * Shows the user's points records in one list that can switch between individual entries and
 * monthly totals. A dialog opened from the switch text picks the mode. Each new choice resets
 * paging, installs a new adapter over that mode's list and starts a fetch. tabType, page and
 * adapter are shared by every handler, so callbacks act on whichever mode, page and adapter are
 * current when they run. Entry pages load through loadIntegralList, while the monthly
 * request-and-append handler is written out again in the switch, refresh and load-more paths. In
 * both modes, a page of 10 or more rows advances page and turns load-more on.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralAccountingItemVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralAccountingMonthlyVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.widget.IntegralSourceDialog;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 我的积分页面Tab
 *
 */
public final class MyIntegralFragment extends BaseRequestFragment {
    private LinearLayout              switchLayout;
    /**
     * Shows the name of the selected mode, as passed back by the dialog.
     */
    TextView                          switchText;
    XListView                         listView;
    /**
     * Replaced on every mode change. Callbacks call notifyDataSetChanged and getCount on the
     * adapter installed at the time they run.
     */
    CommonAdapter                     adapter;
    /**
     * Created on the first tap and reused afterwards, so its listener is attached only once.
     */
    private IntegralSourceDialog      dialog;
    /** 1全部来源 2按月统计 **/
    int                               tabType              = 1;
    /**
     * Shared by both modes. Every mode change and every refresh set it back to 1.
     */
    int                               page                 = 1;
    /**
     * Each mode has its own backing list, and both are cleared in place so the adapter built on
     * them stays valid.
     */
    List<IntegralAccountingItemVo>    items                = new ArrayList<>();
    List<IntegralAccountingMonthlyVo> monthlyItems         = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.my_integral_fragment;
    }

    @Override
    protected void initViews() {
        switchLayout = findView(R.id.mLlSwitch);
        switchLayout.setVisibility(View.VISIBLE);
        switchText = findView(R.id.mTvSwitch);
        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built lazily on the first tap of the switch text.
                if (dialog == null) {
                    dialog = new IntegralSourceDialog(context, new IntegralSourceDialog.OnSourceSelectedListener() {

                        @Override
                        public void onMonthSourceSelected(String str) {
                            // Choosing the monthly mode while it is already shown does nothing, so
                            // the list is not reloaded.
                            if (tabType != 2) {
                                switchText.setText(str);
                                tabType = 2;
                                page = 1;
                                // The monthly list is emptied before the new adapter is attached,
                                // so the list view starts blank.
                                monthlyItems.clear();
                                adapter = new IntegralMonthAdapter(getActivity(), monthlyItems);
                                listView.setAdapter(adapter);
                                // Unlike loadData, this path shows no loading dialog before the
                                // request, though the callbacks still dismiss one.
                                ApiClient.queryIntegralAccountingMonthly(page, new PagedJsonCallback() {
                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void onSuccess(String result, int rowCount, String timestamp) {
                                        List<IntegralAccountingMonthlyVo> integrals = JsonUtils.fromJsonArray(result, IntegralAccountingMonthlyVo[].class);
                                        // When the page is still 1 on arrival, the monthly list is
                                        // emptied before appending.
                                        if (1 == page) {
                                            monthlyItems.clear();
                                        }
                                        // 10 is the page size this screen assumes. For example, 10
                                        // rows moves page from 1 to 2 and turns load-more on,
                                        // while 4 rows turns it off and leaves page unchanged.
                                        if (integrals.size() >= 10) {
                                            listView.setPullLoadEnable(true);
                                            ++page;
                                        } else {
                                            listView.setPullLoadEnable(false);
                                        }
                                        monthlyItems.addAll(integrals);
                                        adapter.notifyDataSetChanged();
                                        MessageHelper.dismissLoadingDialog();
                                        listView.stopRefresh();
                                        listView.stopLoadMore();
                                        // getCount comes from the monthly adapter installed above,
                                        // so the empty-data background matches the monthly rows.
                                        listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMessage) {
                                        // Rows already loaded stay on failure, and only the
                                        // indicators and the background are updated.
                                        showToast(errorMessage);
                                        MessageHelper.dismissLoadingDialog();
                                        listView.stopRefresh();
                                        listView.stopLoadMore();
                                        listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAllSourceSelected(String str) {
                            // Choosing the entry mode while it is already shown does nothing.
                            if (tabType != 1) {
                                switchText.setText(str);
                                tabType = 1;
                                page = 1;
                                items.clear();
                                adapter = new IntegralItemAdapter(getActivity(), items);
                                listView.setAdapter(adapter);
                                // page is 1 at this point, so loadIntegralList clears items again
                                // on success before appending.
                                loadIntegralList();
                            }
                        }
                    });
                }
                // The same dialog instance is shown on every tap.
                dialog.show();
            }
        });
        // The list starts in entry mode with the entry adapter, matching the initial tabType of 1.
        listView = findView(R.id.mListView);
        adapter = new IntegralItemAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // Load-more stays off until a full page has arrived.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Reset for both modes so the success handler empties whichever list is current.
                page = 1;
                if (tabType == 1) {
                    loadIntegralList();
                } else {
                    if (tabType == 2) {
                        // Same monthly handler as the mode switch, requesting page 1.
                        ApiClient.queryIntegralAccountingMonthly(page, new PagedJsonCallback() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onSuccess(String result, int rowCount, String timestamp) {
                                List<IntegralAccountingMonthlyVo> integrals = JsonUtils.fromJsonArray(result, IntegralAccountingMonthlyVo[].class);
                                if (1 == page) {
                                    monthlyItems.clear();
                                }
                                if (integrals.size() >= 10) {
                                    listView.setPullLoadEnable(true);
                                    ++page;
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                monthlyItems.addAll(integrals);
                                adapter.notifyDataSetChanged();
                                MessageHelper.dismissLoadingDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                showToast(errorMessage);
                                MessageHelper.dismissLoadingDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }
                        });
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page left by the last full response, in whichever mode is
                // current.
                if (tabType == 1) {
                    loadIntegralList();
                } else {
                    if (tabType == 2) {
                        // Requests the next monthly page. Because page is above 1 here, the new
                        // rows are appended without clearing.
                        ApiClient.queryIntegralAccountingMonthly(page, new PagedJsonCallback() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onSuccess(String result, int rowCount, String timestamp) {
                                List<IntegralAccountingMonthlyVo> integrals = JsonUtils.fromJsonArray(result, IntegralAccountingMonthlyVo[].class);
                                if (1 == page) {
                                    monthlyItems.clear();
                                }
                                if (integrals.size() >= 10) {
                                    listView.setPullLoadEnable(true);
                                    ++page;
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                monthlyItems.addAll(integrals);
                                adapter.notifyDataSetChanged();
                                MessageHelper.dismissLoadingDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                showToast(errorMessage);
                                MessageHelper.dismissLoadingDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // loadData always shows the dialog and fetches the entry list, whatever tabType holds.
        showLoadingDialog();
        loadIntegralList();
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        // After the base class handles the load request, the list is scrolled back to its first
        // row.
        AppUtils.scrollListToTop(listView);
    }

    /** 加载积分列表 **/
    void loadIntegralList() {
        // Requests the entry page held in page, which the callback both reads and advances.
        ApiClient.queryIntegralAccountingDetail(page, new PagedJsonCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String result, int rowCount, String timestamp) {
                List<IntegralAccountingItemVo> integrals = JsonUtils.fromJsonArray(result, IntegralAccountingItemVo[].class);
                // On page 1 the entries are cleared before appending, which covers first load,
                // refresh and switching back to this mode.
                if (1 == page) {
                    items.clear();
                }
                // A full page of 10 advances page by one and turns load-more on. A shorter page
                // turns it off.
                if (integrals.size() >= 10) {
                    listView.setPullLoadEnable(true);
                    page = page + 1;
                } else {
                    listView.setPullLoadEnable(false);
                }
                items.addAll(integrals);
                // Notifies the current adapter, which is the entry adapter whenever this mode is
                // active.
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-data picture is shown only when the current adapter has no rows.
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    /**
     * Binds an IntegralAccountingItemVo to its row: the event name, the event date and a signed
     * score.
     */
    final class IntegralItemAdapter extends CommonAdapter {
        public IntegralItemAdapter(Context context, List<IntegralAccountingItemVo> items) {
            super(context, items, R.layout.my_integral_fragment_source_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            IntegralAccountingItemVo origin = (IntegralAccountingItemVo) item;
            holder.setText(R.id.mTvTitle, origin.getEventName());
            // The raw date value goes into the Joda-Time DateTime constructor and is shown as
            // yyyy-MM-dd in the default time zone.
            holder.setText(R.id.mTvTime, new DateTime(origin.getLastestEventDate()).toString("yyyy-MM-dd"));
            float integral = origin.getEventScore();
            // Positive scores get an explicit "+". Zero and negative scores use String.valueOf, so
            // 5.0 shows as +5.0, -3.0 as -3.0 and 0.0 as 0.0.
            holder.setText(R.id.mTvScore, integral > 0 ? "+" + integral : String.valueOf(integral));
        }
    }

    /**
     * Binds an IntegralAccountingMonthlyVo to its row: the month text and the amount text as
     * strings.
     */
    final class IntegralMonthAdapter extends CommonAdapter {
        public IntegralMonthAdapter(Context context, List<IntegralAccountingMonthlyVo> items) {
            super(context, items, R.layout.my_integral_fragment_source_by_month_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            IntegralAccountingMonthlyVo origin = (IntegralAccountingMonthlyVo) item;
            TextView timeView = (TextView) holder.findView(R.id.mTvTime);
            TextView integralView = (TextView) holder.findView(R.id.mTvScore);
            timeView.setText(origin.getMonth());
            // A null or empty amount is shown as +0.0. Any other amount string is shown exactly as
            // received, with no sign added.
            if (TextUtils.isEmpty(origin.getAmount())) {
                integralView.setText("+0.0");
            } else {
                integralView.setText(origin.getAmount());
            }
        }
    }
}
