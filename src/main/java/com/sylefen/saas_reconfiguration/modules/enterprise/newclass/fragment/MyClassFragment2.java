/*
 * Pages through the user's class list and shows it together with class-list notices taken from the
 * local store and from EventBus. pageIndex holds the next page to request: refresh and
 * RefreshEvent reset it to 1 before loading, load-more uses it as it is, and a success with at
 * least 10 items advances it and enables load-more. The fragment registers with EventBus in
 * initViews and unregisters in onDestroy, and NoticeListEvent replaces the notice list and
 * redraws.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.JPush.bean.MyNoticeMessageVo;
import com.sylefen.saas_reconfiguration.JPush.event.NoticeListEvent;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassDefineAllVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.RefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class MyClassFragment2 extends BaseRequestFragment {
	/**
	 * 1-based page to request next; it is only advanced after a full page succeeds.
	 */
	private int pageIndex;
	private XListView listView;
	/**
	 * Both lists are handed to ClassListAdapter and are only mutated in place afterwards.
	 */
	private List<ClassDefineAllVo> classes = new ArrayList<ClassDefineAllVo>();
	private List<MyNoticeMessageVo> notices = new ArrayList<MyNoticeMessageVo>();
	private ClassListAdapter adapter;

	public MyClassFragment2() {
		pageIndex = 1;
	}

	@Override
	protected void initViews() {
		// Balanced by the unregister in onDestroy; registering twice without unregistering would
		// make EventBus throw.
		EventBus.getDefault().register(this);

		List<MyNoticeMessageVo> list = DbUtils2.queryNoticesByRoute("CLASS_LIST");
		if (list != null) {
			for (MyNoticeMessageVo vo : list) {
				// Rows are filtered again by exact route code, so only rows whose code is exactly
				// CLASS_LIST are kept.
				if ("CLASS_LIST".equals(vo.getMsgRouteCode())) {
					notices.add(vo);
				}
			}
		}

		listView = (XListView) findView(R.id.mXListView);
		adapter = new ClassListAdapter(context, classes, notices);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadClasses();
			}

			@Override
			public void onLoadMore() {
				loadClasses();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_myclass;
	}

	@Override
	protected void loadData() {
		loadClasses();
	}
	
	@Override
    public void tryLoadData() {
        super.tryLoadData();
        // 滑动到ListView顶部
        AppUtils.scrollListToTop(listView);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers onEventMainThread handlers on the UI thread. Here the list reloads from
	 * page 1.
	 */
	public void onEventMainThread(RefreshEvent event) {
		pageIndex = 1;
		loadClasses();
	}

	public void onEventMainThread(NoticeListEvent event) {
		// The stored notices are replaced, not merged; any event entry with another route code is
		// dropped.
		notices.clear();
		for (MyNoticeMessageVo vo : event.notices) {
			if ("CLASS_LIST".equals(vo.getMsgRouteCode())) {
				notices.add(vo);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 请求我的班级列表 */
	private void loadClasses() {
		addRequest(ApiClient.queryMyClassList(pageIndex, new PagedJsonCallback() {
			@Override
			public void onSuccess(String json, int code, String msg) {
				List<ClassDefineAllVo> list = JsonUtils.fromJsonArray(json, ClassDefineAllVo[].class);

				// Page 1 clears first, so a refresh replaces the list, while later pages append.
				if (pageIndex == 1) {
					classes.clear();
				}

				// A page of 10 or more is taken to mean more may follow. For example, 10 rows on
				// page 1 enables load-more and moves to page 2; 4 rows on page 2 disables it and
				// leaves pageIndex at 2.
				if (list.size() >= 10) {
					listView.setPullLoadEnable(true);
					pageIndex++;
				} else {
					listView.setPullLoadEnable(false);
				}

				classes.addAll(list);
				adapter.notifyDataSetChanged();

				// 下拉刷新
				listView.stopRefresh();
				// 上拉加载
				listView.stopLoadMore();

				listView.setBackgroundResource(classes.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// pageIndex and classes are left unchanged, so the next load-more asks for the
				// same page again.
				showToast(msg);

				// 下拉刷新
				listView.stopRefresh();
				// 上拉加载
				listView.stopLoadMore();

				listView.setBackgroundResource(classes.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
			}
		}));
	}
}
