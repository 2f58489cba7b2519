/*
 * Shows a pageable list of classes from queryAllowJoinClassList, together with notices whose route
 * code is "CLASS_LIST", both handed to one adapter. Notices are read from DbUtils2 at start and
 * replaced whenever a NoticeListEvent arrives, while a RefreshEvent reloads the classes from page
 * 1. The fragment registers with EventBus in initViews and unregisters in onDestroy, so the two
 * must stay paired. page holds the next page to ask for and only moves forward after a full page
 * succeeds.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.JPush.event.NoticeListEvent;
import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.RefreshEvent;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassDefineAllVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class MyClassFragment extends BaseRequestFragment {

    private int page = 1;
    private ClassListAdapter adapter;
    private XListView listView;
    private List<ClassDefineAllVo> classes = new ArrayList<ClassDefineAllVo>();
    private List<MyNoticeMessageVo> noticeMessages = new ArrayList<MyNoticeMessageVo>();

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_myclass;
    }

    @Override
    protected final void initViews() {
        EventBus.getDefault().register(this);

        // The query already takes the route, yet each notice's route code is checked again; a null
        // result leaves the list empty.
        List<MyNoticeMessageVo> notices = DbUtils2.queryNoticesByRoute("CLASS_LIST");
        if (notices != null) {
            for (MyNoticeMessageVo notice : notices) {
                if ("CLASS_LIST".equals(notice.getMsgRouteCode())) {
                    noticeMessages.add(notice);
                }
            }
        }

        listView = (XListView) findView(R.id.mXListView);
        // Both lists are filled and cleared in place and never replaced, with notifyDataSetChanged
        // called after each change.
        adapter = new ClassListAdapter(context, classes, noticeMessages);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onLoadMore() {
                // page is not raised here, because onSuccess has already moved it past the last
                // full page.
                loadClasses();
            }

            @Override
            public void onRefresh() {
                // With page back at 1, onSuccess clears the old classes before adding the new
                // ones.
                page = 1;
                loadClasses();
            }
        });
    }

    @Override
    protected final void loadData() {
        loadClasses();
    }

    @Override
    public final void tryLoadData() {
        super.tryLoadData();
        AppUtils.hideKeyboard(listView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshEvent event) {
        page = 1;
        loadClasses();
    }

    /**
     * event.notices is iterated directly, so it must not be null; the old notices are dropped even
     * if none match.
     */
    public void onEventMainThread(NoticeListEvent event) {
        noticeMessages.clear();
        for (MyNoticeMessageVo notice : event.notices) {
            if ("CLASS_LIST".equals(notice.getMsgRouteCode())) {
                noticeMessages.add(notice);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadClasses() {
        addRequest(ApiClient.queryAllowJoinClassList(page, new PagedJsonCallback() {
            @Override
            public void onSuccess(String content, int array_size, String all_count_page) {
                List<ClassDefineAllVo> cs = JsonUtils.fromJsonArray(content, ClassDefineAllVo[].class);
                // Example: page 1 returns 10 classes, so the list is cleared and filled, pull-up
                // stays on and page becomes 2; page 2 then returns 4, so they are appended,
                // pull-up is turned off and page stays 2.
                if (page == 1) {
                    classes.clear();
                }
                // Fewer than 10 rows counts as the last page; a last page of exactly 10 still
                // allows one more load, which returns nothing.
                if (cs.size() < 10) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                    page++;
                }
                classes.addAll(cs);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-data picture shows only when no classes are held after this response.
                listView.setBackgroundResource(classes.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(classes.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        }));
    }

}
