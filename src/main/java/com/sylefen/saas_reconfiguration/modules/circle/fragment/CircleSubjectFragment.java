/*
 * Shows a circle's topics and votes as a paged pull-to-refresh list. loadData and pull-down reset
 * pageIndex to 1 and call loadTopics; pull-up calls it with the current pageIndex. The reply
 * clears the shared topics list only for page 1 and then appends the new page. A full page moves
 * pageIndex forward and keeps pull-up enabled.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.TopicListAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情的话题页：本圈子的话题与投票（参数 groupId、joinStatus）
 */
public final class CircleSubjectFragment extends BaseRequestFragment {

	public int joinStatus;

	public TopicListAdapter adapter;

	private final List<TopicVo> topics = new ArrayList<TopicVo>();

	private XListView listView;

	private String groupId;

	/**
	 * The next page to request, starting at 1. It grows only after a page of at least 10 items
	 * arrives.
	 */
	private int pageIndex = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.my_circle_fragment;
	}

	@Override
	protected void initViews() {
		groupId = arguments.getString("groupId");
		joinStatus = arguments.getInt("joinStatus");

		listView = (XListView) findView(R.id.list_view);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadTopics();
			}

			@Override
			public void onLoadMore() {
				loadTopics();
			}
		});
		// joinStatus is passed once when the adapter is built, so it must already be read from the
		// arguments above.
		adapter = new TopicListAdapter(context, topics, joinStatus);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		showLoadingDialog();
		pageIndex = 1;
		loadTopics();
	}

	@Override
	public void tryLoadData() {
		super.tryLoadData();
		AppUtils.scrollListToTop(listView);
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			// Guarded because the adapter is created only in initViews, which may not have run
			// before the fragment is destroyed.
			adapter.releaseVoice();
		}
		super.onDestroy();
	}

	private void loadTopics() {
		// The circle's topics are the circle-scoped topic search with no keyword; pages hold 10.
		ApiClient.searchPagedItems(pageIndex, "", "subject", groupId, new PagedJsonCallback() {

			@Override
			public void onSuccess(String result, int total, String msg) {
				List<TopicVo> page = JsonUtils.fromJsonArray(result, TopicVo[].class);
				// Page 1 (first load or pull-down) replaces the list; any later page is appended.
				if (pageIndex == 1) {
					topics.clear();
				}
				// Example: 10 items move pageIndex from 1 to 2 and keep pull-up on. 7 items leave
				// pageIndex unchanged and turn pull-up off, so the same page is not asked for
				// again.
				if (page.size() >= 10) {
					pageIndex++;
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				topics.addAll(page);
				adapter.notifyDataSetChanged();
				refreshViews();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				showToast(strMsg);
				refreshViews();
			}
		});
	}

	private void refreshViews() {
		// The end step for both success and failure: it closes the dialog and both list
		// indicators, then shows the empty-data picture when no topics remain.
		MessageHelper.dismissLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date
				: R.drawable.none);
	}
}
