/*
 * Shows a circle's members in a pull-to-refresh list with loading more turned off. initViews reads
 * groupId and joinStatus from the arguments and binds the members list to a MemberAdapter.
 * loadData and each pull-down call loadMembers, which replaces the whole list from one reply. The
 * adapter copies joinStatus when it is created, and each row's click uses that copy to choose
 * between opening PersonInfoActivity and showing a toast.
 */
package com.sylefen.saas_reconfiguration.modules.circle.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情的成员页（参数 groupId、joinStatus）；加入圈子后才能查看成员资料
 */
public final class CircleMemberFragment extends BaseRequestFragment {

	/**
	 * Set once from the arguments in initViews. Changing this field later does not reach the
	 * adapter, which keeps its own copy.
	 */
	public int joinStatus;

	public MemberAdapter adapter;

	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place and then
	 * notifyDataSetChanged is called; it is never reassigned.
	 */
	private final List<UserInfo3rdVo> members = new ArrayList<UserInfo3rdVo>();

	private XListView listView;

	private String groupId;

	@Override
	protected int getLayoutId() {
		return R.layout.my_circle_fragment;
	}

	@Override
	protected void initViews() {
		groupId = arguments.getString("groupId");
		joinStatus = arguments.getInt("joinStatus");

		listView = (XListView) findView(R.id.list_view);
		// Loading more is off because loadMembers fetches every member at once, and onLoadMore
		// does nothing.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				loadMembers();
			}

			@Override
			public void onLoadMore() {
			}
		});
		adapter = new MemberAdapter(context, members);
		// The adapter's click rule reads only this copy, taken once at setup.
		adapter.joinStatus = joinStatus;
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// Only the first load opens the dialog; pull-down uses the list header instead. onFinish
		// dismisses the dialog either way.
		showLoadingDialog();
		loadMembers();
	}

	@Override
	public void tryLoadData() {
		super.tryLoadData();
		AppUtils.scrollListToTop(listView);
	}

	private void loadMembers() {
		// The whole member list of the circle comes in one reply.
		ApiClient.queryGroupById(groupId, new JsonCallback() {

			@Override
			public void onSuccess(String result, String msg) {
				// An empty reply, or one that parses to null, clears the list instead of keeping
				// the old members.
				List<UserInfo3rdVo> list = AppUtils.isNullOrEmpty(result) ? null
						: JsonUtils.fromJsonArray(result, UserInfo3rdVo[].class);
				members.clear();
				if (list != null) {
					members.addAll(list);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				showToast(strMsg);
			}

			@Override
			public void onFinish() {
				MessageHelper.dismissLoadingDialog();
				// The header is stopped and the background is picked from the current count. After
				// a failure the old members stay, so the empty-data picture shows only if none
				// were loaded before.
				listView.stopRefresh();
				listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date
						: R.drawable.none);
			}
		});
	}

	/**
	 * 成员列表
	 */
	public static final class MemberAdapter extends CommonAdapter<UserInfo3rdVo> {
		public int joinStatus;

		MemberAdapter(Context context, List<UserInfo3rdVo> members) {
			super(context, members, R.layout.lv_up_user_item2);
		}

		@Override
		protected void convert(ViewHolder holder, final UserInfo3rdVo member, int position) {
			// The avatar loader gets the sex along with the URL.
			ImageLoader.loadAvatar((ImageView) holder.findView(R.id.iv_head_portrait), member.getAvasterURL(), member.getSex());
			holder.setText(R.id.tv_name, member.getNickName());
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only joinStatus 2 lets the tap through; any other value, including 0, shows
					// the toast instead.
					if (joinStatus != 2) {
						MessageHelper.showToast(context, "请先加入该圈子");
						return;
					}
					Intent intent = new Intent(context, PersonInfoActivity.class);
					// The long id is sent as a string by appending it to an empty string.
					intent.putExtra("userId", member.getUserId() + "");
					intent.putExtra("name", member.getNickName());
					context.startActivity(intent);
				}
			});
		}
	}
}
