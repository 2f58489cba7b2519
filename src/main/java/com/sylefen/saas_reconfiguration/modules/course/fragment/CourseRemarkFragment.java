/*
 * Shows a course's remark text taken from the fragment arguments. When the remark is null or
 * empty, it hides the remark block and puts the empty-state picture behind the scroll view.
 */
package com.sylefen.saas_reconfiguration.modules.course.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;

public final class CourseRemarkFragment extends BaseRequestFragment {
    /** 滚动视图;*/
    private NestedScrollView scrollView;
    /** 信息布局; */
    private RelativeLayout remarkLayout;
    /** 信息内容; */
    private TextView remarkText;

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_course_package_remark;
    }

    @Override
    protected final void initViews() {
        // Bundle.getString yields null for a missing key, and the check below treats null like an
        // empty string.
        final String courseRemark = arguments.getString("courseRemark");
        scrollView = (NestedScrollView) findView(R.id.mNestedScrollView);
        remarkLayout = (RelativeLayout) findView(R.id.mCourseRemarkLayout);
        remarkText = (TextView) findView(R.id.mCourseRemark);
        if (AppUtils.isNullOrEmpty(courseRemark)) {
            remarkLayout.setVisibility(View.GONE);
            scrollView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            scrollView.setBackgroundResource(R.drawable.none);
            remarkText.setText(courseRemark);
            remarkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty because the remark arrives in the arguments and is shown in initViews, so there
     * is nothing to request.
     */
    @Override
    protected final void loadData() {
    }
}
