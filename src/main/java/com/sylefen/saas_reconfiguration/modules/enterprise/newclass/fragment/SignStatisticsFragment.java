/*
 * Lists the sign-in sessions for the class named by the "classId" argument, and opens
 * SignDetailActivity for a tapped row. The whole list comes from one queryClassByUser request and
 * replaces the previous one on each success. Pull-up loading is switched off after every response
 * and onLoadMore does nothing, so only pull-to-refresh and loadData reload. The inner adapter
 * shows each session's signed, late and unsigned counts as bars sized by layout weight against the
 * total.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.SignDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.SignDefineVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_LineProgressView;

import java.util.ArrayList;
import java.util.List;

public final class SignStatisticsFragment extends BaseRequestFragment {

    private XListView listView;
    private List<SignDefineVo> signs = new ArrayList<SignDefineVo>();
    private SignItemAdapter adapter;
    private String classId;

    @Override
    protected final int getLayoutId() {
        return R.layout.class_statistics_fragment_sign;
    }

    @Override
    protected final void initViews() {
        listView = (XListView) findView(R.id.mXListView);
        Bundle bundle = getArguments();
        // getArguments must return a Bundle here; a fragment created without arguments throws at
        // this line.
        classId = bundle.getString("classId");

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                loadSigns();
            }
        });
        adapter = new SignItemAdapter(context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so they are shifted first: with one header,
                // tapping position 1 opens signs[0]. Header and footer taps fall outside the range
                // and are ignored.
                position = position - listView.getHeaderViewsCount();
                if (position >= 0 && position < signs.size()) {
                    SignDetailActivity.start(getActivity(), signs.get(position), classId);
                }
            }
        });
    }

    @Override
    protected final void loadData() {
        loadSigns();
    }

    private void loadSigns() {
        // No page number is sent; every response is treated as the full list.
        ApiClient.queryClassByUser(classId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String content, int array_size, String all_count_page) {
                List<SignDefineVo> data = JsonUtils.fromJsonArray(content, SignDefineVo[].class);
                // Replaces rather than appends, so a refresh never duplicates rows.
                signs.clear();
                signs.addAll(data);
                adapter.notifyDataSetChanged();
                listView.stopLoadMore();
                listView.stopRefresh();
                // Set false even on success, because there is no further page to fetch.
                listView.setPullLoadEnable(false);
                listView.setBackgroundResource(signs.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);
                listView.stopLoadMore();
                listView.stopRefresh();
                listView.setPullLoadEnable(false);
                listView.setBackgroundResource(signs.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    /**
     * An inner class, so it builds on the outer signs list that is passed to the super
     * constructor.
     */
    private final class SignItemAdapter extends CommonAdapter {

        @Override
        protected void convert(CommonAdapter.ViewHolder holder, Object item, int position) {
            SignDefineVo sign = (SignDefineVo) item;
            holder.setText2(R.id.mTvTitle, sign.getName());
            holder.setText2(R.id.mTvTime, TimeUtils.formatDateTime(sign.getBeginTime()) + " - " + TimeUtils.formatDateTime(sign.getEndTime()));

            V4_LineProgressView mLineProgressViewTotal = (V4_LineProgressView) holder.findView(R.id.mLineProgressViewTotal);
            int total = sign.getTotalCount();
            // The total bar is either full or empty, never partial: 100 when anyone is counted,
            // else 0.
            mLineProgressViewTotal.setLineProgress(total > 0 ? 100 : 0);
            mLineProgressViewTotal.postInvalidate();
            holder.setText2(R.id.mTvTotal, total + "人");

            int signed = sign.getSignCount();
            // The bar and its spacer split the row by weight. For example, total 40 and signed 30
            // give weights 30 and 10, so the signed bar fills three quarters of the row. The late
            // and unsigned rows below use the same rule.
            AppUtils.setLayoutWeight(holder.findView(R.id.mLineProgressViewSigned), signed);
            AppUtils.setLayoutWeight(holder.findView(R.id.mViewSigned), total - signed);
            holder.setText2(R.id.mTvSigned, signed + "人");

            int late = sign.getLateCount();
            AppUtils.setLayoutWeight(holder.findView(R.id.mLineProgressViewLate), late);
            AppUtils.setLayoutWeight(holder.findView(R.id.mViewLate), total - late);
            holder.setText2(R.id.mTvLate, late + "人");

            int notSign = sign.getUnSignCount();
            AppUtils.setLayoutWeight(holder.findView(R.id.mLineProgressViewNotSign), notSign);
            AppUtils.setLayoutWeight(holder.findView(R.id.mViewNotSign), total - notSign);
            holder.setText2(R.id.mTvNotSign, notSign + "人");

            // The rate text comes ready-made from the data and is not computed from the counts
            // here.
            holder.setText2(R.id.mTvSignRate, AppUtils.concat(new String[]{"签到率：", sign.getSignInRate()}));
            holder.setText2(R.id.mTvEndTime, "统计截止时间：" + TimeUtils.formatDateTime(sign.getLatestUpdateTime()));

        }

        public SignItemAdapter(Context context) {
            super(context, signs, R.layout.class_statistics_fragment_sign_item);
        }

    }

}
