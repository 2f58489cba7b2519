/*
 * Shows public courses grouped by competency class. On start it requests the class list, adds each
 * class name to a horizontal picker and selects the first entry. Picking a class loads page one of
 * that class's courses into a pull-to-refresh list. Refresh, load-more and picker requests all
 * share the page field and the same response handling, which clears the list only for page 1 and
 * appends otherwise. Tapping the header title scrolls the list to the top, and the right icon
 * opens AllCourseActivity for the class selected in the picker.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.text.TextUtils;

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
import com.sylefen.saas_reconfiguration.modules.study.bean.publicclass.CompetencyClassVo;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_Second;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 公开课
 */
public class PublicClassActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mListView)
    XListView listView;
    CourseAdapter adapter;
    /**
     * Rows shown by the adapter. Every course response clears this list only when page is 1 and
     * appends to it otherwise, so the adapter must keep working on this same instance.
     */
    ArrayList<CourseItemBean> courseList;
    @BindView(id = R.id.mHorizontalPickerViewSecond)
    V4_HorizontalPickerView_Second pickerView;
    /**
     * Null until the class request succeeds. Picker items are added in this list's order, so
     * pickerView.getCurrentCheckIndex() can index it directly.
     */
    List<CompetencyClassVo> competencyClassVos;
    /**
     * Page number sent with the next course request. It is reset to 1 by a refresh or a class pick
     * and raised by one after each page of 10 or more rows.
     */
    int page = 1;

    @Override
    public final void initContentView() {
        setContentView(R.layout.public_class_activity);
    }

    @Override
    public final void initView() {
        super.initView();
        // Callers may pass a title in the "title" extra; a missing or empty one falls back to the
        // default label.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "公开课";
        }
        headerView.setTitleWithRightImage(title, R.drawable.v4_pic_ranking_icon_select, new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                AppUtils.scrollListToTop(listView);
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // The class list is null before queryOrgUserList succeeds and may be empty
                // afterwards; without this guard get() would throw.
                if (competencyClassVos != null && !competencyClassVos.isEmpty()) {
                    Intent intent = new Intent(context, AllCourseActivity.class);
                    // Passes the whole selected class object to the next screen, cast to
                    // Serializable for the extra, under the key "CompetencyClassVo".
                    intent.putExtra("CompetencyClassVo", (Serializable) competencyClassVos.get(pickerView.getCurrentCheckIndex()));
                    startActivity(intent);
                }
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        courseList = new ArrayList<CourseItemBean>();
        adapter = new CourseAdapter(this, courseList);
        adapter.showFirstDivider = true;
        listView.setAdapter(adapter);
        // Load-more stays off until a response returns a full page, so onLoadMore can only run
        // after the class list is loaded and at least one course page has succeeded.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Before any classes are loaded there is nothing to refresh; stopping the
                // indicator here keeps it from spinning.
                if (competencyClassVos == null || competencyClassVos.isEmpty()) {
                    listView.stopRefresh();
                    return;
                }
                page = 1;
                ApiClient.queryCompanyClassPage("" + competencyClassVos.get(pickerView.getCurrentCheckIndex()).getId(), page, new PagedJsonCallback() {

                    @Override
                    public void onSuccess(String response, int totalPage, String msg) {
                        List<CourseItemBean> list = JsonUtils.fromJsonArray(response, CourseItemBean[].class);
                        // The page value is read when the response arrives, not when the request
                        // was sent. It is 1 after a refresh or a class pick, and only then are the
                        // old rows dropped.
                        if (page == 1) {
                            courseList.clear();
                        }
                        // Ten rows count as a full page. For example, page 1 returns 10 rows, so
                        // page becomes 2 and load-more is enabled; page 2 then returns 4 rows,
                        // which are appended, load-more is turned off and page stays 2.
                        if (list.size() >= 10) {
                            page++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        courseList.addAll(list);
                        adapter.notifyDataSetChanged();
                        MessageHelper.dismissLoadingDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // The empty-data image becomes the list background only when no rows
                        // remain; otherwise the "none" drawable replaces it.
                        listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // On failure the rows already shown are kept; the message is shown and
                        // both indicators and the loading dialog are closed.
                        MessageHelper.showToast(PublicClassActivity.this, errorMessage);
                        MessageHelper.dismissLoadingDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Same handling as onRefresh, but page is not reset, so this requests the page
                // after the last full one and appends the results.
                ApiClient.queryCompanyClassPage("" + competencyClassVos.get(pickerView.getCurrentCheckIndex()).getId(), page, new PagedJsonCallback() {

                    @Override
                    public void onSuccess(String response, int totalPage, String msg) {
                        List<CourseItemBean> list = JsonUtils.fromJsonArray(response, CourseItemBean[].class);
                        if (page == 1) {
                            courseList.clear();
                        }
                        if (list.size() >= 10) {
                            page++;
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        courseList.addAll(list);
                        adapter.notifyDataSetChanged();
                        MessageHelper.dismissLoadingDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        MessageHelper.showToast(PublicClassActivity.this, errorMessage);
                        MessageHelper.dismissLoadingDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                    }
                });
            }
        });
        // The loading dialog stays up until the class request returns, whether it succeeds or
        // fails.
        showLoading();
        ApiClient.queryOrgUserList(new PagedJsonCallback() {

            @Override
            public void onSuccess(String response, int totalPage, String msg) {
                dismissLoading();
                competencyClassVos = JsonUtils.fromJsonArray(response, CompetencyClassVo[].class);
                // Each pick shows the loading dialog and restarts at page 1. The course callback
                // closes the dialog through MessageHelper.dismissLoadingDialog.
                pickerView.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        showLoading();
                        page = 1;
                        // The class id is taken through the picker's current index, not the
                        // position argument, and is sent as a string.
                        ApiClient.queryCompanyClassPage("" + competencyClassVos.get(pickerView.getCurrentCheckIndex()).getId(), page, new PagedJsonCallback() {

                            @Override
                            public void onSuccess(String response, int totalPage, String msg) {
                                List<CourseItemBean> list = JsonUtils.fromJsonArray(response, CourseItemBean[].class);
                                if (page == 1) {
                                    courseList.clear();
                                }
                                if (list.size() >= 10) {
                                    page++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                courseList.addAll(list);
                                adapter.notifyDataSetChanged();
                                MessageHelper.dismissLoadingDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                MessageHelper.showToast(PublicClassActivity.this, errorMessage);
                                MessageHelper.dismissLoadingDialog();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                            }
                        });
                    }
                });
                int size = competencyClassVos.size();
                for (int i = 0; i < size; i++) {
                    pickerView.addItem(competencyClassVos.get(i).getName());
                }
                // With no classes nothing is selected, the list stays empty and a toast is shown;
                // onRefresh then returns at once.
                if (size > 0) {
                    pickerView.selectItem(0, true);
                } else {
                    MessageHelper.showToast(PublicClassActivity.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissLoading();
                MessageHelper.showToast(PublicClassActivity.this, errorMessage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created in initView, and this check skips the redraw if it has not been.
        // Rows are redrawn each time the screen returns to the front, for example after
        // AllCourseActivity.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
