/*
 * Binds each ClassStudyEventStatisticsVo to a row of lv_class_event_statistics_item. Each row
 * shows the event name and two completion percentages, one for elective items and one for
 * compulsory items, both as a progress bar and as text.
 */
package com.sylefen.saas_reconfiguration.modules.project.adapter;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassStudyEventStatisticsVo;

import java.util.List;

public final class ClassStudyEventAdapter extends CommonAdapter {
    public ClassStudyEventAdapter(Context context, List<ClassStudyEventStatisticsVo> datas) {
        super(context, datas, R.layout.lv_class_event_statistics_item);
    }

    @Override
    protected final void convert(ViewHolder holder, Object item, int position) {
        // The item is cast straight to ClassStudyEventStatisticsVo, so the list must hold only
        // that type, or binding a row throws.
        ClassStudyEventStatisticsVo vo = (ClassStudyEventStatisticsVo) item;
        TextView mTvEventName = (TextView) holder.findView(R.id.mTvEventName);
        ProgressBar mProgressElectives = (ProgressBar) holder
                .findView(R.id.mProgressElectives);
        TextView mTvElectives = (TextView) holder.findView(R.id.mTvElectives);
        ProgressBar mProgressCompulsory = (ProgressBar) holder
                .findView(R.id.mProgressCompulsory);
        TextView mTvCompulsory = (TextView) holder.findView(R.id.mTvCompulsory);

        mTvEventName.setText(vo.getEventObjName());
        int progressElective = 0;
        int progressCompulsory = 0;
        // The percentage is finished * 100 / total in integer arithmetic, rounded down: 3 of 7
        // gives 300 / 7 = 42. A total of 0 or less skips the division and leaves 0%, so there is
        // no division by zero.
        if (vo.getNoCompulsoryCount() > 0) {
            progressElective = vo.getNoCompulsoryFinishCount() * 100
                    / vo.getNoCompulsoryCount();
        }
        if (vo.getCompulsoryCount() > 0) {
            progressCompulsory = vo.getCompulsoryFinishCount() * 100
                    / vo.getCompulsoryCount();
        }
        // The bar is set to 100 and then at once to the computed value, so the computed value is
        // the one that stays; the text beside it shows the same integer with a percent sign.
        mProgressElectives.setProgress(100);
        mProgressElectives.setProgress(progressElective);
        mTvElectives.setText(progressElective + "%");
        mProgressCompulsory.setProgress(100);
        mProgressCompulsory.setProgress(progressCompulsory);
        mTvCompulsory.setText(progressCompulsory + "%");
    }
}
