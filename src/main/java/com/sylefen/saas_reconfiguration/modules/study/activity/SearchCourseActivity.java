/*
 * Searches courses by keyword within a chosen column. On start it loads the column list into a
 * horizontal picker and stores the first column's id. Each search sends the keyword, columnId and
 * page fields through searchCourses, which fills a pull-to-refresh list below a result header.
 * Submitting a keyword, refreshing or picking a column restarts at page 1, while load-more
 * continues from the stored page. When opened with pick_mode, rows become selectable and are
 * pre-checked from the incoming CoursePickUtilsVo, and the done button returns the selection as
 * the activity result.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImeActionHelper;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.NewColumnVo;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class SearchCourseActivity extends BaseActivity {

    @BindView(id = R.id.mEdtKeyword)
    private EditText keywordInput;
    @BindView(id = R.id.mTvDone)
    private TextView doneButton;
    @BindView(id = R.id.mV4_HorizontalPickerView_Second)
    V4_HorizontalPickerView_Second columnPickerView;
    @BindView(id = R.id.mViewDivider)
    private View divider;
    @BindView(id = R.id.mListView)
    private XListView listView;
    /**
     * Both views belong to the list header inflated in initView; every successful search makes the
     * result layout visible.
     */
    private View resultLayout;
    private TextView resultSizeText;

    private CourseAdapter adapter;
    private String keyword;
    /**
     * Id of the selected column, 0 until the columns load. searchCourses reads it at the moment
     * each request is sent.
     */
    long columnId;
    List<NewColumnVo> columns;

    private ArrayList<CourseItemBean> courseList = new ArrayList<CourseItemBean>();

    /** true为选择课程进入，false为正常进入 */
    private boolean pickMode = false;
    /**
     * Courses already picked when the screen opened. The adapter pre-selects them, and the done
     * button replaces them with the adapter's current selection.
     */
    private List<CourseItemBean> checkedCourses = new ArrayList<CourseItemBean>();

    @Override
    public final void initContentView() {
        setContentView(R.layout.search_course_activity);
    }

    @Override
    public final void initView() {
        super.initView();
        findViewById(R.id.mIvBack).setOnClickListener(this);
        doneButton.setOnClickListener(this);

        ImeActionHelper.setSearchAction(keywordInput, new ImeActionHelper.ImeActionCallback() {

            @Override
            public void onAction() {
                // The keyword is trimmed first. A blank keyword shows a toast and leaves the
                // previous keyword and results untouched.
                String keyword = SearchCourseActivity.this.keywordInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    MessageHelper.showToast(SearchCourseActivity.this, "请输入关键字");
                    return;
                }
                SearchCourseActivity.this.keyword = keyword;
                // The adapter also receives the keyword, alongside the activity field that
                // searchCourses sends.
                SearchCourseActivity.this.adapter.keyword = SearchCourseActivity.this.keyword;
                AppUtils.hideKeyboard((View) keywordInput);
                showLoading();
                // A new keyword restarts at page 1, so the first response clears the old rows.
                page = 1;
                searchCourses();
            }
        });

        AppUtils.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the screen stays in normal mode with nothing checked.
            pickMode = bundle.getBoolean("pick_mode", false);
            if (bundle.containsKey("pick_course_vo")) {
                CoursePickUtilsVo cpuv = (CoursePickUtilsVo) bundle.getSerializable("pick_course_vo");
                // Either the value object or its list may be null; in both cases checkedCourses
                // stays empty.
                if (cpuv != null && cpuv.getCheckedCourseList() != null) {
                    checkedCourses.addAll(cpuv.getCheckedCourseList());
                }
            }
        }

        adapter = new CourseAdapter(this, courseList);
        if (pickMode) {
            doneButton.setVisibility(View.VISIBLE);
            // Selection and the done button are enabled only in pick mode.
            adapter.enableSelection(checkedCourses);
        }
        View headView = getLayoutInflater().inflate(R.layout.search_result_head_big, null);
        resultLayout = headView.findViewById(R.id.mLayoutSearchResult);
        resultSizeText = (TextView) headView.findViewById(R.id.mTvSearchResultSize);
        // The header is added before setAdapter and marked not selectable, so taps on it are not
        // treated as item clicks.
        listView.addHeaderView(headView, null, false);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // With no keyword there is nothing to search, so a pull-to-refresh just closes its
                // indicator.
                if (TextUtils.isEmpty(keyword)) {
                    listView.stopRefresh();
                } else {
                    page = 1;
                    searchCourses();
                }
            }

            @Override
            public void onLoadMore() {
                searchCourses();
            }
        });
        showLoading();
        ApiClient.queryByReqParam("", new PagedJsonCallback() {

            @Override
            public void onSuccess(String response, int totalPage, String msg) {
                dismissLoading();
                columns = JsonUtils.fromJsonArray(response, NewColumnVo[].class);
                columnPickerView.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        showLoading();
                        page = 1;
                        // A pick takes the column id from the tapped position and searches page 1
                        // with the current keyword.
                        columnId = columns.get(position).getColumnId();
                        searchCourses();
                    }
                });
                for (int i = 0, size = columns.size(); i < size; i++) {
                    columnPickerView.addItem(columns.get(i).getColumnName());
                }
                if (columns.size() > 0) {
                    // The first column is selected with false, and columnId is set directly, so a
                    // keyword search made before any pick uses the first column.
                    columnPickerView.selectItem(0, false);
                    columnId = columns.get(0).getColumnId();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MessageHelper.showToast(SearchCourseActivity.this, errorMessage);
                dismissLoading();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvDone: {
                // The selection is replaced rather than merged, so courses deselected in the
                // adapter are left out of the returned result.
                checkedCourses.clear();
                checkedCourses.addAll(adapter.selectedCourses);
                setResult(RESULT_OK, new Intent().putExtra("pick_course_vo", new CoursePickUtilsVo(checkedCourses)));
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        AppUtils.hideKeyboard((View) keywordInput);
    }

    /**
     * Page number shared by every search trigger. It is reset to 1 for a new keyword, a refresh or
     * a column pick, and raised by one after each full page.
     */
    int page = 1;

    final void searchCourses() {
        ApiClient.queryColumnArticles(keyword, columnId, page, new PagedJsonCallback() {

            @Override
            public void onSuccess(String response, int totalPage, String msg) {
                List<CourseItemBean> list = JsonUtils.fromJsonArray(response, CourseItemBean[].class);
                resultLayout.setVisibility(View.VISIBLE);
                // The result header shows the totalPage value passed to the callback.
                resultSizeText.setText(String.valueOf(totalPage));
                if (page == 1) {
                    courseList.clear();
                }
                // Ten rows count as a full page. For example, 10 rows on page 1 make page 2 and
                // enable load-more, while 3 rows on a later page are appended and turn load-more
                // off.
                if (list.size() >= 10) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                // The column picker and divider are shown after the first successful search and
                // are never hidden again here.
                if (columnPickerView.getVisibility() != View.VISIBLE) {
                    columnPickerView.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
                courseList.addAll(list);
                adapter.notifyDataSetChanged();
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-data image is shown as the background only when the list holds no rows
                // after this response.
                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MessageHelper.showToast(SearchCourseActivity.this, errorMessage);
                // On failure the current rows stay; only the message, the loading dialog and the
                // list indicators are handled.
                MessageHelper.dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }
}
