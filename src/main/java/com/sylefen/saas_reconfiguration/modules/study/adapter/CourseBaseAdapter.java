/*
 * Binds course items into a ranked list, where each row shows the rank, icon, title, competencies
 * and price, and opens the course's detail screen on tap. The preference values read in the
 * constructor are reused on every bind to check whether a course is finished. That check greys out
 * the title of a finished course. The course price and a coin icon appear only for paid courses.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

/**
 * 课程详情首页大家都在学
 * 
 */
public abstract class CourseBaseAdapter extends CommonAdapter<CourseItemBean> {

    private String appKey;
    private String appSecret;
    private String iconPath;

    public CourseBaseAdapter(final Context context, final List<CourseItemBean> mDatas) {
        super(context, mDatas, R.layout.lv_course_rank_item);
        // These two preference values are passed to CourseUtils.isCourseFinished for every row.
        appKey = UserPrefs.getString("", "");
        appSecret = CompanyPrefs.getString("", "");
        // The current org id serves as the image source for the coin icon, with the gold drawable
        // as its placeholder and error image.
        iconPath = CourseUtils.getCurrentOrgId();
    }

    @Override
    protected void convert(com.sylefen.saas_reconfiguration.modules.base.CommonAdapter.ViewHolder holder,
            final CourseItemBean item, int position) {
        TextView mTvPosition = holder.getView(R.id.mTvPosition);
        ImageView mIvIcon = holder.getView(R.id.mIvIcon);
        TextView mTvTitle = holder.getView(R.id.mTvTitle);
        TextView mTvDesc = holder.getView(R.id.mTvDesc);
        ImageView mIvMoney = holder.getView(R.id.mIvMoney);
        TextView mTvMoney = holder.getView(R.id.mTvMoney);
        // The top three rows show a medal drawable with the text cleared; later rows show a
        // 1-based rank with no background, e.g. position 3 shows "4". Both text and background are
        // set on every branch, because a recycled row may still hold a medal.
        if (position == 0) {
            mTvPosition.setText("");
            mTvPosition.setBackgroundResource(R.drawable.v4_pic_ranking_icon_first);
        } else if (position == 1) {
            mTvPosition.setText("");
            mTvPosition.setBackgroundResource(R.drawable.v4_pic_ranking_icon_second);
        } else if (position == 2) {
            mTvPosition.setText("");
            mTvPosition.setBackgroundResource(R.drawable.v4_pic_ranking_icon_third);
        } else {
            mTvPosition.setText(position + 1 + "");
            mTvPosition.setBackgroundResource(R.drawable.none);
        }
        ImageLoader.loadImage(mIvIcon, item.getSmallIcon());
        mTvTitle.setText(item.getTitle());
        // The course id is turned into a string for the check; finished courses get the lighter
        // 999999 title colour, and the others get 111111.
        if (CourseUtils.isCourseFinished(appKey, appSecret, item.getCourseId() + "")) {
            mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
        } else {
            mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
        }
        CourseUtils.showCompetencies(mTvDesc, item);
        String price2Str = item.getPrice2Str();
        // A null, empty or "0.0" price hides both the price icon and the text; any other string
        // shows them, e.g. "5.0".
        if (TextUtils.isEmpty(price2Str) || "0.0".equals(price2Str)) {
            mIvMoney.setVisibility(View.GONE);
            mTvMoney.setVisibility(View.GONE);
        } else {
            mIvMoney.setVisibility(View.VISIBLE);
            mTvMoney.setVisibility(View.VISIBLE);
            mTvMoney.setText(item.getPrice2Str());
            ImageLoader.loadImageWithPlaceholders(mIvMoney, iconPath,
                    R.drawable.v4_pic_home_icon_gold, R.drawable.v4_pic_home_icon_gold);
        }

        // The listener is set anew on each bind so it captures the current item; the detail screen
        // gets the course id and the flag "courserank".
        holder.convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CourseInfoActivity.class);
                intent.putExtra("courseId", item.getCourseId());
                intent.putExtra("flag", "courserank");
                context.startActivity(intent);
            }
        });
    }
}
