/*
 * Shows the user's own circles page by page from queryUserPage, 10 per request, with showJoinState
 * off on the adapter. Refresh resets pageIndex to 1 and load-more reuses it. The success callback
 * clears the list on page 1, appends the new rows, and advances pageIndex only after a full page.
 * Bus events edit the list directly: an added circle goes to the top, and a removed one is deleted
 * by group id.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.MyCircleAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleAddEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleRemoveEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class MyCircleFragment extends BaseRequestFragment {

	private List<MyCircleVo> circles;

	private XListView listView;

	private MyCircleAdapter adapter;

	/**
	 * Next page to request. The success callback raises it only after a full page, so a failure or
	 * a short page asks for the same number again.
	 */
	private int pageIndex = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.my_circle_fragment;
	}

	@Override
	protected void initViews() {

		// Must stay paired with the unregister in v(), or the bus keeps this fragment alive. A view
		// built again for this fragment finds it registered already.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		listView = (XListView) findView(R.id.list_view);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadCircles();
			}

			@Override
			public void onLoadMore() {
				loadCircles();
			}
		});

		circles = new ArrayList<MyCircleVo>();
		adapter = new MyCircleAdapter(context, circles);
		adapter.showJoinState = false;
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// showLoadingDialog pairs with the dismiss in refreshViews, which both callbacks reach.
		showLoadingDialog();
		loadCircles();
	}

	@Override
	public void tryLoadData() {
		super.tryLoadData();
		AppUtils.scrollListToTop(listView);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Inserts at index 0 without checking for an entry with the same group id, so a repeated event
	 * lists the circle twice.
	 */
	public void onEventMainThread(CircleAddEvent event) {
		final MyCircleVo circle = event.circle;
		circles.add(0, circle);
		adapter.notifyDataSetChanged();
		refreshViews();
	}

	/**
	 * Removes the first entry whose group id matches. The break matters: removing shortens the
	 * list while n keeps the old size, so going on would read past its end.
	 */
	public void onEventMainThread(CircleRemoveEvent event) {
		final int n = circles.size();
		final MyCircleVo circle = event.circle;
		for (int i = 0; i < n; i++) {
			if (circles.get(i).getGroupId().equals(circle.getGroupId())) {
				circles.remove(i);
				adapter.notifyDataSetChanged();
				refreshViews();
				break;
			}
		}
	}
	
	private void loadCircles() {
		// Asks for page pageIndex with a page size of 10, the same number the success check
		// compares against.
		addRequest(ApiClient.queryUserPage(pageIndex, 10,
				new PagedJsonCallback() {

					@Override
					public void onSuccess(String result, int totalPageCount,
							String currentPageIndex) {
						final List<MyCircleVo> cs = JsonUtils.fromJsonArray(result,
								MyCircleVo[].class);

						// Clearing only after success keeps the old rows visible if a refresh
						// fails.
						if (pageIndex == 1) {
							circles.clear();
						}

						// For example, 10 rows on page 1 set pageIndex to 2 and keep load-more on,
						// while 4 rows leave pageIndex at 1 and turn load-more off.
						if (cs.size() >= 10) {
							pageIndex++;
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}

						circles.addAll(cs);
						adapter.notifyDataSetChanged();
						refreshViews();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						showToast(strMsg);
						refreshViews();
					}

				}));
	}

	private void refreshViews() {
		MessageHelper.dismissLoadingDialog();

		listView.stopRefresh();
		listView.stopLoadMore();

		listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date
				: R.drawable.none);
	}

}
