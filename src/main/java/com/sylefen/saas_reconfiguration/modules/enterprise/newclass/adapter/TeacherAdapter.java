/*
 * Fills the teacher rows of a class introduction. Each row shows the name, the description or a
 * placeholder when it is empty, and one tag view per comma-separated label, laid out in a flow
 * layout. The rows read from the adapter's own teachers list, which setData replaces.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.MyFlowLayout;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import java.util.List;

/** 
 * 教师adapter
 */
public final class TeacherAdapter extends BaseListAdapter<TeacherVo> {
	/**
	 * getView reads this list rather than the base class's, so replacing data has to go through
	 * setData to reach the rows.
	 */
	private List<TeacherVo> teachers;
	private String[] labels;

	public TeacherAdapter(Context context, List<TeacherVo> list) {
		super(context, list);
		teachers = list;
	}

	@Override
	public final void setData(List<TeacherVo> list) {
		// Only this field changes; no refresh is triggered here.
		teachers = list;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_class_introductions_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_teacher_name);
			holder.introView = (TextView) convertView
					.findViewById(R.id.tv_teacher_introduction);
			holder.tagLayout = (MyFlowLayout) convertView
					.findViewById(R.id.teach_tags);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clearing the flow layout first stops a recycled row from piling up the previous
		// teacher's tags.
		holder.tagLayout.removeAllViews();
		TeacherVo vo = teachers.get(position);
		holder.nameView.setText(vo.getName());
		// 简介
		if (AppUtils.isNullOrEmpty(vo.getDescription())) {
			holder.introView
					.setText(R.string.class_none);
		} else {
			holder.introView.setText(vo.getDescription());
		}
		// 标签
		if (!AppUtils.isNullOrEmpty(vo.getLabel())) {
			// The -1 limit keeps trailing empty parts; for example, "a,b," gives three labels, the
			// last one empty, and each label gets a tag view.
			labels = vo.getLabel().split(",", -1);
			for (String label : labels) {
				TextView tagView = new TextView(context);
				tagView.setTextColor(0xffffffff);
				tagView.setTextSize(10);
				tagView.setBackgroundResource(R.drawable.bg_classteacher_tag);
				// Padding of 5 dp horizontally and 3 dp vertically is converted to pixels for the
				// current screen density.
				tagView.setPadding(DensityUtils.dp2px(context, 5),
						DensityUtils.dp2px(context, 3),
						DensityUtils.dp2px(context, 5),
						DensityUtils.dp2px(context, 3));
				tagView.setText(label);
				MyFlowLayout.FlowLayoutParams params = new MyFlowLayout.FlowLayoutParams();
				// Each tag has a 17 dp left margin and a 5 dp bottom margin, which space the tags
				// within the flow layout.
				params.leftMargin = DensityUtils.dp2px(context, 17);
				params.bottomMargin = DensityUtils.dp2px(context, 5);
				tagView.setLayoutParams(params);
				holder.tagLayout.addView(tagView);
			}
		}
		return convertView;
	}

	final class ViewHolder {
		TextView nameView;
		TextView introView;
		MyFlowLayout tagLayout;
	}
}
