/*
 * Lists courses by column for a request code passed in at launch. initView fetches the columns for
 * that code and adds each column's name as a tab in the horizontal picker. Picking a tab resets
 * paging and loads that column's courses through CourseTypeColumnCallback. That callback fills
 * courseItems, which the adapter shares, and advances pageIndex. Pull-down and pull-up in the list
 * reload or extend the column of the picker's currently checked tab.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Context;
import android.content.Intent;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.NewColumnVo;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Description: 课程形式页面
 */
public class CourseTypeActivity extends BaseActivity {
    /**
     * 头部view
     */
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mHorizontalPickerViewSecond)
    V4_HorizontalPickerView_Second pickerView;
    @BindView(id = R.id.mListView)
    XListView listView;

    CourseAdapter courseAdapter;
    /**
     * Request code taken from the launch intent and sent to queryByReqParam to get the columns.
     */
    private String requestCode;

    /**
     * 课程形式列表
     */
    List<NewColumnVo> columns;
    /**
     * Page of column courses to request next; it is reset to 1 on a tab pick or a pull-down, and
     * advanced by the column callback only after a full page.
     */
    int pageIndex = 1;
    /**
     * Backing list of the adapter; the column callback clears it on page 1 and appends every later
     * page.
     */
    ArrayList<CourseItemBean> courseItems = new ArrayList<>();

    @Override
    public final void setContentLayout() {
        setContentView(R.layout.course_type_activity);
    }

    /**
     * Opens this page with a header title and the request code for its columns, both passed as
     * string extras.
     */
    public static void start(Context context, String title, String reqcode) {
        Intent intent = new Intent(context, CourseTypeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("requestCode", reqcode);
        context.startActivity(intent);
    }

    @Override
    public final void initView() {
        super.initView();

        requestCode = getIntent().getStringExtra("requestCode");

        headerView.setTitleAndListener(getIntent().getStringExtra("title"), new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                AppUtils.scrollListToTop(listView);
            }
        });

        courseAdapter = new CourseAdapter(this, courseItems);
        // Draws a divider above the first course row as well.
        courseAdapter.showFirstDivider = true;
        listView.setAdapter(courseAdapter);
        // Load-more stays off until a page of at least 10 courses arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Uses columns, which is null until queryByReqParam succeeds. A pull before then,
                // or with no columns, only ends the refresh.
                if (columns == null || columns.isEmpty()) {
                    listView.stopRefresh();
                    return;
                }
                ApiClient.queryColumnCourses(columns.get(pickerView.getCurrentCheckIndex()).getColumnId() + "",
                                             pageIndex,
                                             new CourseTypeColumnCallback(CourseTypeActivity.this));
            }

            @Override
            public void onLoadMore() {
                // Requests the page that pageIndex points at; since the callback advances it only
                // after a full page, this is the next page not yet shown.
                ApiClient.queryColumnCourses(columns.get(pickerView.getCurrentCheckIndex()).getColumnId() + "",
                                             pageIndex,
                                             new CourseTypeColumnCallback(CourseTypeActivity.this));
            }
        });

        showLoading();
        // The loading view covers only the column request; each course request shows it again for
        // itself.
        ApiClient.queryByReqParam(requestCode, new PagedJsonCallback() {
            @Override
            public void onSuccess(String items, int totalNum, String params) {
                dismissLoading();
                columns = JsonUtils.fromJsonArray(items, NewColumnVo[].class);
                // The listener is set before any tab is added; each pick reloads page 1 for the
                // tab that is now checked.
                pickerView.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        showLoading();
                        pageIndex = 1;
                        ApiClient.queryColumnCourses(columns.get(pickerView.getCurrentCheckIndex()).getColumnId() + "",
                                                     pageIndex,
                                                     new CourseTypeColumnCallback(CourseTypeActivity.this));
                    }
                });

                // Tabs are added in the order of columns, so the picker's checked index is also an
                // index into columns.
                for (int i = 0, size = columns.size(); i < size; ++i) {
                    NewColumnVo column = columns.get(i);
                    pickerView.addItem(column.getColumnName());
                }
                // Selects the first tab when columns exist; with none, a toast says there is no
                // course type and the list stays empty.
                if (columns.size() > 0) {
                    pickerView.selectItem(0, true);
                } else {
                    MessageHelper.showToast(CourseTypeActivity.this, "暂无课程形式");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissLoading();
                MessageHelper.showToast(CourseTypeActivity.this, errorMessage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
    }
}
