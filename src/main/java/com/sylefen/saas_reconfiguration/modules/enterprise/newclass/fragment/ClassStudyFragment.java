/*
 * Shows one class's learning statistics: a header with two round gauges for compulsory and
 * non-compulsory completion, and below it one list row per stage with the same two figures drawn
 * as line bars. initViews inflates the header, attaches it to the list and binds StudyAdapter to
 * the stages list. Both loadData and pull-to-refresh call loadSummary, which parses the response,
 * refills stages in place and fills the header. refreshListState then settles the refresh
 * controls, the empty-list background and the divider, using the header's visibility and whether
 * stages is empty. The header gauges and the stage bars use the same five-band colour scale.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageStatisticVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageSummaryStatisticVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_LineProgressView;
import com.sylefen.saas_reconfiguration.v4.view.V4_RoundProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级统计-学习统计
 */
public final class ClassStudyFragment extends BaseRequestFragment {
    private XListView         listView;
    private String            classId;
    private StudyAdapter      adapter;

    /**
     * Holds the last parsed response; every successful load replaces it, possibly with null when
     * parsing yields nothing.
     */
    private StageSummaryStatisticVo summary;
    /**
     * headerLayout's visibility also records whether summary figures are shown, and
     * refreshListState reads it to decide whether to touch the divider.
     */
    private View                    headerLayout, dividerView;
    private V4_RoundProgressView    compulsoryRoundView, noCompulsoryRoundView;
    private TextView compulsoryPercentView, noCompulsoryPercentView;
    
    /**
     * The same instance is handed to StudyAdapter's constructor, and loadSummary only clears and
     * refills it, never reassigns it.
     */
    private List<StageStatisticVo>  stages = new ArrayList<StageStatisticVo>();

    @Override
    protected int getLayoutId() {
        return R.layout.class_statistics_fragment_study;
    }

    @Override
    protected void initViews() {
        listView = (XListView) findView(R.id.mXListView);
        // Read once, and every request uses it; if the argument is absent it is null and is passed
        // to the request as is.
        classId  = arguments.getString("classId");
        
        // Inflated without a parent because the list attaches it as a header below.
        View headView = LayoutInflater.from(context).inflate(R.layout.class_statistics_fragment_study_head, null);
        headerLayout  = headView.findViewById(R.id.mLayoutHeader);
        dividerView   = headView.findViewById(R.id.mViewDivider);
        
        compulsoryRoundView        = (V4_RoundProgressView) headView.findViewById(R.id.mRoundProgressViewLeft);
        noCompulsoryRoundView      = (V4_RoundProgressView) headView.findViewById(R.id.mRoundProgressViewRight);
        compulsoryPercentView      = (TextView) headView.findViewById(R.id.mTvPercentLeft);
        noCompulsoryPercentView    = (TextView) headView.findViewById(R.id.mTvPercentRight);
        // The false flag marks the header as not selectable, and it is added before setAdapter is
        // called further down.
        listView.addHeaderView(headView, null, false);

        // Pull-to-refresh reloads the whole summary. Load-more is a no-op, because
        // refreshListState turns load-more off after every response.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadSummary();
            }

            @Override
            public void onLoadMore() {
            }
        });
        
        adapter  = new StudyAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loadSummary();
    }
    
    /** 加载统计摘要数据 */
    private void loadSummary() {
        // Not paged: one response carries both the class summary and every stage.
        ApiClient.queryClassDetail(classId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String response, int actionId, String message) {
                summary = JsonUtils.fromJson2(response, StageSummaryStatisticVo.class);
                // Cleared before any null checks, so a response that parses to null or has no
                // stages leaves the list empty rather than showing stale rows.
                stages.clear();
                // When parsing gives null, the header keeps whatever visibility it already had and
                // only the list is emptied.
                if (summary != null) {
                    StageStatisticVo vo = summary.getSummary();
                    if (vo != null) {
                        // The percent labels come straight from the server strings, while the
                        // gauges use the numeric rates below, so the two can be formatted
                        // differently.
                        compulsoryPercentView.setText(vo.getCompulsoryCompletePercent());
                        noCompulsoryPercentView.setText(vo.getNoCompulsoryCompletePercent());
                        // The rate is treated as a fraction and truncated, not rounded. For
                        // example, 0.756 * 100 = 75.6 becomes 75, which falls in the 60–79 band.
                        int percentLeft  = (int) (vo.getCompulsoryCompleteRate() * 100D);
                        int percentRight = (int) (vo.getNoCompulsoryCompleteRate() * 100D);
                        updateRoundProgress(compulsoryRoundView, percentLeft);
                        updateRoundProgress(noCompulsoryRoundView, percentRight);
                        // The header is shown only when the summary object is present, and that
                        // visibility is what refreshListState checks next.
                        headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        headerLayout.setVisibility(View.GONE);
                    }
                    
                    List<StageStatisticVo> list = summary.getStages();
                    if (list != null) {
                        stages.addAll(list);
                    }
                }
                
                // The list is redrawn before refreshListState, which needs both the refilled
                // stages and the header visibility just set.
                adapter.notifyDataSetChanged();
                refreshListState();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
                // On failure stages is not cleared, so rows from an earlier load stay visible
                // under a hidden header.
                headerLayout.setVisibility(View.GONE);
                refreshListState();
            }
        });
    }

    /** 更新圆形进度圈样式 */
    private void updateRoundProgress(V4_RoundProgressView progressView, int progress) {
        if (progress >= 80) {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_00CC82));
        }
        else if (progress >= 60 && progress < 80) {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_4AB5F2));
        }
        else if (progress >= 40 && progress < 60) {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_FEB518));
        }
        else if (progress >= 20 && progress < 40) {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.V3_FF8C38));
        }
        else {
            progressView.setRoundForegroundColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
        }
        // Colour and progress are set first, then postInvalidate queues a redraw so the view
        // paints the new values.
        progressView.setRoundProgress(progress);
        progressView.postInvalidate();
    }
    
    /** 刷新列表数据状态 */
    private void refreshListState() {
        // Stops both indicators whichever one started the load, and always disables pull-to-load
        // because the whole stage list arrives in one response.
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setPullLoadEnable(false);
        // An empty list shows the placeholder background. The divider is hidden or shown only
        // while the header is visible; otherwise it keeps its previous state.
        if (stages.isEmpty()) {
            if (headerLayout.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
            }
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            if (headerLayout.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            }
            listView.setBackgroundResource(R.drawable.none);
        }
    }
    
    /**
     * Binds each StageStatisticVo row, reading the fragment's context because the color lookups
     * need one.
     */
    private final class StudyAdapter extends CommonAdapter {

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            // Every item must be a StageStatisticVo, since the backing list is stages.
            StageStatisticVo vo = (StageStatisticVo) item;
            holder.setText2(R.id.mTvTitle, vo.getStageName());
            
            V4_LineProgressView progressViewTop    = (V4_LineProgressView) holder.findView(R.id.mLineProgressViewTop);
            V4_LineProgressView progressViewBottom = (V4_LineProgressView) holder.findView(R.id.mLineProgressViewBottom);
            
            // Uses the same truncating conversion as the header. For example, 0.199 gives 19,
            // which lands in the lowest band.
            int percentTop    = (int)(vo.getCompulsoryCompleteRate()   * 100D);
            int percentBottom = (int)(vo.getNoCompulsoryCompleteRate() * 100D);
            
            Context fragmentContext = ClassStudyFragment.this.context;
            
            // Same five bands as updateRoundProgress, applied to the compulsory bar.
            if (percentTop >= 80) {
                progressViewTop.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.V3_00CC82));
            } else if (percentTop >= 60 && percentTop < 80) {
                progressViewTop.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.V3_4AB5F2));
            } else if (percentTop >= 40 && percentTop < 60) {
                progressViewTop.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.V3_FEB518));
            } else if (percentTop >= 20 && percentTop < 40) {
                progressViewTop.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.V3_FF8C38));
            } else {
                progressViewTop.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.v4_sup_fb4e4e));
            }
            progressViewTop.setLineProgress(percentTop);
            progressViewTop.postInvalidate();
            
            // Same bands again, applied to the non-compulsory bar.
            if (percentBottom >= 80) {
                progressViewBottom.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.V3_00CC82));
            } else if (percentBottom >= 60 && percentBottom < 80) {
                progressViewBottom.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.V3_4AB5F2));
            } else if (percentBottom >= 40 && percentBottom < 60) {
                progressViewBottom.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.V3_FEB518));
            } else if (percentBottom >= 20 && percentBottom < 40) {
                progressViewBottom.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.V3_FF8C38));
            } else {
                progressViewBottom.setLineForegroundColor(ContextCompat.getColor(fragmentContext, R.color.v4_sup_fb4e4e));
            }
            progressViewBottom.setLineProgress(percentBottom);
            progressViewBottom.postInvalidate();
            
            // concat is given a one-element array holding the server's percent string.
            holder.setText2(R.id.mTvPercentTop, AppUtils.concat(new String[] { vo.getCompulsoryCompletePercent() }));
            holder.setText2(R.id.mTvPercentBottom, AppUtils.concat(new String[] { vo.getNoCompulsoryCompletePercent() }));
        }
        
        public StudyAdapter(Context context) {
            // Binds the adapter to the fragment's stages instance, which loadSummary mutates in
            // place.
            super(context, ClassStudyFragment.this.stages, R.layout.class_statistics_fragment_study_item);
        }
        
    }

}
