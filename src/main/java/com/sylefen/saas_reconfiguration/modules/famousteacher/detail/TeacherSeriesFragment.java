/*
 * Shows a teacher's series as a paged, pull-to-refresh list, with a header whose text is the
 * totalPageNum the server returns. loadData opens the loading dialog and fetches. Refresh resets
 * the page to 1, and load-more fetches whatever page the last full response moved to. Each
 * response replaces the shared seriesList on page 1 or extends it otherwise, and the adapter
 * renders that list. finishLoading closes the dialog, stops the list indicators and shows an
 * empty-state background when the list is empty.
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
import com.sylefen.saas_reconfiguration.modules.famousteacher.adapter.TeacherSeriesAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.ArrayList;
import java.util.List;

public final class TeacherSeriesFragment extends BaseRequestFragment
{
    /**
     * Next page to fetch. It moves forward only after a full page succeeds, so a failed load-more
     * asks for the same page again.
     */
    private int page = 1;
    private final int pageSize = 10;
    
    //Widget
    private XListView listView;
    private TextView countView;
    
    private TeacherSeriesAdapter adapter;
    
    //Data
    private TeacherVo teacher;
    private List<NewTopicalVo> seriesList = new ArrayList<NewTopicalVo>();
    
    @Override
    protected final int getLayoutId()
    {
        return R.layout.frg_teacher_series_standard;
    }

    @Override
    protected final void initViews()
    {
        // The teacher may be absent from the arguments, in which case loadSeries makes no request.
        teacher = (TeacherVo)arguments.getSerializable("teacher");
        listView = (XListView)findView(R.id.mListView);
        final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.frg_teacher_series_standard_header, null, false);
        countView = (TextView)headerView.findViewById(R.id.mTvCourseCount);
        adapter = new TeacherSeriesAdapter(getContext(), seriesList);
        // Passing false for isSelectable keeps the header from acting as a clickable row.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener()
        {
            @Override
            public final void onRefresh()
            {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                page = 1;
                loadSeries();
            }
            
            @Override
            public final void onLoadMore()
            {
                // No increment here, because onSuccess has already advanced page after the last
                // full response.
                loadSeries();
            }
        });
    }

    @Override
    protected final void loadData()
    {
        showLoadingDialog();
        loadSeries();
    }
    
    @Override
    public final void tryLoadData()
    {
        // Returns the list to the top once the base class has reloaded.
        super.tryLoadData();
        AppUtils.scrollListToTop(listView);
    }
    
    private void loadSeries()
    {
        // With no teacher, finishLoading still runs so the dialog and pull indicators do not stay
        // active.
        if (teacher == null)
        {
            showToast("");
            finishLoading();
        }
        else
        {
            ApiClient.queryTeacherPage(teacher.getId() + "", page, new PagedJsonCallback()
            {
                @Override
                public final void onSuccess(String jsonArray, int totalPageNum, String totalPageSize)
                {
                    countView.setText("" + totalPageNum + "");
                    List<NewTopicalVo> _series = JsonUtils.fromJsonArray(jsonArray, NewTopicalVo[].class);
                    // A first-page response clears the old series, so a refresh shows each item
                    // only once.
                    if (page == 1)
                    {
                        seriesList.clear();
                    }
                    
                    /** 设置列表可更多 */
                    if (_series.size() >= pageSize)
                    {
                        // With pageSize 10, a reply of 10 items on page 2 enables load-more and
                        // sets page to 3; a reply of 3 items disables it and keeps page at 2.
                        listView.setPullLoadEnable(true);
                        page += 1;
                    }
                    else
                    {
                        listView.setPullLoadEnable(false);
                    }
                    
                    seriesList.addAll(_series);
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
        // Evaluated after the new items are merged, so the empty-state image shows only when
        // nothing is held.
        listView.setBackgroundResource(seriesList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }
}
