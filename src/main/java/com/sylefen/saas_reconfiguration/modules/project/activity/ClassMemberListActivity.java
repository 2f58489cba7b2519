/*
 * Shows a paged, pull-to-refresh list of the members of one class and opens a member's profile
 * when a row is tapped. onCreate requests page 1; refresh resets pageNo and load-more increments
 * it. loadMembers merges each parsed page of up to 15 into the members list behind the adapter.
 * Failures roll back a load-more page, end the list's loading states and show the server message
 * as a toast.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassUserVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ClassMemberListActivity extends BaseActivity {
	@BindView(id = R.id.mHeader)
	private V4_HeaderView header;
	@BindView(id = R.id.mListView)
	private XListView listView;

	private MemberAdapter adapter;
	int pageNo = 1;
	/**
	 * Pages hold 15 rows; a page shorter than this is read as the last one.
	 */
	private int pageSize = 15;
	private List<ClassUserVo> members = new ArrayList<ClassUserVo>();

	private long classId;

	public static void start(Context context, long classId) {
		Intent intent = new Intent(context, ClassMemberListActivity.class);
		intent.putExtra("classId", classId);

		context.startActivity(intent);
	}

	@Override
	public final void bindLayout() {
		setContentView(R.layout.class_member_list_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to 0 when the extra is missing.
		classId = getIntent().getLongExtra("classId", 0);

		header.setTitleAndListener("上课成员", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public final void onLeftClick() {
				finish();
			}
		});

		adapter = new MemberAdapter(context, members);
		listView.setAdapter(adapter);
		// Disabled until the first full page arrives.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public final void onRefresh() {
				pageNo = 1;
				loadMembers();
			}

			@Override
			public final void onLoadMore() {
				pageNo++;
				loadMembers();
			}
		});

		loadMembers();
	}

	final void loadMembers() {
		showLoading();
		ApiClient.queryClassUserList(classId, pageNo, pageSize, new PagedJsonCallback() {
			@Override
			public final void onSuccess(String result, int totalPages, String apiName) {
				// Page 1 replaces the rows, so a refresh drops members that are no longer
				// returned.
				if (pageNo == 1) {
					members.clear();
				}

				List<ClassUserVo> memberList = JsonUtils.fromJsonArray(result, ClassUserVo[].class);
				// With pageSize 15, a 15-row page keeps load-more on and a 9-row page turns it
				// off. When the total is an exact multiple of 15, one extra empty request is
				// needed to turn it off.
				if (memberList.size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				members.addAll(memberList);
				adapter.notifyDataSetChanged();

				MessageHelper.dismissLoadingDialog();
				listView.stopRefresh();
				listView.stopLoadMore();

				// The empty-state background depends on the whole list, not on the last page.
				if (AppUtils.isCollectionEmpty(members)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}

			@Override
			public final void onFailure(int errorCode, String errorMsg) {
				// Only load-more raises pageNo above 1, so this undoes its increment and lets the
				// next load-more request the same page again.
				if (pageNo > 1) {
					--pageNo;
				}

				MessageHelper.dismissLoadingDialog();
				listView.stopRefresh();
				listView.stopLoadMore();

				if (AppUtils.isCollectionEmpty(members)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
				MessageHelper.showToast(ClassMemberListActivity.this, errorMsg);
			}
		});
	}

	final class MemberAdapter extends CommonAdapter {
		public MemberAdapter(Context context, List<ClassUserVo> dataList) {
			super(context, dataList, R.layout.lv_class_member_item);
		}

		@Override
		protected final void convert(ViewHolder holder, Object item, int position) {
			final ClassUserVo memberVo = (ClassUserVo) item;
			ImageView avatarIv = (ImageView) holder.findView(R.id.mIvAvatar);
			TextView userNameTv = (TextView) holder.findView(R.id.mTvUserName);

			ImageLoader.loadAvatar(avatarIv, memberVo.getAvatarUrl(), memberVo.getGender());
			userNameTv.setText(memberVo.getRealName());

			// Set anew each time a row is bound, so a tap opens the member captured in this call.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					Intent intent = new Intent(context, PersonInfoActivity.class);
					// The user id is passed as text, not as a number. The nick name, not the real
					// name shown in the row, is passed as "name".
					intent.putExtra("userId", memberVo.getUserId() + "");
					intent.putExtra("name", memberVo.getNickName());

					context.startActivity(intent);
				}
			});
		}
	}
}
