/*
 * Opens the course's resource through CourseUtils.openResource and then starts read timing. The
 * resource type id is parsed as an int. Type 8 opens even with an empty URL, while any other type
 * needs a non-empty resource URL, or a toast reports an unknown course type. openResource receives
 * a map of the course's fields, with contents added only when present.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;

import java.util.HashMap;
import java.util.Map;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class ResourceOpenListener implements View.OnClickListener {
    final CourseInfoActivity activity;

    ResourceOpenListener(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        // Integer.parseInt throws NumberFormatException when the type id is null or not a whole
        // number.
        int resType = Integer.parseInt(this.activity.mCourse.getResTypeId());
        // For example, type 3 with an empty URL shows the toast, while type 8 with an empty URL
        // still opens.
        if (resType == 8 || !AppUtils.isNullOrEmpty(this.activity.mCourse.getResUrl())) {
            Map<String, String> params = new HashMap<>();
            params.put("resType", String.valueOf(resType));
            params.put("courseId", this.activity.mCourse.getCourseId());
            params.put("coueseTitle", this.activity.mCourse.getTitle());
            params.put("resUrl", this.activity.mCourse.getResUrl());
            params.put("pages", this.activity.mCourse.getPages());
            params.put("resName", this.activity.mCourse.getResName());
            // The origin value is always "0" from this screen.
            params.put("fromwhere", "0");
            // Empty or null contents are left out of the map rather than sent as an empty value.
            if (!AppUtils.isNullOrEmpty(this.activity.mCourse.getContents())) {
                params.put("contents", this.activity.mCourse.getContents());
            }
            CourseUtils.openResource(this.activity, params);
            // Type 1 always starts the read timing. Other types start it only when no timer is
            // running, and then also set the 15 s read time while mRemainingReadTime is still
            // Long.MAX_VALUE; onActivityResult takes the reader's read_time off it.
            if (resType == 1) {
                this.activity.mTimerRunning = true;
            } else if (!this.activity.mTimerRunning) {
                this.activity.mTimerRunning = true;
                if (this.activity.mRemainingReadTime == Long.MAX_VALUE) {
                    this.activity.mRemainingReadTime = 15 * 1000;
                }
            }
        } else {
            MessageHelper.showToast(this.activity, "未知课程类型");
        }
    }
}
