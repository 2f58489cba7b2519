/*
 * Shows a paged list of live sessions that can be pulled to refresh or to load more, opens a
 * tapped item through LiveLauncher, and sets up the header according to the current user's live
 * profile. initListeners wires the list callbacks and then starts two separate requests: the
 * user-detail query, whose onFinish picks one of two header setups, and the first page load.
 * loadLiveList shares pageNum, pageSize and liveList with the list listener. Callers set pageNum
 * before calling it, and its callback clears or appends items and decides whether more pages can
 * be pulled. The empty-state layout is shown only when the first page ends with no items.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.HardwareChecker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView.IXListViewListener;
import com.sylefen.saas_reconfiguration.modules.live.adapter.LiveListAdapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.helper.LiveLauncher;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView.OnHeaderClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class LiveListActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    V4_HeaderView headerView;
    /** 直播文稿 列表 */
    @BindView(id = R.id.mLiveList)
    XListView listView;
    /** 还没有直播过的背景 */
    @BindView(id = R.id.mNotLiveLayout)
    private RelativeLayout notLiveLayout;
    private LiveListAdapter adapter;
    /**
     * 1-based page index sent to the server; refresh resets it to 1, load-more raises it before
     * the request, and a failed request lowers it again.
     */
    private int pageNum = 1;// 页数
    private int pageSize = 10;// 每页条数
    /**
     * The same list instance is held by the adapter and is changed in place before each
     * notifyDataSetChanged, so it is never reassigned.
     */
    private List<LiveSimpleVo> liveList = new ArrayList<>();
    /**
     * Set only by the user-detail callback; it stays null when that response is empty or fails,
     * which selects the plain header.
     */
    LiveUserDetailVo userDetail;

    @Override
    public final void setContentLayout() {
        setContentView(R.layout.act_live_list);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // The adapter receives this exact list, so later clear and addAll calls show up after a
        // notify.
        adapter = new LiveListAdapter(this, liveList);
        listView.setAdapter(adapter);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // This indicator is dismissed in loadLiveList's onFinish.
                showLoading();
                pageNum = 1;
                loadLiveList();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so loadLiveList asks for the next page; after page 1,
                // pageNum becomes 2.
                pageNum++;
                loadLiveList();
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView header rows shift adapter positions, so subtracting them maps the
                // click to an index in liveList; the bounds check ignores taps that fall outside
                // the data rows.
                int pos = position - listView.getHeaderViewsCount();
                if (pos >= 0 && pos < liveList.size()) {
                    LiveSimpleVo vo = liveList.get(pos);
                    LiveLauncher.launch(context, vo);
                }
            }

        });

        // Dismissed by loadLiveList's onFinish; the user-detail callback below never dismisses it.
        showLoading();
        ApiClient.queryMyLiveUserDetail(new JsonCallback() {

            @Override
            public void onSuccess(JSONObject jsonObj) {
                super.onSuccess(jsonObj);
                // An empty object leaves userDetail null, which later selects the plain header.
                if (jsonObj != null && jsonObj.length() > 0) {
                    userDetail = JsonUtils.fromJson2(jsonObj.toString(), LiveUserDetailVo.class);
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                super.onFailure(errorNo, message);
                MessageHelper.showToast(LiveListActivity.this, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs in onFinish, so a header is set after either success or failure; only a
                // profile with a positive live user id and state 3 gets the right-side live icon.
                if (null != userDetail && userDetail.getLiveUserId() > 0 && userDetail.getState() == 3) {
                    headerView.setTitleWithRightImage("直播", R.drawable.live_list_icon_live, new OnHeaderClickListener() {

                        @Override
                        public void onRightClick() {
                            super.onRightClick();
                            // The camera check comes before any request; when it fails, a
                            // single-button notice is shown and no request is sent.
                            if (!HardwareChecker.isCameraAvailable()) {
                                ConfirmDialog noticeDialog = new ConfirmDialog(context, "摄像头权限可能被禁用，请在手机授权管理，或管家类软件打开本应用摄像头权限。", null);
                                noticeDialog.singleButton = true;
                                noticeDialog.show();
                                return;
                            }

                            showLoading();
                            JsonCallback jsc = new JsonCallback() {
                                @Override
                                public void onSuccess(JSONObject jsonObj) {
                                    super.onSuccess(jsonObj);
                                    dismissLoading();
                                    // An empty response body shows a toast asking the user to
                                    // apply first, instead of opening playback.
                                    if (jsonObj != null && jsonObj.length() > 0) {
                                        if (null != userDetail) {
                                            LiveDetailVo tmpVo = JsonUtils.fromJson2(jsonObj.toString(), LiveDetailVo.class);
                                            LivePlayActivity.start(context, tmpVo);
                                        }
                                    }
                                    else {
                                        MessageHelper.showToast(LiveListActivity.this, "请先在后台申请");
                                    }
                                }

                                @Override
                                public void onFailure(int errorNo, String message) {
                                    super.onFailure(errorNo, message);
                                    dismissLoading();
                                    MessageHelper.showToast(LiveListActivity.this, message);
                                }
                            };
                            // userDetail is non-null here because this header is installed only
                            // when the check in onFinish passed.
                            ApiClient.queryMyLiveDetail(String.valueOf(userDetail.getLiveUserId()), jsc);
                        }

                        @Override
                        public void onLeftClick() {
                            finish();
                        }

                        @Override
                        public void onTitleClick() {
                            super.onTitleClick();
                            // Tapping the title hides the soft keyboard attached to the list
                            // window.
                            AppUtils.hideKeyboard(listView);
                        }
                    });
                }
                else {
                    headerView.setTitleAndListener("直播", new OnHeaderClickListener() {

                        @Override
                        public void onLeftClick() {
                            finish();
                        }

                        @Override
                        public void onTitleClick() {
                            super.onTitleClick();
                            AppUtils.hideKeyboard(listView);
                        }
                    });
                }
            }

        });

        loadLiveList();
    }

    /**
     * Fetches the page at the current pageNum, so callers must set pageNum first; the callback
     * changes the shared list and paging state.
     */
    private void loadLiveList() {
        JsonCallback callBack = new JsonCallback() {
            @Override
            public void onSuccess(JSONArray jsonArr) {
                super.onSuccess(jsonArr);
                // The first page replaces the contents; later pages are appended.
                if (pageNum == 1) {
                    liveList.clear();
                }
                if (null != jsonArr) {
                    List<LiveSimpleVo> tmpList = JsonUtils.fromJsonArray(jsonArr.toString(), LiveSimpleVo[].class);
                    // A short page means no more data: with pageSize 10, receiving 7 items turns
                    // off pull-to-load, while exactly 10 keeps it on, so the next request may
                    // return an empty page.
                    if (tmpList.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    }
                    else {
                        listView.setPullLoadEnable(true);
                    }
                    liveList.addAll(tmpList);
                }
                else {
                    // A null array also ends paging.
                    listView.setPullLoadEnable(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String message) {
                super.onFailure(errorNo, message);
                MessageHelper.showToast(LiveListActivity.this, message);
                // Undoes the increment so the next load-more asks for the same page again.
                pageNum--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped, because this callback serves refresh and load-more
                // alike.
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty layout needs both page 1 and an empty list; an empty later page keeps
                // it hidden.
                if (pageNum == 1 && AppUtils.isCollectionEmpty(liveList)) {
                    notLiveLayout.setVisibility(View.VISIBLE);
                }
                else {
                    notLiveLayout.setVisibility(View.GONE);
                }
                dismissLoading();
            }
        };
        ApiClient.queryLiveListPage(pageNum, pageSize, callBack);
    }

}
