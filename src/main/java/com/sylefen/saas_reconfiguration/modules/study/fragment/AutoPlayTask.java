/*
 * Runnable that PassFragment.scheduleAutoPlay posts with a delay; when it fires it marks the
 * fragment's course as read through CourseUtils.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;

final class AutoPlayTask implements Runnable {
    final PassFragment fragment;

    AutoPlayTask(PassFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        // String.valueOf turns a null id into the text "null", so only an empty id skips the
        // marking.
        if (!AppUtils.isNullOrEmpty(String.valueOf(fragment.course.getCourseId()))) {
            CourseUtils.markRead(fragment.course, true);
        }
    }
}
