/*
 * Click handler for the resource thumbnail on the non-audio path of PassFragment's first branch.
 * It packs the resource and course data into a string map, asks CourseUtils to open it from the
 * fragment's activity, and then updates the fragment's auto play flags.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.view.View;

import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;

import java.util.HashMap;
import java.util.Map;

final class ResourceOpenClickListener implements View.OnClickListener {
    final PassFragment fragment;

    ResourceOpenClickListener(PassFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(final View v) {
        // 准备数据
        final Map<String, String> args = new HashMap<String, String>();
        args.put("resType", fragment.resType);
        args.put("courseId", fragment.course.getCourseId());
        // Keys are read by CourseUtils.openResource under these exact spellings, so renaming one
        // here breaks the lookup there.
        args.put("coueseTitle", fragment.resTitle);
        args.put("resUrl", fragment.resUrl);
        args.put("pages", fragment.course.getPages());
        args.put("resName", fragment.course.getResName());
        args.put("fromwhere", "1");
        // "contents" is added only when the course has non-empty contents; otherwise the key is
        // absent from the map.
        if (!AppUtils.isNullOrEmpty(fragment.course.getContents())) {
            args.put("contents", fragment.course.getContents());
        }

        // 打开文件
        CourseUtils.openResource(fragment.getActivity(), args);

        // For any type but "1", the first open claims autoPlayScheduled and lowers trialLimit from
        // its Long.MAX_VALUE "unset" value to 15000 ms. Unlike CoverClickListener, type "1" leaves
        // the flag untouched.
        if (!fragment.resType.equals("1")) {
            if (!fragment.autoPlayScheduled) {
                fragment.autoPlayScheduled = true;
                if (fragment.trialLimit == Long.MAX_VALUE) {
                    fragment.trialLimit = PassFragment.DEFAULT_TRIAL_LIMIT;
                }
            }
        }
    }
}
