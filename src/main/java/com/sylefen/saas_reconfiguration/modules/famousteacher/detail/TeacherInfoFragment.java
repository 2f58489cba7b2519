/*
 * Shows a teacher's description in a scroll view, read from the "teacher" argument each time data
 * loads.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

public final class TeacherInfoFragment extends BaseRequestFragment
{
    //Widget
    private ScrollView scrollView;
    
    @Override
    protected final int getLayoutId()
    {
        return R.layout.frg_teacher_info_standard;
    }

    @Override
    protected final void initViews()
    {
        scrollView = (ScrollView)findView(R.id.mScrollView);
    }

    @Override
    protected final void loadData()
    {
        TeacherVo teacher = (TeacherVo)arguments.getSerializable("teacher");
        // A missing teacher leaves the text view as the layout defines it, with no message shown.
        if (teacher != null)
        {
            ((TextView)findView(R.id.tv_tea_info)).setText(teacher.getDescription());
        }
    }
    
    @Override
    public final void tryLoadData()
    {
        // Scrolls back to the top with animation after the base class's reload.
        super.tryLoadData();
        AppUtils.smoothScrollToTop(scrollView);
    }
}
