/*
 * Shows a paged list of circles fetched with queryOrgPageByUser. Refresh resets pageIndex to 1 and
 * load-more reuses it. The success callback clears the list on page 1, appends the new rows, and
 * advances pageIndex only after a full page. Add and remove events from the bus both replace the
 * matching entry in place, so those events never make the list grow or shrink.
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

public final class AllCircleFragment extends BaseRequestFragment {

	private List<MyCircleVo> circles;

	private XListView listView;

	private MyCircleAdapter adapter;

	/**
	 * Next page to request, starting at 1. Only the success callback moves it forward, so a failed
	 * load asks for the same page again.
	 */
	private int pageIndex = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.all_circle_fragment;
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
		adapter.showJoinState = true;
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// The dialog opened here is closed in refreshViews, which both the success and the failure
		// path reach.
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
	 * Replaces the first entry with the same group id by the event's circle; a circle that is not
	 * already listed is ignored, not inserted.
	 */
	public void onEventMainThread(CircleAddEvent event) {
		final int n = circles.size();
		final MyCircleVo circle = event.circle;
		for (int i = 0; i < n; i++) {
			if (circles.get(i).getGroupId().equals(circle.getGroupId())) {
				circles.set(i, circle);
				adapter.notifyDataSetChanged();
				refreshViews();
				break;
			}
		}
	}

	/**
	 * Same in-place replacement as the add handler: the circle stays listed and only its data
	 * changes.
	 */
	public void onEventMainThread(CircleRemoveEvent event) {
		final int n = circles.size();
		final MyCircleVo circle = event.circle;
		for (int i = 0; i < n; i++) {
			if (circles.get(i).getGroupId().equals(circle.getGroupId())) {
				circles.set(i, circle);
				adapter.notifyDataSetChanged();
				refreshViews();
				break;
			}
		}
	}

	private void loadCircles() {
		addRequest(ApiClient.queryOrgPageByUser(pageIndex,
				new PagedJsonCallback() {
					@Override
					public void onSuccess(String result, int totalPageCount,
							String currentPageIndex) {
						final List<MyCircleVo> newCircles = JsonUtils.fromJsonArray(
								result, MyCircleVo[].class);

						// Page 1 means a refresh, so old rows are dropped only once new ones have
						// arrived; if a refresh fails, the old rows stay.
						if (pageIndex == 1) {
							circles.clear();
						}

						// A page of 10 or more rows suggests more data, so pageIndex advances and
						// load-more stays on. For example, 10 rows on page 2 make the next request
						// page 3, while 7 rows turn load-more off and leave pageIndex at 2.
						if (newCircles.size() >= 10) {
							pageIndex++;
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}

						circles.addAll(newCircles);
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

		// When the adapter is empty, the no-data picture becomes the list background.
		listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date
				: R.drawable.none);
	}
}
