/*
 * Lists recommended courses in a plain list view. getView inflates the item layout only when no
 * recycled view is passed in. It fills the preview image, title and short description from the
 * RecommendCourseVo at that position, and makes the whole row open CourseInfoActivity for that
 * course.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.RecommendCourseVo;

import java.util.List;

/**
 * Domain: 推荐课程适配器
 */
public final class RecommendAdapter extends BaseListAdapter<RecommendCourseVo> {

    public RecommendAdapter(final Context context, final List<RecommendCourseVo> dataList) {
        super(context, dataList);
    }

    /**
     * set课程列表
     *
     * @param dataList 课程列表
     */
    @Override
    public final void setData(final List<RecommendCourseVo> dataList) {
        // Stores the given list by reference in place of the old one; no refresh is triggered
        // here.
        this.dataList = dataList;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        // A non-null convertView is a recycled row of this same layout and is refilled rather than
        // inflated again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_recommend_course_item, null);
        }

        ImageView ivPreview = (ImageView) ViewHolderUtils.findViewCached(convertView, R.id.iv_preview);
        TextView tvTitle = (TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_title);
        TextView tvAbstract = (TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_abstract);

        final RecommendCourseVo item = getItem(position);
        ImageLoader.loadImage(ivPreview, item.getSmallIcon());
        tvTitle.setText(item.getTitle());
        tvAbstract.setText(item.getMinDescription());

        // A new listener is set on every bind so a recycled row opens the course it now shows, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(context, CourseInfoActivity.class);
                // CourseInfoActivity receives the course id under "courseId" and the fixed value
                // "study" under "flag".
                intent.putExtra("courseId", item.getCourseId());
                intent.putExtra("flag", "study");
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
