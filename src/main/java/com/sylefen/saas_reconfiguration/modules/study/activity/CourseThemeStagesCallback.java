/*
 * Handles one stage page for CourseThemeActivity and writes straight into its stages, pageIndex,
 * firstLoad, adapter and list views. Page 1 replaces the current stages, and later pages append to
 * them. Every stage is given a non-null course list, so the activity's size and isEmpty checks can
 * run on it. After each page all groups are collapsed; on the first non-empty load, group 0 is
 * expanded and its courses are requested.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewCourseVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewStageVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class CourseThemeStagesCallback extends JsonCallback {
    final CourseThemeActivity activity;

    CourseThemeStagesCallback(CourseThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONArray response) {
        super.onSuccess(response);

        List<NewStageVo> stages = JsonUtils.fromJsonArray(response.toString(), NewStageVo[].class);

        if (activity.pageIndex == 1) {
            activity.stages.clear();
        }
        for (final NewStageVo stage : stages) {
            if (stage.getCourseLs() == null) {
                stage.setCourseLs(new ArrayList<NewCourseVo>());
            }
        }

        // Advanced on every success, even on a short page, while the footer is only enabled for a
        // page of 10 or more.
        activity.pageIndex += 1;

        activity.stages.addAll(stages);
        activity.courseAdapter.notifyDataSetChanged();
        activity.refreshView.setEnableFoot(stages.size() >= 10);

        //折叠
        for (int i = activity.stages.size(); i > 0; --i) {
            activity.stageListView.collapseGroup(i - 1);
        }

        if (!activity.stages.isEmpty()) {
            //第一次，展开第一个小结
            if (activity.firstLoad) {
                activity.firstLoad = false;
                activity.stageListView.expandGroup(0, false);
                // On this path the loading view stays up until this course request finishes; when
                // there are no stages, it is dismissed at once.
                activity.loadStageCourses(0);
            }
        } else {
            activity.dismissLoading();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        super.onFailure(errorCode, errorMessage);

        activity.dismissLoading();

        MessageHelper.showToast(activity, errorMessage);
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // Ends both pull animations, whichever pull started the request.
        activity.refreshView.resetHeader();
        activity.refreshView.resetFooter();
    }
}
