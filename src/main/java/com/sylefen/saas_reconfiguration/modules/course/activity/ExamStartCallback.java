/*
 * Opens the exam screen once the exam start request returns. The reply is parsed into an
 * ExamActivityBean, and if parsing yields nothing the callback only hides loading. Otherwise it
 * builds an Intent for ExamDoingActivity that carries the activity's exam and course ids, the bean
 * itself, its total time and name, and fixed exam type and origin codes, then hides loading and
 * starts that screen. A failed request shows the error and hides loading.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

final class ExamStartCallback extends PagedJsonCallback {
    final CourseInfoActivity activity;

    ExamStartCallback(CourseInfoActivity courseInfoActivity) {
        this.activity = courseInfoActivity;
    }

    @Override
    public final void onSuccess(String json, int statusCode, String errorMsg) {
        ExamActivityBean examActivityBean = JsonUtils.fromJson2(json, ExamActivityBean.class);
        if (examActivityBean == null) {
            this.activity.dismissLoading();
            return;
        }
        Intent intent = new Intent(this.activity, ExamDoingActivity.class);
        // mExamId is read when the reply arrives, so it holds whatever the activity stored last,
        // such as the id set by ExamResultCallback.
        intent.putExtra("_id", this.activity.mExamId);
        intent.putExtra("examType", 21);
        intent.putExtra("duration", examActivityBean.getTotalTime());
        intent.putExtra("examTitle", examActivityBean.getName());
        intent.putExtra("fromWhere", 7);
        // The whole bean goes into the Intent as well as its separate fields, so it must be a type
        // putExtra accepts, such as Parcelable or Serializable.
        intent.putExtra("ExamActivityBean", examActivityBean);
        intent.putExtra("courseId", this.activity.mCourseId);
        // With a parsed bean, loading is hidden only after the Intent is fully built, just before the screen starts.
        this.activity.dismissLoading();
        this.activity.startActivity(intent);
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {
        // On failure no screen is opened, and loading is hidden after the toast.
        MessageHelper.showToast(this.activity, errorMsg);
        this.activity.dismissLoading();
    }
}
