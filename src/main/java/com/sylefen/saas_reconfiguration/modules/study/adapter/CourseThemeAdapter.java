/*
 * Backs an expandable list where each group is a study stage and each child is one of that stage's
 * courses. getGroupView shows the stage name and an arrow that matches the expanded state.
 * getChildView fills a course row. The row shows the stage description above the first child, a
 * "new" tag for courses published or modified within seven days, a relative time, column and
 * competency names, a price and finished styling. A load-more row appears under the last child of
 * a stage whose data is not fully loaded. Taps on a course and on load-more are passed by position
 * to the CourseClickListener given to the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewCompetencyVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewCourseVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewStageVo;

import java.util.Date;
import java.util.List;

public final class CourseThemeAdapter extends BaseExpandableListAdapter {

    private Context context;
    private String appKey;
    private String appSecret;
    private LayoutInflater inflater;

    /**
     * The stage list is kept by reference, so changes the caller makes to it show up after the
     * list is notified.
     */
    public CourseThemeAdapter(Context context, List<NewStageVo> stages, CourseClickListener listener) {
        this.context = context;
        this.stages = stages;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
        // The preference values read here are used by isCourseFinished in every child bind.
        this.appKey = UserPrefs.getString("", "");
        this.appSecret = CompanyPrefs.getString("", "");
    }

    private List<NewStageVo> stages;

    @Override
    public int getGroupCount() {
        return stages.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        NewStageVo stageVo = stages.get(groupPosition);
        // A null stage counts as having no children.
        return stageVo == null ? 0 : stageVo.getCourseLs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stages.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return stages.get(groupPosition).getCourseLs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids below are positions, e.g. child 2 of any group has id 2.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A recycled view is reused as is, so every field below is set on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_course_theme_item_group, null);
        }
        NewStageVo stageVo = (NewStageVo) getGroup(groupPosition);
        ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_title)).setText(stageVo
                .getStageName());

        ((ImageView) ViewHolderUtils.findViewCached(convertView, R.id.iv_arrow))
                .setImageResource(isExpanded ? R.drawable.jt_hide : R.drawable.jt_open);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_course_theme_item_child, null);
        }

        NewStageVo stageVo = (NewStageVo) getGroup(groupPosition);
        NewCourseVo item = (NewCourseVo) getChild(groupPosition, childPosition);

        TextView tv_desc = ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.tv_desc));
        ImageView iv_item_pic = ((ImageView) ViewHolderUtils
                .findViewCached(convertView, R.id.iv_item_pic));
        TextView tv_item_title = ((TextView) ViewHolderUtils.findViewCached(convertView,
                R.id.tv_item_title));
        TextView tv_item_desc = ((TextView) ViewHolderUtils.findViewCached(convertView,
                R.id.tv_item_desc));
        ImageView mIvMoney = ((ImageView) ViewHolderUtils.findViewCached(convertView,
                R.id.mIvMoney));
        TextView mTvMoney = ((TextView) ViewHolderUtils.findViewCached(convertView,
                R.id.mTvMoney));
        TextView mTvTime = ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvTime));

        String description = ((NewStageVo) this.getGroup(groupPosition)).getDescription();
        // The stage description shows only above the stage's first child, and only when it is not
        // empty; every other child hides it.
        if (childPosition == 0 && !TextUtils.isEmpty(description)) {
            tv_desc.setText(description);
            tv_desc.setVisibility(View.VISIBLE);
        } else {
            tv_desc.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(iv_item_pic, item.getSmallIcon());
        long pubTime = item.getPubTime();
        long modTime = item.getModTime();
        // The "new" tag drawable gets its intrinsic bounds, which an ImageSpan needs in order to
        // draw.
        Drawable d = context.getResources().getDrawable(R.drawable.tag_new);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        SpannableString ss = new SpannableString("");
        ImageSpan imageSpan = new ImageSpan(d);
        ss.setSpan(imageSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The title is cleared first, then the tag may be set, and the course title is always
        // appended after it.
        tv_item_title.setText("");
        // The publish time is preferred, and the modify time is used only when the publish time is
        // 0; whichever is used drives both the relative time text and the seven-day tag check.
        if (pubTime != 0) {
            mTvTime.setText(TimeUtils.formatTimeAgo(pubTime));
            if (isRecent(pubTime)) {
                tv_item_title.setText(ss);
            }
        } else if (modTime != 0) {
            mTvTime.setText(TimeUtils.formatTimeAgo(modTime));
            if (isRecent(modTime)) {
                tv_item_title.setText(ss);
            }
        }
        tv_item_title.append(item.getTitle());

        String columnName = item.getColumnName();
        // With no column name, the description is cleared even if competencies exist; otherwise it
        // is the column name followed by each competency name in list order.
        if (TextUtils.isEmpty(columnName)) {
            tv_item_desc.setText("");
        } else {
            StringBuilder itemDesc = new StringBuilder(columnName);
            List<NewCompetencyVo> compysLs = item.getCompyVoLs();
            if (compysLs != null) {
                for (NewCompetencyVo competencyVo : compysLs) {
                    itemDesc.append("");
                    itemDesc.append(competencyVo.getCompetencyName());
                }
            }
            tv_item_desc.setText(itemDesc);
        }
        String price2Str = item.getPrice2Str();
        // A null or empty price hides the price icon and text; unlike the ranked list, "0.0" would
        // still be shown.
        if (TextUtils.isEmpty(price2Str) || "".equals(price2Str)) {
            mIvMoney.setVisibility(View.GONE);
            mTvMoney.setVisibility(View.GONE);
        } else {
            mIvMoney.setVisibility(View.VISIBLE);
            mTvMoney.setVisibility(View.VISIBLE);
            mTvMoney.setText(item.getPrice2Str());
            ImageLoader.loadImageWithPlaceholders(mIvMoney, CourseUtils.getCurrentOrgId(),
                    R.drawable.v4_pic_course_icon_gold, R.drawable.v4_pic_course_icon_gold);
        }

        if (CourseUtils.isCourseFinished(appKey, appSecret, item.getCourseId() + "")) {
            tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
        } else {
            tv_item_title.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
        }
        // For example, if a stage has 3 loaded courses and is not fully loaded, only child 2 shows
        // the load-more row.
        boolean expanded = (isLastChild && !stageVo.is_isAllDataLoaded());
        ViewHolderUtils.findViewCached(convertView, R.id.mLayoutLoadMore).setVisibility(
                expanded ? View.VISIBLE : View.GONE);

        // One listener serves both targets and tells them apart by view id; with no listener
        // supplied, taps do nothing.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CourseThemeAdapter.this.listener != null) {
                    if (v.getId() == R.id.mLayoutItem) {
                        CourseThemeAdapter.this.listener.onCourseClick(groupPosition, childPosition);
                    } else if (v.getId() == R.id.mLayoutLoadMore) {
                        CourseThemeAdapter.this.listener.onLoadMore(groupPosition);
                    }
                }
            }
        };
        // The listener is set again on every bind so that its captured group and child positions
        // match the row now shown.
        convertView.findViewById(R.id.mLayoutItem).setOnClickListener(listener);
        convertView.findViewById(R.id.mLayoutLoadMore).setOnClickListener(listener);
        return convertView;

    }

    /**
     * Counts a millisecond timestamp as recent when it lies less than 604,800,000 ms (7 × 24 × 60
     * × 60 × 1000, one week) before now; a future time gives a negative difference and so also
     * counts as recent.
     */
    private static boolean isRecent(final long time) {
        long nowTime = new Date().getTime();
        return nowTime - time < 1000L * 60 * 60 * 24 * 7;
    }

    /**
     * Receives a course tap as a group and child position, and a load-more tap as the stage's
     * group position.
     */
    public interface CourseClickListener {
        void onCourseClick(int groupPosition, int childPosition);

        void onLoadMore(int groupPosition);
    }

    private CourseClickListener listener;
}
