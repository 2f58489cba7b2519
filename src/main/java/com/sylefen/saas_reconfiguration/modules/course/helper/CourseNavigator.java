/*
 * Opens the right course screen for a course item. A courseType of 2 starts
 * CoursePackageInfoActivity with only the bean's courseId as an extra. Any other type starts
 * CourseInfoActivity with every extra copied from the caller's intent, and a null bean only shows
 * a toast.
 */
package com.sylefen.saas_reconfiguration.modules.course.helper;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

public final class CourseNavigator {

    /** 打开课程详情页, 课程包则打开课程包页面 */
    public static void openCoursePage(Context context, Intent intent, final CourseItemBean bean) {
        if (bean != null) {
            if (bean.getCourseType() == 2) {
                Intent intent3 = new Intent(context, CoursePackageInfoActivity.class);
                intent3.putExtra("courseId", bean.getCourseId());
                context.startActivity(intent3);
            } else {
                Intent intent2 = new Intent(context, CourseInfoActivity.class);
                // None of the bean's fields are used on this path; only the extras of the passed
                // intent are forwarded, so the caller must put the course data there.
                intent2.putExtras(intent);
                context.startActivity(intent2);
            }
        } else  {
            MessageHelper.showToast(context, "课程内容为空");
        }
    }
}
