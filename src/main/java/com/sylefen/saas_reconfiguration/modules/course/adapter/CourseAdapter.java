/*
 * Binds course items to list rows and handles taps in one of two modes. In browse mode a tap opens
 * the course page with the course id, a learned state and a flag; after enableSelection a tap
 * instead toggles the course in selectedCourses, capped at 3. Each bind also shows the media
 * duration, the publish or modify time, competencies, the gold price and the comment count, and
 * grays the title of finished courses. User, tenant and gold icon path are read once in the
 * constructor, so an existing adapter does not see later preference changes.
 */
package com.sylefen.saas_reconfiguration.modules.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HadLearnCourseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class CourseAdapter extends CommonAdapter {

	private String userId;
	private String tenantId;
	/**
	 * Filled from CourseUtils.getCurrentOrgId() and used as the image path for the gold price
	 * icon.
	 */
	private String goldIconPath;

	private boolean selectMode = false;
	/**
	 * Null until enableSelection runs; it is a separate copy, so toggles never change the list
	 * passed in.
	 */
	public List<CourseItemBean> selectedCourses;

	/**
	 * 搜索时用于匹配高亮的关键字
	 */
	public String keyword;

	/**
	 * 是否显示首条Item上面的分割线
	 */
	public boolean showFirstDivider = false;

	public CourseAdapter(Context context, List<CourseItemBean> list) {
		super(context, list, R.layout.lv_course_item);
		userId = UserPrefs.getString4("", "");
		tenantId = CompanyPrefs.getString2("", "");
		goldIconPath = CourseUtils.getCurrentOrgId();
	}

	@Override
	protected void bindView(ViewHolder holder, Object obj, int position) {
		final CourseItemBean bean = (CourseItemBean) obj;
		ImageView mIvIcon = ((ImageView) holder.findView(R.id.mIvIcon));
		TextView mTvCover = ((TextView) holder.findView(R.id.mTvDuration));
		TextView mTvTitle = ((TextView) holder.findView(R.id.mTvTitle));
		ImageView mIvPicker = ((ImageView) holder.findView(R.id.mIvPicker));
		TextView mTvCreated = ((TextView) holder.findView(R.id.mTvTime));
		TextView mTvContent = ((TextView) holder.findView(R.id.mTvDesc));
		ImageView mIvMoney = ((ImageView) holder.findView(R.id.mIvMoney));
		TextView mTvMoney = ((TextView) holder.findView(R.id.mTvMoney));
		TextView mTvComment = ((TextView) holder.findView(R.id.mTvComment));
		View mViewDividerAtFirst = holder.findView(R.id.mViewDividerAtFirst);

		// Only the row at position 0 can show the top divider, and only when showFirstDivider is
		// true.
		boolean isShowFirstDivider = showFirstDivider && (position == 0);
		mViewDividerAtFirst.setVisibility(isShowFirstDivider ? View.VISIBLE : View.GONE);

		ImageLoader.loadImage(mIvIcon, bean.getSmallIcon());

		String mediaTime = bean.getMediaTime();
		// The duration is shown only for resTypeId 1 with a non-empty media time; other rows hide
		// the label.
		if ((bean.getResTypeId() == 1) && !TextUtils.isEmpty(mediaTime)) {
			mTvCover.setVisibility(View.VISIBLE);
			mTvCover.setText(mediaTime);
		} else {
			mTvCover.setVisibility(View.GONE);
		}

		mTvTitle.setText(bean.getTitle());

		// -1 means not learned; 1 is used when the screen is HadLearnCourseActivity or CourseUtils
		// reports the course finished for this user and tenant, and the value is passed on to the
		// course page.
		int state = -1;
		if (context instanceof HadLearnCourseActivity) {
			state = 1;
			mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
		} else if (CourseUtils.isCourseFinished(userId, tenantId, bean.getCourseId() + "")) {
			state = 1;
			mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
		} else {
			mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
		}

		AppUtils.highlightText(mTvTitle, keyword);

		if (selectMode) {
			mIvPicker.setVisibility(View.VISIBLE);
			mIvPicker.setSelected(false);

			// Selection state is recomputed on every bind because row views are reused for other
			// courses; courses are matched by getCourseId().
			int size = selectedCourses.size();
			for (int i = 0; i < size; i++) {
				if (selectedCourses.get(i).getCourseId() == bean.getCourseId()) {
					mIvPicker.setSelected(true);
					break;
				}
			}

			// The listener is replaced on each bind so it always refers to the bean now shown in
			// this row.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int size = selectedCourses.size();
					for (int i = 0; i < size; i++) {
						if (selectedCourses.get(i).getCourseId() == bean.getCourseId()) {
							selectedCourses.remove(i);
							notifyDataSetChanged();
							return;
						}
					}

					// Deselection is checked first, so a selected course can be removed even at
					// the limit; with 3 picks, tapping a fourth shows the toast and adds nothing.
					if (size >= 3) {
						MessageHelper.showToast(context, "最多选择3门课程");
						return;
					} else {
						selectedCourses.add(bean);
						notifyDataSetChanged();
					}
				}
			});
		} else {
			mIvPicker.setVisibility(View.GONE);

			// Copied into a final local because state is reassigned above, and the anonymous
			// listener can capture only final or effectively final variables.
			final int state2 = state;
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("courseId", bean.getCourseId());
					intent.putExtra("state", state2);
					intent.putExtra("flag", "study");
					CourseNavigator.openCoursePage(context, intent, bean);
				}
			});
		}

		// 发布时间或修改时间
		if (bean.getPubTime() != 0) {
			// Publish time is preferred; modify time is used only when publish time is 0, and the
			// label is hidden when both are 0.
			mTvCreated.setText(TimeUtils.formatTimeAgo(bean.getPubTime()));
		} else if (bean.getModTime() != 0) {
			mTvCreated.setText(TimeUtils.formatTimeAgo(bean.getModTime()));
		} else {
			mTvCreated.setVisibility(View.GONE);
		}

		CourseUtils.showCompetencies(mTvContent, bean);

		// 课程金币售价
		String price2Str = bean.getPrice2Str();
		// An empty price hides both icon and text; otherwise the gold icon uses the same drawable
		// as its placeholder and error image.
		if (TextUtils.isEmpty(price2Str) || "".equals(price2Str)) {
			mIvMoney.setVisibility(View.GONE);
			mTvMoney.setVisibility(View.GONE);
		} else {
			mIvMoney.setVisibility(View.VISIBLE);
			mTvMoney.setVisibility(View.VISIBLE);
			mTvMoney.setText(bean.getPrice2Str());

			ImageLoader.loadImageWithPlaceholders(mIvMoney, goldIconPath,
					R.drawable.v4_pic_course_icon_gold, R.drawable.v4_pic_course_icon_gold);
		}

		mTvComment.setText(bean.getCommentNum() + "");
	}

	/**
	 * Turns on selection mode and copies the given picks, treating null as none; call it before
	 * rows bind so bindView never sees a null selectedCourses.
	 */
	public void enableSelection(List<CourseItemBean> selectedCourses) {
		selectMode = true;

		this.selectedCourses = new ArrayList<CourseItemBean>();
		if (selectedCourses != null) {
			this.selectedCourses.addAll(selectedCourses);
		}
	}

}
