/*
 * Shows course stages as groups of an expandable list, each with its course items as children. A
 * group row shows the stage name with its item count, a date range, a coloured state tag, and an
 * arrow and divider that follow the expanded state. A child row shows a type tag, the title, a
 * required marker and a title colour taken from its state. Tapping a child runs three checks in
 * order (network, stage start time, CourseRecordHelper.checkPreviousGroupsDone) and then opens a
 * screen chosen by resource type. The click listeners read the same groups list as the adapter, at
 * click time.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskBean;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseGroupVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.helper.CourseRecordHelper;
import com.sylefen.saas_reconfiguration.modules.study.activity.PassActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;

public final class CourseExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Kept by reference, not copied, so later changes the caller makes to this list show up here.
	 */
	private List<CourseGroupVo> groups;
	Context context;

	public CourseExpandableAdapter(Context context, List<CourseGroupVo> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The first check guards only an empty outer list. A stage with no items still goes
		// through AppUtils.sizeOf on its item list, so that helper decides the count for a null list.
		return AppUtils.isCollectionEmpty(groups) ? 0 : AppUtils.sizeOf(groups.get(groupPosition).getCourseItems());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getCourseItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they stay the same only while the list order does not
		// change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group: child 0 of group 0 and child 0 of group 2 both
		// get id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// VIEW的复用问题
		if (convertView == null) {
			// Inflating with a null parent means the row root's layout parameters from XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.course_expandable_item, null);
		}
		CourseGroupVo groupVo = groups.get(groupPosition);
		TextView mTvTitle = (TextView) ViewHolderUtils.a(convertView, R.id.mTvTitle);
		// The number comes from the group's own count field, not from the size of its item list; a
		// stage named "A" with count 3 shows "A (3)".
		mTvTitle.setText(groupVo.getCourseStageName() + " (" + groupVo.getCourseItemsCount() + ")");
		// Both ends are formatted by TimeUtils.formatDateShort and joined with " - ".
		String startDate = TimeUtils.formatDateShort(groupVo.getStartTime());
		String endDate = TimeUtils.formatDateShort(groupVo.getEndTime());
		String date = startDate + " - " + endDate;
		TextView mTvTime = (TextView) ViewHolderUtils.a(convertView, R.id.mTvTime);
		mTvTime.setText(date);
		String stateName = groupVo.getStateName();
		TextView mTvTag = (TextView) ViewHolderUtils.a(convertView, R.id.mTvTag);
		mTvTag.setText(stateName);
		// The state name is compared with four fixed names, each mapped to its own background; any
		// other name sets no background here.
		if (AppUtils.isEqual("未完成", stateName)) {
			mTvTag.setBackgroundResource(R.drawable.v3_dra_bg_fb4e4e_1dp);
		} else if (AppUtils.isEqual("进行中", stateName)) {
			mTvTag.setBackgroundResource(R.drawable.v3_dra_bg_00cc82_1dp);
		} else if (AppUtils.isEqual("未开始", stateName)) {
			mTvTag.setBackgroundResource(R.drawable.v3_dra_bg_feb518_1dp);
		} else if (AppUtils.isEqual("已结束", stateName)) {
			mTvTag.setBackgroundResource(R.drawable.v3_dra_bg_bcc1cc_1dp);
		}

		View mViewDivider = ViewHolderUtils.a(convertView, R.id.mViewDivider);
		ImageView mIvArrow = (ImageView) ViewHolderUtils.a(convertView, R.id.mIvArrow);

		// The divider is hidden only when the group is expanded and has at least one child, so an
		// expanded empty stage still shows its divider.
		if (isExpanded) {
			mIvArrow.setImageResource(R.drawable.evaluation_icon_up);
			// 展开且有子项时去掉分割线，否则显示分割线
			int childrenCount = getChildrenCount(groupPosition);
			if (childrenCount > 0) {
				mViewDivider.setVisibility(View.GONE);
			} else {
				mViewDivider.setVisibility(View.VISIBLE);
			}
		} else {
			mIvArrow.setImageResource(R.drawable.evaluation_icon_down);
			mViewDivider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_childercoures_items, null);
		}
		final CourseItemVo item = (CourseItemVo) getChild(groupPosition, childPosition);
		TextView mTvTitle = (TextView) ViewHolderUtils.a(convertView, R.id.mTvTitle);
		TextView mTvRequired = (TextView) ViewHolderUtils.a(convertView, R.id.mTvRequired);
		TextView mTvTag = (TextView) ViewHolderUtils.a(convertView, R.id.mTvTag);

		int resourceType = item.resourceType;
		// The same type codes (1 to 5 and 8) choose the screen in CourseItemClickListener.onClick;
		// other codes set no tag text here.
		if (resourceType == 1) {
			mTvTag.setText(context.getString(R.string.enterprise_courseExpandable_curriculum));
		} else if (resourceType == 2) {
			mTvTag.setText(context.getString(R.string.enterprise_courseExpandable_exam));
		} else if (resourceType == 3) {
			mTvTag.setText(context.getString(R.string.enterprise_courseExpandable_exercises));
		} else if (resourceType == 4) {
			mTvTag.setText(context.getString(R.string.enterprise_courseExpandable_research));
		} else if (resourceType == 5) {
			mTvTag.setText(context.getString(R.string.enterprise_courseExpandable_vote));
		} else if (resourceType == 8) {
			mTvTag.setText(context.getString(R.string.enterprise_courseExpandable_pass));
		}

		mTvTitle.setText(item.resourceName);
		// Only the exact value "Y" shows the required marker; any other value hides it.
		mTvRequired.setVisibility(AppUtils.isEqual("Y", item.isCompulsory) ? View.VISIBLE : View.GONE);
		// Items in state 2 get the 999999 text colour; every other state uses txt_grey_1.
		mTvTitle.setTextColor(ContextCompat.getColor(context, item.state == 2 ? R.color.v4_text_999999 : R.color.txt_grey_1));

		// A new listener is attached on every bind, so a recycled row acts on the item it now
		// shows.
		convertView.setOnClickListener(new CourseItemClickListener(groupPosition, item));

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false leaves taps to the listener set on each child row.
		return false;
	}

	final class CourseItemClickListener implements View.OnClickListener {
		/**
		 * Position of the item's stage in groups, used at click time for the start time and the
		 * earlier-stage check.
		 */
		int groupIndex;
		CourseItemVo courseItem;

		public CourseItemClickListener(int groupIndex, CourseItemVo courseItem) {
			this.groupIndex = groupIndex;
			this.courseItem = courseItem;
		}

		@Override
		public void onClick(View v) {
			// With no network a message is shown and none of the later checks run.
			if (!NetworkUtils.isNetworkAvailable()) {
				org.kymjs.kjframe.ui.f.a(context.getString(R.string.netWork_error));
				return;
			}
			final long currentTimeMillis = System.currentTimeMillis();
			long startTimestamp = groups.get(groupIndex).getStartTime();
			String dateString;
			// If the stage starts later than now, a single-button dialog shows the start time in
			// the yyyy年MM月dd日HH:mm pattern and nothing opens.
			if (currentTimeMillis < startTimestamp) {
				dateString = "此阶段" + new DateTime(new Date(startTimestamp)).toString("yyyy年MM月dd日HH:mm") + "才开始哦，到时候再看吧！";
				ConfirmDialog confirmDialog = new ConfirmDialog(context, dateString, null);
				confirmDialog.singleButton = true;
				confirmDialog.show();
				return;
			}
			// The helper gets the stage index and the full list; when it returns false nothing
			// opens.
			final boolean bool = CourseRecordHelper.checkPreviousGroupsDone(context, groupIndex, groups);
			if (!bool) {
				return;
			}
			Intent intent;
			switch (courseItem.resourceType) {
			// Type 1 opens the course screen with the flag "classmanager", the course item id and
			// the course id.
			case 1:
				intent = new Intent(context, CourseInfoActivity.class);
				intent.putExtra("flag", "classmanager");
				intent.putExtra("courseItemId", courseItem.id);
				intent.putExtra("courseId", courseItem.resourceId);
				context.startActivity(intent);
				break;
			// Types 2 to 5 share one detail screen; examType passes the type through, and
			// fromWhere is always 2 here.
			case 2:
			case 3:
			case 4:
			case 5:
				intent = new Intent(context, TaskAndClassDetailActivity.class);
				intent.putExtra("objId", courseItem.resourceId);
				intent.putExtra("examType", courseItem.resourceType);
				intent.putExtra("fromWhere", 2);
				intent.putExtra("courseItemId", courseItem.id);
				intent.putExtra("classState", courseItem.state);
				intent.putExtra("examTitle", courseItem.resourceName);
				context.startActivity(intent);
				break;

			case 8:
				// Type 8 first fetches quest details for the resource id; the screen opens only
				// after the response is handled.
				MessageHelper.showLoadingDialog(context, "正在加载中");
				ApiClient.queryQuestDetail(courseItem.resourceId, new l() {
					@Override
					public void b(String t) {
						super.b(t);
						// The loading dialog closes only after parsing, so if parseJsonObject fails
						// the dialog could stay open. jsonData is used without a null check.
						JSONObject jsonData = JsonUtils.parseJsonObject(t);
						MessageHelper.dismissLoadingDialog();
						// optBoolean gives false for a missing key, and optString gives an empty
						// string, so a reply with no flag ends in the toast branch.
						boolean flag = jsonData.optBoolean("flag");
						String result = jsonData.optString("result");
						String msg = jsonData.optString("msg");
						if (flag) {
							// 成功时进入闯关界面
							try {
								// The result text becomes the PassTwoVo, and the ids and state go
								// into a TaskBean as strings; any exception while building these
								// is printed and no screen opens.
								PassTwoVo passTwo = JsonUtils.fromJson2(result, PassTwoVo.class);
								Intent intent = new Intent(context, PassActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("passTwo", passTwo);
								TaskBean taskBean = new TaskBean();
								taskBean.setFromclass("fromclass");
								taskBean.setCourseItemId(String.valueOf(courseItem.id));
								taskBean.setStates(String.valueOf(courseItem.state));
								taskBean.setInstId(String.valueOf(courseItem.resourceId));
								bundle.putSerializable("TaskBean", taskBean);
								intent.putExtras(bundle);
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// 失败时提示返回的消息
							MessageHelper.showToast(context, msg);
						}
					}

					@Override
					public void b(int errorNo, String strMsg) {
						super.b(errorNo, strMsg);
						MessageHelper.dismissLoadingDialog();
					}
				});
				break;
			// Codes other than 1 to 5 and 8 do nothing after the checks pass.
			default:
				break;
			}
		}
	}
}
