/*
 * Renders one course row per CourseItemBean: icon, title, comment count, a styled category label
 * and a line of competency names. The user and company ids are read from preferences once, when
 * the adapter is built. Every row uses them to ask CourseUtils whether that course is finished,
 * and a finished course gets the lighter title colour.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseLabelStyler;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompyVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

public final class CourseItemAdapter extends BaseListAdapter<CourseItemBean> {

	/**
	 * Read once when the adapter is created, so later changes to the stored values are not seen by
	 * this adapter.
	 */
	private String userId = UserPrefs.getString4("" , "");
	private String companyId = CompanyPrefs.getString2("", "");

	public CourseItemAdapter(Context context, List<CourseItemBean> data) {
		super(context, data);
	}

	@Override
	public void setData(List<CourseItemBean> dataList) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each field below is set again on every call, including the description's visibility in
		// both branches, so a recycled row shows nothing from its previous item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_ablility_course_item, null);
		}

		CourseItemBean item = getItem(position);

		ImageLoader.loadImage((ImageView) ViewHolderUtils.findViewCached(convertView, R.id.mIvIcon), item.getSmallIcon());

		TextView mTvTitle = ViewHolderUtils.findViewCached(convertView, R.id.mTvTitle);
		boolean courseFinished = CourseUtils.isCourseFinished(userId, companyId, "" + item.getCourseId());
		mTvTitle.setText(item.getTitle());
		mTvTitle.setTextColor(ContextCompat.getColor(context , courseFinished ? R.color.v4_text_999999 : R.color.txt_grey_1));

		((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvCommentCount)).setText("" + item.getCommentNum());

		TextView tvCategory = ViewHolderUtils.findViewCached(convertView, R.id.mTvCategory);
		CourseLabelStyler.style(context, tvCategory, item.getColumnName());

		TextView mTvDesc = ViewHolderUtils.findViewCached(convertView, R.id.mTvDesc);
		List<CompyVo> compyVoLs = item.getCompyVoLs();
		// A null or empty list hides the description. Otherwise the description becomes visible,
		// even if every name turns out blank.
		if (compyVoLs != null && !compyVoLs.isEmpty()) {
			mTvDesc.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder("");
			for (CompyVo compyVo : compyVoLs) {
				// Blank names are skipped, and each kept name is followed by one space.
				builder.append(AppUtils.isNullOrEmpty(compyVo.getCompetencyName())? "" : (compyVo.getCompetencyName() + " "));
			}
			// Drops the single trailing space: names "A", "", "B" build "A B " and display as "A
			// B".
			mTvDesc.setText(builder.toString().endsWith(" ") ? builder.toString().substring(0, builder.toString().length() - 1): builder.toString());
		} else {
			mTvDesc.setVisibility(View.GONE);
		}
		return convertView;
	}

}
