/*
 * Shows a paged list of the users who liked a topic, whose id comes from the "topicId" extra.
 * initView sets up the header and adapter, wires refresh and load-more to change pageIndex, and
 * then loads the first page. loadUpUsers sends topicId, pageIndex and pageSize to
 * ApiClient.queryPagedBySubject. Its callback clears the list on page 1, appends parsed users, and
 * rolls pageIndex back on failure. The callback's a() override then hides the loading dialog,
 * chooses the background and stops the list animations.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.UserListAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.AwesomeUserVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.kymjs.kjframe.ui.BindView;

/**
 * 话题-点赞人员界面
 */
public class TopicUpUserActivity extends BaseActivity {
	@BindView(id = R.id.header)
	private V4_HeaderView header;
	@BindView(id = R.id.lv_up_user)
	private XListView listView;
	/**
	 * Passed unchanged to every page request; it is null if the intent lacks the extra.
	 */
	private String topicId;
	private UserListAdapter adapter;
	/**
	 * 1-based page number; package-private, unlike the other fields.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Shared with the adapter and mutated in place, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<AwesomeUserVo> upUsers = new ArrayList<>();

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_up_user);

	}

	@Override
	public final void initData() {
		super.initData();
		topicId = getIntent().getStringExtra("topicId");
	}

	@Override
	public final void initView() {
		super.initView();
		header.setTitleAndListener("已赞用户",
				new V4_HeaderView.OnHeaderClickListener() {
					@Override
					public void onLeftClick() {
						finish();
					}
				});
		adapter = new UserListAdapter(context, upUsers);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onLoadMore() {
				pageIndex++;
				loadUpUsers();
			}

			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadUpUsers();
			}
		});
		// The first load runs only after the listeners are attached, so its result can stop the
		// refresh and load-more states.
		loadUpUsers();
	}

	/**
	 * 加载列表
	 */
	final void loadUpUsers() {
		MessageHelper.showLoadingDialog(context,
				getString(R.string.loading_tips));
		ApiClient.queryPagedBySubject(topicId, pageIndex, pageSize,new JsonCallback() {
			@Override
			public void onSuccess(JSONArray jsonArray) {
				super.onSuccess(jsonArray);
				// Page 1 means a first load or refresh, so earlier users are replaced rather than
				// appended to.
				if (pageIndex == 1) {
					upUsers.clear();
				}
				if (jsonArray != null && jsonArray.length() > 0) {
					List<AwesomeUserVo> tmpList = JsonUtils.fromJsonArray(jsonArray.toString(),AwesomeUserVo[].class);
					int bufferCount = tmpList.size();
					// Example with pageSize 10: 4 users disables load-more, while exactly 10 keeps
					// it on so the next page can be requested.
					if (bufferCount < pageSize) {
						listView.setPullLoadEnable(false);
					} else if (bufferCount == pageSize) {
						listView.setPullLoadEnable(true);
					}
					upUsers.addAll(tmpList);
					adapter.notifyDataSetChanged();
				} else {
					// A null or empty page ends paging; on page 1 the list is left empty after the
					// clear above.
					listView.setPullLoadEnable(false);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again; for example, a failed page 3 leaves pageIndex at 2.
				pageIndex--;
			}

			@Override
			public void a() {
				super.a();
				MessageHelper.dismissLoadingDialog();
				// Checked after every request, failed ones included, so the empty-state image
				// follows the list's actual contents.
				if (AppUtils.isCollectionEmpty(upUsers)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				}else {
					listView.setBackgroundResource(R.drawable.none);
				}
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		});
	}

}
