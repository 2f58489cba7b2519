/*
 * A ListView adapter for a section's items. It shows each item's 1-based number and name, and
 * greys the name when CourseUtils reports that item finished. The finished check uses two
 * preference values read once, when the adapter is created. Each item's object id is passed to
 * that check as a decimal string.
 */
package com.sylefen.saas_reconfiguration.modules.course.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;

import java.util.List;

public final class CourseSectionItemAdapter extends BaseListAdapter<CourseSectionItemVo> {
	/**
	 * Field initializers run once per adapter, so these values are read at construction and not
	 * refreshed later.
	 */
	private String configKeyOne = UserPrefs.getString4("","");
	private String configKeyTwo = CompanyPrefs.getString2("","");

	public CourseSectionItemAdapter(Context context, List<CourseSectionItemVo> list) {
		super(context, list);
	}

	@Override
	public final void setData(List<CourseSectionItemVo> mList) {
		// Swaps in the new list reference without notifying the view; the list redraws only when a
		// refresh is triggered.
		this.dataList = mList;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is; ViewHolderUtils caches the lookups so only new rows pay
		// for findViewById.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lv_course_section_course_item, null);
		}

		TextView courseNumView = (TextView) ViewHolderUtils.findViewCached(view, R.id.mCourseNum);
		TextView courseTitleView = (TextView) ViewHolderUtils.findViewCached(view, R.id.mCourse1Title);
		CourseSectionItemVo course = getItem(position);

		// Both branches show the 1-based position: position 0 shows "1", position 9 shows "10".
		if (position < 9) {
			// 课程编号
			courseNumView.setText("" + (position + 1) + "");
		} else {
			courseNumView.setText((position + 1) + "");
		}

		// 课程名称
		courseTitleView.setText(course.getObjName());
		// Finished items get the 999999 text colour and all others 111111. Both are set every
		// time, so a recycled row never keeps the previous item's colour.
		if (CourseUtils.isCourseFinished(configKeyOne,configKeyTwo,""+course.getObjId())) {
			courseTitleView.setTextColor(ContextCompat.getColor(context,R.color.v4_text_999999));
		}else {
			courseTitleView.setTextColor(ContextCompat.getColor(context,R.color.v4_text_111111));
		}
		return view;
	}
}
