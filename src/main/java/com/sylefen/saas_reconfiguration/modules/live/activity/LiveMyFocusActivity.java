/*
 * Shows the user's followed users as a paged XListView, with an empty-state layout when nothing
 * comes back. initData binds the adapter to followList, and initWidget wires pull-to-refresh and
 * load-more and then triggers the first load. loadFollowList requests page pageIndex of pageSize
 * items. Its callback clears followList on page 1, appends every page, and turns load-more on or
 * off depending on whether the page came back short. onActivityResult reloads from page 1 when a
 * child screen returns an isFollow other than 1, and onBackPressed hands the loaded list size back
 * to the caller.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.live.adapter.LiveMyFocusedAdapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

/**
 * @Description: 我的关注 Activity
 */
public class LiveMyFocusActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mFocusList)
    private XListView focusList;
    @BindView(id = R.id.mNotFollowLayout)
    private RelativeLayout notFollowLayout;

    private LiveMyFocusedAdapter adapter;
    /**
     * Only ever changed in place, never reassigned; every change is followed by
     * adapter.notifyDataSetChanged so the list view redraws.
     */
    private List<LiveUserDetailVo> followList = new ArrayList<>();

    /**
     * One-based page cursor. onRefresh and the unfollow reload reset it to 1, onLoadMore
     * increments it before the request, and onFailure decrements it afterwards.
     */
    private int pageIndex = 1;
    /**
     * Also acts as the end-of-data test. A page with fewer than 10 items is taken as the last one,
     * and load-more is turned off.
     */
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_live_my_focus);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new LiveMyFocusedAdapter(this, followList);
        focusList.setAdapter(adapter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        header.setTitleAndListener("我的关注", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });

        focusList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // The loading indicator shown here is dismissed in the callback's onFinish, which
                // runs after success and after failure.
                showLoading();
                pageIndex = 1;
                loadFollowList();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so the call asks for the next page. If the call
                // fails, onFailure rolls it back, so a retry asks for the same page. For example,
                // with 2 pages loaded, page 3 is requested and a failure returns the cursor to 2.
                pageIndex++;
                loadFollowList();
            }
        });

        showLoading();
        loadFollowList();
    }

    private void loadFollowList() {
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                // Only the first page clears the list, so a refresh replaces the contents while
                // later pages append to them.
                if (pageIndex == 1) {
                    followList.clear();
                }
                if (jsonArray != null) {
                    List<LiveUserDetailVo> vos = JsonUtils.fromJsonArray(jsonArray.toString(), LiveUserDetailVo[].class);
                    // Example: a full page of 10 keeps load-more enabled, while a page of 7 marks
                    // the end and disables it.
                    if (vos.size() < pageSize) {
                        focusList.setPullLoadEnable(false);
                    } else {
                        focusList.setPullLoadEnable(true);
                    }
                    followList.addAll(vos);
                } else {
                    // A null array is treated as no further data; on page 1 the list stays
                    // cleared.
                    focusList.setPullLoadEnable(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                pageIndex--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both stop calls run whatever the request was, so whichever of the refresh or
                // load-more indicators is active gets ended.
                focusList.stopRefresh();
                focusList.stopLoadMore();
                // The empty-state layout appears only when the first page is current and nothing
                // was loaded. On later pages it stays hidden.
                if (pageIndex == 1 && AppUtils.isCollectionEmpty(followList)) {
                    notFollowLayout.setVisibility(View.VISIBLE);
                } else {
                    notFollowLayout.setVisibility(View.GONE);
                }
                LiveMyFocusActivity.this.dismissLoading();
            }
        };

        ApiClient.queryMyFollowList(pageIndex, pageSize, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3102:
                    if (data != null) {
                        // A missing extra defaults to 1, meaning still followed, so no reload
                        // happens. Any other value restarts from page 1.
                        int isFollow = data.getIntExtra("isFollow", 1);
                        if (isFollow != 1) {
                            showLoading();
                            pageIndex = 1;
                            loadFollowList();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // This is the number of entries loaded so far, not a server-side total.
        intent.putExtra("followNum", followList.size());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
