/*
 * Handles the after-class exam lookup for the course. When the parsed result has exam flag 1, it
 * stores the exam id, shows the exercises layout and records whether the user has joined, which is
 * true only for a join flag of 1. Any other exam flag changes nothing. An unparsable reply shows a
 * toast and resets mExamId to 0, and a request failure only shows the message.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseExamResultVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class ExamResultCallback extends PagedJsonCallback {
    final CourseInfoActivity activity;

    ExamResultCallback(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onSuccess(String json, int statusCode, String errorMsg) {
        CourseExamResultVo examResultVo = JsonUtils.fromJson2(json, CourseExamResultVo.class);
        if (examResultVo != null) {
            if (examResultVo.getHasExamFlag() == 1) {
                // The stored id is the one ExamStartCallback later sends to the exam screen. A
                // nonzero id also stops DelayedRecordTask from recording the read.
                this.activity.mExamId = examResultVo.getExamId();
                this.activity.mExercisesLayout.setVisibility(View.VISIBLE);
                this.activity.mJoinedExam = examResultVo.getJoinFlag() == 1;
                return;
            }
            return;
        }
        MessageHelper.showToast(this.activity, "课后习题不存在，请重试");
        // Resetting to 0 lets DelayedRecordTask record the course read again.
        this.activity.mExamId = 0;
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        MessageHelper.showToast(this.activity, errorMsg);
    }
}
