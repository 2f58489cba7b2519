/*
 * Click handler for the course cover on the thumbnail path of PassFragment. It packs the course's
 * resource data into a string map, asks CourseUtils to open it from the fragment's activity, and
 * then updates the fragment's auto play flags.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;

final class CoverClickListener implements View.OnClickListener {
    final PassFragment fragment;

    CoverClickListener(PassFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(final View v) {
        // 准备数据
        final Map<String, String> args = new HashMap<String, String>();
        args.put("resType", fragment.resType);
        args.put("courseId", fragment.course.getCourseId());
        args.put("resUrl", fragment.course.getResUrl());
        args.put("bookIntro", "");
        args.put("fromwhere", "1");

        // 打开文件
        CourseUtils.openResource(fragment.getActivity(), args);

        // For any type but "1", the first open claims autoPlayScheduled, which makes later
        // scheduleAutoPlay callers skip, and lowers trialLimit from its Long.MAX_VALUE "unset"
        // value to 15000 ms. Type "1" only sets the flag. No task is posted here.
        if (!fragment.resType.equals("1")) {
            if (!fragment.autoPlayScheduled) {
                fragment.autoPlayScheduled = true;
                if (fragment.trialLimit == Long.MAX_VALUE) {
                    fragment.trialLimit = PassFragment.DEFAULT_TRIAL_LIMIT;
                }
            }
        } else {
            fragment.autoPlayScheduled = true;
        }
    }
}
