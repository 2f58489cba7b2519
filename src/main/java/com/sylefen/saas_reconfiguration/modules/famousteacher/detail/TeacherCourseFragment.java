/*
 * Shows a teacher's courses as a paged, pull-to-refresh list, with a header whose text is the
 * totalPageNum the server returns. loadData opens the loading dialog and fetches. Refresh resets
 * the page to 1, and load-more fetches the page the last full response moved to. Each response
 * either replaces the shared courses list (page 1) or extends it, and the adapter displays that
 * list. finishLoading closes the dialog, stops both list indicators and shows an empty-state
 * background when no courses are held.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

public final class TeacherCourseFragment extends BaseRequestFragment
{
    /**
     * Next page to request. It advances only in onSuccess after a full page, so a failed load-more
     * retries the same page.
     */
    private int page = 1;
    private final int pageSize = 10;
    
    //Widget
    private XListView listView;
    private TextView countView;
    
    private CourseAdapter adapter;
    
    //Data
    private TeacherVo teacher;
    private List<CourseItemBean> courses = new ArrayList<CourseItemBean>();
    
    @Override
    protected final int getLayoutId()
    {
        return R.layout.frg_teacher_course_standard;
    }

    @Override
    protected final void initViews()
    {
        // Read from the fragment arguments under the "teacher" key; it may be null, and
        // loadCourses checks for that.
        teacher = (TeacherVo)arguments.getSerializable("teacher");
        listView = (XListView)findView(R.id.mListView);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.frg_teacher_course_standard_header, null);
        countView = (TextView)headerView.findViewById(R.id.mTvCourseCount);
        adapter = new CourseAdapter(getContext(), courses);
        // isSelectable false keeps the header from being picked as a row.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener()
        {
            @Override
            public final void onRefresh()
            {
                // Refresh restarts at page 1 so the response replaces the list; load-more keeps
                // the page the last full response already advanced to.
                page = 1;
                loadCourses();
            }
            
            @Override
            public final void onLoadMore()
            {
                loadCourses();
            }
        });
    }

    @Override
    protected final void loadData()
    {
        showLoadingDialog();
        loadCourses();
    }
    
    @Override
    public final void tryLoadData()
    {
        super.tryLoadData();
        // Scrolls back to the top after the base class's reload.
        AppUtils.scrollListToTop(listView);
    }
    
    private void loadCourses()
    {
        // Without a teacher no request is made, but finishLoading still closes the dialog and
        // stops the pull indicators.
        if (teacher == null)
        {
            showToast("");
            finishLoading();
        }
        else
        {
            ApiClient.queryTeacherPageByOrg(teacher.getId().toString(), page, new PagedJsonCallback()
            {
                @Override
                public final void onSuccess(String jsonArray, int totalPageNum, String totalPageSize)
                {
                    countView.setText("" + totalPageNum + "");
                    List<CourseItemBean> _courses = JsonUtils.fromJsonArray(jsonArray, CourseItemBean[].class);
                    // On page 1 the old rows are dropped before the new ones are added, so a
                    // refresh does not duplicate them.
                    if (page == 1)
                    {
                        courses.clear();
                    }
                    
                    /** 设置列表可更多 */
                    if (_courses.size() >= pageSize)
                    {
                        // With pageSize 10, a reply of 10 rows on page 1 enables load-more and
                        // sets page to 2; a reply of 7 rows disables it and leaves page at 1.
                        listView.setPullLoadEnable(true);
                        page += 1;
                    }
                    else
                    {
                        listView.setPullLoadEnable(false);
                    }
                    
                    courses.addAll(_courses);
                    adapter.notifyDataSetChanged();
                    finishLoading();
                }
                
                @Override
                public final void onFailure(int statusCode, String errorMessage)
                {
                    showToast(errorMessage);
                    finishLoading();
                }
            });
        }
    }
    
    private void finishLoading()
    {
        MessageHelper.dismissLoadingDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Checked after the new rows are added, so the empty-state image appears only when no
        // courses are held at all.
        listView.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }
    
    @Override
    public final void onResume()
    {
        super.onResume();
        // The null check covers a resume before initViews has created the adapter.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
