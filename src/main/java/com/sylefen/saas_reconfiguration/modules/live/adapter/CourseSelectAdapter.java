/*
 * Shows courses as a single-choice list in which each row has an icon, a title, a category label,
 * competency names and a check mark. Selection is tracked by course id rather than by row, so
 * getView re-marks the right row however views are recycled. The click listener moves the check
 * mark and enables the confirm button passed in only while a course is selected. selectedIcon
 * remembers the visible check mark so that a new choice can hide the old one, and clearSelection
 * resets the id, the icon and the position together.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseLabelStyler;
import com.sylefen.saas_reconfiguration.modules.study.bean.CompyVo;

import java.util.List;

/**
 * 课程选择列表Adapter
 * 
 */
public final class CourseSelectAdapter extends BaseListAdapter<CourseVo> {
    /**
     * Check-mark view of the selected row, hidden when another course is picked; null when nothing
     * is selected.
     */
    private ImageView            selectedIcon;
    private Button               confirmButton;
    /**
     * Holds the selected course id; the empty default means no selection, and it is compared with
     * each row's course id in getView and on click.
     */
    private String               selectedCourseId = "";
    /**
     * Index of the selected row, or -1 when none; public so callers can read the choice.
     */
    public  int                  selectedPosition = -1;

    public CourseSelectAdapter(Context context, List<CourseVo> list, Button confirmButton) {
        super(context, list);
        this.confirmButton = confirmButton;
    }

    @Override
    public void setData(List<CourseVo> list) {
        this.dataList = list;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.lv_live_course_item, null);
        }

        CourseVo vo = getItem(position);
        
        ImageLoader.loadImage((ImageView) ViewHolderUtils.findViewCached(v, R.id.mIvIcon), vo.getMiddleIcon());

        ((TextView) ViewHolderUtils.findViewCached(v, R.id.mTvTitle)).setText(vo.getTitle());

        ImageView selectTrue = ViewHolderUtils.findViewCached(v, R.id.mSelectTrue);
        // A recycled view may still show an old check mark, so both branches set visibility. When
        // the selected course is bound again, its icon and position are re-recorded here.
        if (selectedCourseId.equals(vo.getCourseId())) {
            selectTrue.setVisibility(View.VISIBLE);
            this.selectedIcon = selectTrue;
            this.selectedPosition = position;
        } else {
            selectTrue.setVisibility(View.INVISIBLE);
        }

        // 课程标签
        TextView columnName = ViewHolderUtils.findViewCached(v, R.id.mTvCategory);
        CourseLabelStyler.style(context, columnName, vo.getColumnName());

        // 专业能力
        TextView competencyName = ViewHolderUtils.findViewCached(v, R.id.mTvDesc);
        // Names are joined with single spaces and blank ones skipped, e.g. "Sales", "" and
        // "Service" give "Sales Service ".
        List<CompyVo> compyVoLs = vo.getCompyVoLs();
        if (compyVoLs != null && !compyVoLs.isEmpty()) {
            competencyName.setVisibility(View.VISIBLE);
            StringBuilder text = new StringBuilder();
            for (CompyVo compy : compyVoLs) {
                if (!AppUtils.isNullOrEmpty(compy.getCompetencyName())) {
                    text.append(compy.getCompetencyName()).append(" ");
                }
            }
            String textStr = text.toString();
            // Drops the trailing space the loop leaves, so "Sales Service " becomes "Sales
            // Service". If every name is blank the text ends up empty while the view stays
            // visible.
            textStr        = textStr.endsWith(" ") ? textStr.substring(0, textStr.length() - 1) : textStr;
            competencyName.setText(textStr);
        } else {
            // With no competency list the line is removed from the layout instead of showing empty
            // text.
            competencyName.setVisibility(View.GONE);
        }

        // A fresh listener per bind pairs this position with this row's own check-mark view.
        v.setOnClickListener(new CourseItemClickListener(position, selectTrue));

        return v;
    }

    /**
     * Resets the selection state and disables confirm; the check marks themselves change the next
     * time rows are bound.
     */
    public void clearSelection() {
        this.selectedCourseId = "";
        this.selectedIcon = null;
        this.selectedPosition = -1;
        this.confirmButton.setEnabled(false);
    }

    private final class CourseItemClickListener implements View.OnClickListener {
        int       position;
        ImageView icon;

        public CourseItemClickListener(int position, ImageView icon) {
            this.position = position;
            this.icon     = icon;
        }

        @Override
        public void onClick(View v) {
            CourseVo vo = getItem(position);
            // Clicking the course that is already selected deselects it and disables confirm.
            if (selectedCourseId.equals(vo.getCourseId())) {// 选中到反选
                icon.setVisibility(View.INVISIBLE);
                selectedCourseId  = "";
                selectedIcon      = null;
                selectedPosition  = -1;
                confirmButton.setEnabled(false);
            } else {// 勾选
                // Hides the previous row's check mark before showing this one, so at most one
                // stays visible.
                if (selectedIcon != null) {
                    selectedIcon.setVisibility(View.INVISIBLE);
                }
                icon.setVisibility(View.VISIBLE);
                selectedCourseId = vo.getCourseId();
                selectedIcon     = icon;
                selectedPosition = position;
                confirmButton.setEnabled(true);
            }
        }

    }

}
