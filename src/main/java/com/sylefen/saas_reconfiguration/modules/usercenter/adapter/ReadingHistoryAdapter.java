/*
 * Fills reading-history rows from ReadingHistoryVo items, each with a course icon, title,
 * description and an optional date label. Date labels group rows by day: a label appears on the
 * first row and wherever a row's day differs from the row before. On the first row the label's
 * text is cleared when that day is today. Tapping a row opens CourseInfoActivity for the item's
 * course with flag "study".
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompyVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.ReadingHistoryVo;

import java.util.List;

public final class ReadingHistoryAdapter extends CommonAdapter {

    public ReadingHistoryAdapter(Context context, List<ReadingHistoryVo> list) {
        super(context, list, R.layout.had_learn_course_activity_item);
    }

    @Override
    protected final void convert(ViewHolder viewHolder, Object item, int position) {
        final ReadingHistoryVo vo = (ReadingHistoryVo) item;

        final TextView mTvTime = (TextView) viewHolder.findView(R.id.mTvTime);
        final ImageView mIvIcon = (ImageView) viewHolder.findView(R.id.mIvIcon);
        final TextView mTvTitle = (TextView) viewHolder.findView(R.id.mTvTitle);
        final TextView mTvDesc = (TextView) viewHolder.findView(R.id.mTvDesc);

        // Days are compared as TimeUtils.formatDateShort strings, and today is recomputed on each
        // bind.
        String today = TimeUtils.formatDateShort(System.currentTimeMillis());
        String readingDate = TimeUtils.formatDateShort(vo.getReadTime());

        if (position == 0) {
            mTvTime.setVisibility(View.VISIBLE);
            // The first row always keeps its label visible, with the text emptied when its day is
            // today.
            mTvTime.setText(AppUtils.equalsSafe(today, readingDate) ? "" : readingDate);
        } else {
            ReadingHistoryVo lastVo = (ReadingHistoryVo) getItem(position - 1);
            String lastReadingDate = TimeUtils.formatDateShort(lastVo.getReadTime());
            // Only the previous row is compared, so the grouping assumes the list is sorted by
            // read time. For days D1, D1, D2 the label shows on rows 0 and 2 and is hidden on row
            // 1.
            if (AppUtils.equalsSafe(lastReadingDate, readingDate)) {
                mTvTime.setVisibility(View.GONE);
            } else {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(readingDate);
            }
        }

        // A missing CourseVo is replaced on the item itself, so later binds of the same item reuse
        // that empty object and the lines below need no null checks on it.
        if (vo.getCourseVo() == null) vo.setCourseVo(new CourseVo());
        ImageLoader.loadImage(mIvIcon, vo.getCourseVo().getMiddleIcon());
        mTvTitle.setText(vo.getCourseVo().getTitle());

        String columnName = vo.getCourseVo().getColumnName();
        // An empty column name blanks the description even when competencies exist; otherwise the
        // column name is followed by each competency name in list order.
        if (TextUtils.isEmpty(columnName)) {
            mTvDesc.setText("");
        } else {
            StringBuilder sb = new StringBuilder(columnName);
            final List<CompyVo> compyVoLs = vo.getCourseVo().getCompyVoLs();
            if (compyVoLs != null) {
                for (CompyVo compyVo : compyVoLs) {
                    sb.append("");
                    sb.append(compyVo.getCompetencyName());
                }
            }
            mTvDesc.setText(sb);
        }

        // A new listener is set on every bind, capturing this row's vo, so a recycled row opens
        // the course it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseInfoActivity.class);
                intent.putExtra("courseId", vo.getCourseId());
                intent.putExtra("flag", "study");
                context.startActivity(intent);
            }
        });

    }
}
