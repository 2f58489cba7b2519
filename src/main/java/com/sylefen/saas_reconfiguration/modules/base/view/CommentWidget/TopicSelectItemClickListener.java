/*
 * Handles the course-source menu: item 0 opens the full course list and item 1 the study
 * collection, both in pick mode and for a result. The menu is dismissed after any choice.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sylefen.saas_reconfiguration.modules.circle.activity.StudyCollectionActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

final class TopicSelectItemClickListener implements AdapterView.OnItemClickListener {

    final CommentInputWidget widget;

    TopicSelectItemClickListener(CommentInputWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Only real courses are sent, wrapped in CoursePickUtilsVo, so the picker sees the
            // current selection without the null add cell.
            List<CourseItemBean> pickedCourses = widget.getPickedCourses();
            Intent intent = new Intent(widget.activity, AllCourseActivity.class);
            intent.putExtra("pick_mode", true);
            intent.putExtra("pick_course_vo", new CoursePickUtilsVo(pickedCourses));
            // The two pickers use different request codes, so the host activity can tell which one
            // returned.
            widget.activity.startActivityForResult(intent, CommentInputWidget.REQUEST_COURSE_PICK);
        } else if (position == 1) {
            List<CourseItemBean> pickedCourses = widget.getPickedCourses();
            Intent intent = new Intent(widget.activity, StudyCollectionActivity.class);
            intent.putExtra("pick_mode", true);
            intent.putExtra("pick_course_vo", new CoursePickUtilsVo(pickedCourses));
            widget.activity.startActivityForResult(intent, CommentInputWidget.REQUEST_STUDY_COLLECTION_PICK);
        }
        widget.topicDialog.dismiss();
    }
}
