/*
 * Backs an expandable list of evaluation history. Each group is a CpSimResultVo, and its children
 * are the entries of its model list. Group rows show the evaluation name, with a tag and an arrow
 * that switch on expansion. Child rows show a name, a score, a compulsory tag and a connecting
 * dot. Tapping a child opens AbilityCourseActivity for that item. The check-report button appears
 * only on a group's last child; it shows the loading dialog and hands off to
 * EvaluationResultLauncher with no Callback, so the launcher closes that dialog when the request
 * ends.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.EvaluationResultLauncher;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.AbilityCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpSimResultModelVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpSimResultVo;

import java.util.List;

/**
 * 能力测评历史记录adapter
 */
public final class EvaluationHistoryAdapter extends BaseExpandableListAdapter{
	private List<CpSimResultVo> groups;
	private Context context;
	private LayoutInflater inflater;
	
	public EvaluationHistoryAdapter(Context context, List<CpSimResultVo> groups){
		this.groups = groups;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null model list counts as zero children, so the list view never asks getChild for
		// entries of such a group.
		List<CpSimResultModelVo> childs = groups.get(groupPosition).getModelList();
		return childs == null ? 0 : childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getModelList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * The ids are positions, so they stay stable only while the groups list keeps its order.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_evaluation_history_item_group, null);
		}
		
		CpSimResultVo cpSimResultVo = (CpSimResultVo) getGroup(groupPosition);
		ImageView mIvGroupTag = ViewHolderUtils.findViewCached(convertView, R.id.mIvGroupTag);
		ImageView mIvGroupArrow = ViewHolderUtils.findViewCached(convertView, R.id.mIvGroupArrow);
		// Both icons follow isExpanded and are reset on every bind, so a recycled group row never
		// shows another group's state.
		mIvGroupTag.setBackgroundResource(isExpanded ? R.drawable.evaluation_img_point1 : R.drawable.evaluation_img_point4);
		mIvGroupArrow.setImageResource(isExpanded ? R.drawable.evaluation_icon_up : R.drawable.evaluation_icon_down);
		((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvGroupName)).setText(cpSimResultVo.getCpqName());

		return convertView;
	}

	@Override 
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_evaluation_history_item_child, null);
		}

		CpSimResultModelVo cpSimResultModeVo = (CpSimResultModelVo) getChild(groupPosition, childPosition);
		ImageView mIvChildTag = ViewHolderUtils.findViewCached(convertView, R.id.mIvChildTag);
		TextView mTvChildName = ViewHolderUtils.findViewCached(convertView, R.id.mTvChildName);
		TextView mTvChildTypeTag = ViewHolderUtils.findViewCached(convertView, R.id.mTvChildTypeTag);
		TextView mTvChildScore = ViewHolderUtils.findViewCached(convertView, R.id.mTvChildScore);
		RelativeLayout mLayoutCheckReport = ViewHolderUtils.findViewCached(convertView, R.id.mLayoutCheckReport);
		Button mBtnCheckReport = ViewHolderUtils.findViewCached(convertView, R.id.mBtnCheckReport);


		
		int num = getChildrenCount(groupPosition);
		int background=0;
		// A lone child and the last child get the end dot, and the others get the middle dot. A
		// group of one is also its own last child, so both branches agree there.
		if (num == 1) {
			background=R.drawable.evaluation_img_point3;
		}else {
			if (isLastChild){
				background = R.drawable.evaluation_img_point3;
			} else {
				background = R.drawable.evaluation_img_point2;
			}
		}
		mIvChildTag.setBackgroundResource(background);
		mTvChildName.setText(cpSimResultModeVo.getName());
		// The values 1 and 2 choose different tag backgrounds, and any other value hides the tag.
		// The text is cleared so only the drawable shows.
		if (cpSimResultModeVo.getLevelIsCompulsory() == 1) {
			mTvChildTypeTag.setText("");
			mTvChildTypeTag.setVisibility(View.VISIBLE);
			mTvChildTypeTag.setBackgroundResource(R.drawable.dra_v2_act_evaluation_result_required);
		} else if (cpSimResultModeVo.getLevelIsCompulsory() == 2) {
			mTvChildTypeTag.setText("");
			mTvChildTypeTag.setVisibility(View.VISIBLE);
			mTvChildTypeTag.setBackgroundResource(R.drawable.dra_v2_act_evaluation_result_required_no);
		} else {
			mTvChildTypeTag.setVisibility(View.GONE);
		}
		ViewHolderUtils.findViewCached(convertView, R.id.mLayoutItem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group and its children are read again when the child is clicked. The empty
				// check guards the index into the model list.
				CpSimResultVo group = (CpSimResultVo) EvaluationHistoryAdapter.this.getGroup(groupPosition);
				List<CpSimResultModelVo> children = group.getModelList();
				if(children != null && !children.isEmpty()) {
					Intent intent = new Intent(context, AbilityCourseActivity.class);
					// Sends the group's comLevel and cpqId together with the tapped child's level
					// item id and result id.
					intent.putExtra("comLevel", group.getComLevel());
					intent.putExtra("itemId",
							children.get(childPosition).getLevelItemId());
					intent.putExtra("resultId", children.get(childPosition).getResultId());
					intent.putExtra("cpId", group.getCpqId());
					context.startActivity(intent);
				}
			}
		});
		mTvChildScore.setText(cpSimResultModeVo.getScore());

		// Only the last child of each group shows the report button, which gives one report entry
		// per evaluation.
		mLayoutCheckReport.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
		mBtnCheckReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CpSimResultVo group = (CpSimResultVo) getGroup(groupPosition);
				// The launcher's onFinish dismisses this dialog, because a null Callback is
				// passed. killSelf is false, so the history screen stays open under the report.
				MessageHelper.showLoadingDialog(context, context.getString(R.string.loading_tips));
				EvaluationResultLauncher.launchEvaluationResult(context, false, group.getCpqId(), group.getExamResultId(),  null);
			}

		});

		return convertView;
	}

}
