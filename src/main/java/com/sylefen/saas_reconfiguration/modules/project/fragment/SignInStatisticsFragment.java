/*
 * Shows a month calendar that marks the class's sign-in days, above a paged list of sign-in
 * records for the chosen day. loadData first fetches the dates to mark, hands them to CalendarView
 * with today selected, and then loads page 1 of records. Picking a day on the calendar, or tapping
 * the today button, resets the page to 1 and reloads the list. selectedDate and page are shared by
 * the calendar callbacks, pull-to-refresh, load-more and the response handlers. loadSignItems
 * reads both when it sends a request, and its handler reads page again when the reply arrives to
 * decide whether to replace or append.
 */
package com.sylefen.saas_reconfiguration.modules.project.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassUserSignVo;
import com.sylefen.saas_reconfiguration.modules.project.view.CalendarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * 签到人员统计Fragment
 */
public final class SignInStatisticsFragment extends BaseRequestFragment implements View.OnClickListener {

    /**
     * Read from the "classId" argument; it stays 0 when the fragment has no arguments.
     */
    private long classId;
    private SignInStatisticsAdapter adapter;
    private XListView listView;

    /**
     * One-based page index. Refresh and date changes reset it to 1, load-more raises it before the
     * request, and a failed request lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * The adapter is built on this exact list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ClassUserSignVo> signItems = new ArrayList<>();

    TextView monthLabel; // 当前月标签
    private ImageView todayButton; // 快速定位今天日期按钮
    CalendarView calendarView; // 日历
    TextView dateLabel; // 当前选择日期标签
    private TextView emptyText;//缺省文字

    public DateTime selectedDate = new DateTime(); // 日历上选中的日期,需要与正在向服务器请求或已经请求完毕的数据日期保持同步,用以唯一确定分页加载的数据
    /**
     * Marked dates parsed from the server; CalendarMonthGrid matches them against the yyyyMMdd
     * strings it builds for each cell.
     */
    List<String> signedDates;

    @Override
    protected int getLayoutId() {
        return R.layout.sign_in_person_statistical_fragment;
    }

    @Override
    protected void initViews() {
        if (arguments != null) {
            classId = arguments.getLong("classId");
        }


        // 签到列表
        listView = (XListView) findView(R.id.mListView);
        // The header holding the calendar is added to the list, so the calendar scrolls away
        // together with the records.
        View lvHead = getLayoutInflater().inflate(R.layout.lv_sign_in_person_statistical_head, null);

        monthLabel = (TextView) lvHead.findViewById(R.id.mTvSelectMonth); // 当前月标签
        todayButton = (ImageView) lvHead.findViewById(R.id.mIvNow); // 快速定位今天日期按钮
        todayButton.setOnClickListener(this);
        calendarView = (CalendarView) lvHead.findViewById(R.id.mCalendarView); // 日历
        dateLabel = (TextView) lvHead.findViewById(R.id.mTvSelectTime); // 当前选择日期标签
        emptyText = (TextView) lvHead.findViewById(R.id.mTvNotData);//缺省文字
        dateLabel.setOnClickListener(this);

        // 将头部添加到ListView里面去
        listView.addHeaderView(lvHead);

        /*************** listView相关 ***************/
        adapter = new SignInStatisticsAdapter(context, signItems);
        listView.setAdapter(adapter);
        // Load-more stays off until a reply returns a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh reloads the first page for the current selectedDate.
                page = 1;
                loadSignItems();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; onFailure rolls it back, so a failed
                // load-more can be retried for the same page.
                page++;
                loadSignItems();
            }
        });

    }


    @Override
    protected void loadData() {
        // The dialog is closed either by onFailure below or by the loadSignItems handlers after a
        // successful date fetch.
        showLoadingDialog();

        // 获取日历上需要标记的日期
        ApiClient.queryUserSignDate(classId, new PagedJsonCallback() {

            @Override
            public void onSuccess(String result, int totalPages, String ex) {
                signedDates = JsonUtils.fromJsonArray(result, String[].class);
                // Resets to now, so the calendar opens on today's month with today highlighted.
                selectedDate = new DateTime();
                // The same DateTime serves as both the month shown and the selected day.
                calendarView.setData(selectedDate, signedDates,
                        new CalendarView.DateChangeListener() {
                            @Override
                            public void onDateSelected(DateTime date) {
                                // selectedDate is updated before loadSignItems runs because the
                                // request reads it; page goes back to 1 so the previous day's rows
                                // are replaced.
                                selectedDate = date;
                                dateLabel.setText(selectedDate.toString("yyyy.MM.dd EEEE",
                                        Locale.CHINESE));
                                showLoadingDialog();
                                page = 1;
                                loadSignItems();
                            }

                            @Override
                            public void onMonthChanged(DateTime month) {
                                monthLabel.setText(month.toString("yyyy年MM月"));
                            }
                        });

                monthLabel.setText(selectedDate.toString("yyyy年MM月"));
                dateLabel
                        .setText(selectedDate.toString("yyyy.MM.dd EEEE", Locale.CHINESE));

                // Loads the first page of records for today.
                loadSignItems();
            }

            @Override
            public void onFailure(int errorType, String ex) {
                showToast(ex);
                MessageHelper.dismissLoadingDialog();
            }
        });
    }

    /**
     * 分页加载所选日期的签到记录
     */
    void loadSignItems() {
        // Sent in the same yyyyMMdd form the calendar uses for its marks.
        String selectedDateStr = selectedDate.toString("yyyyMMdd");
        ApiClient.queryUserSignDetail(classId, selectedDateStr, page, pageSize,
                new PagedJsonCallback() {

                    @Override
                    public void onSuccess(String result, int totalPage, String ex) {
                        // Checks the page field as it stands when the reply arrives: page 1
                        // replaces the list, any later page appends to it.
                        if (page == 1) {
                            signItems.clear();
                        }
                        List<ClassUserSignVo> datas = JsonUtils.fromJsonArray(result,
                                ClassUserSignVo[].class);
                        // With pageSize 10, a reply of 7 rows turns load-more off. A reply of
                        // exactly 10 leaves it on, and a later reply of 0 rows then turns it off.
                        if (datas.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        signItems.addAll(datas);
                        adapter.notifyDataSetChanged();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageHelper.dismissLoadingDialog();

                        // The empty hint depends on the whole merged list, not only on this page.
                        if (AppUtils.isCollectionEmpty(signItems)) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(int errorType, String ex) {
                        // Only a load-more raised the page, so page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        showToast(ex);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageHelper.dismissLoadingDialog();

                        if (AppUtils.isCollectionEmpty(signItems)) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }

                    }
                });
    }

    // ****************************** 实现OnClickListener ******************************

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvNow) {// 快速定位今天按钮
            // CalendarView.setSelectedDate reports the date back through the listener installed in
            // loadData, which updates the labels and reloads page 1. Before that listener exists,
            // only the calendar highlight moves.
            calendarView.setSelectedDate(new DateTime());

        }
    }

    // ****************************** 签到列表adapter ******************************

    private final class SignInStatisticsAdapter extends CommonAdapter {

        public SignInStatisticsAdapter(Context context, List<ClassUserSignVo> list) {
            super(context, list, R.layout.lv_sign_in_person_statistical_item);
        }

        @Override
        protected void bindItem(ViewHolder holder, Object item, int position) {
            ClassUserSignVo signVo = (ClassUserSignVo) item;

            TextView signInNameTv = (TextView) holder.findView(R.id.mTvSignInName);
            TextView signInTimeTv = (TextView) holder.findView(R.id.mTvTime);
            TextView signInStateTv = (TextView) holder.findView(R.id.mTvSignState);

            signInNameTv.setText(signVo.getSignName());
            signInTimeTv.setText(TimeUtils.formatDateTime(signVo.getSignTime()));
            // Sign state 1 is drawn in grey and state 2 in red; the text is set to empty in both
            // cases.
            if (signVo.getSignState() == 1) {
                signInStateTv.setText("");
                signInStateTv.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
            } else if (signVo.getSignState() == 2) {
                signInStateTv.setText("");
                signInStateTv.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
            }


        }

    }

}
