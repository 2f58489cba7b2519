/*
 * Shows a paged list of courses filtered by an outer competency, a chosen sub-competency and a
 * chosen column, and in pick mode hands the checked courses back to the caller. initViews reads
 * the intent extras, builds the list adapter, puts an extra first entry in the competency list,
 * and fills both a horizontal competency picker and a flexbox grid of matching tags. It then
 * requests the column list and fills a second picker. Every course query passes competencyId,
 * selectedCompetencyId, selectedColumnId and pageIndex to ApiClient.queryComyArticles. The pickers
 * and pull-to-refresh reset pageIndex to 1, and each successful callback advances it. widgetClick
 * and refreshTabStyles keep the tag grid in step with the competency picker.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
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
import com.sylefen.saas_reconfiguration.modules.study.bean.SubCompetency4SearchLsVo;
import com.sylefen.saas_reconfiguration.statistics.EventReporter;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_First;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_Second;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CourseListInTypeActivity extends BaseActivity {

    /**
     * Header whose title click scrolls the list to the top; in pick mode its right action returns
     * the checked courses.
     */
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mHorizontalPickerViewFirst)
    private V4_HorizontalPickerView_First competencyPicker;
    /**
     * Made visible only when there are more than five tags; tapping it opens allTypeLayout, the
     * overlay that holds the full tag grid.
     */
    @BindView(id = R.id.mIvShowAllType)
    private ImageView showAllTypeButton;
    @BindView(id = R.id.mLayoutAllType)
    private LinearLayout allTypeLayout;
    @BindView(id = R.id.mTvCourseCount)
    private TextView courseCountView;
    /**
     * Holds one inflated tag per competency entry, added in the same order as the picker items, so
     * a tag's position equals its picker position.
     */
    @BindView(id = R.id.mFlexboxLayout)
    private FlexboxLayout tagContainer;

    @BindView(id = R.id.mHorizontalPickerViewSecond)
    V4_HorizontalPickerView_Second columnPicker;

    @BindView(id = R.id.mListView)
    XListView listView;
    /**
     * Created in initViews; every query callback below notifies it after changing courseList.
     */
    CourseAdapter courseAdapter;
    /**
     * Shared backing list for the adapter: a page-1 response replaces its contents, and later
     * pages are appended.
     */
    ArrayList<CourseItemBean> courseList = new ArrayList<>();

    //课程选择
    private boolean pickMode = false;
    /**
     * Seeded from the pick_course_vo extra and handed to the adapter as its initial selection. The
     * header's right click replaces it with the adapter's current selection.
     */
    private List<CourseItemBean> pickedCourses = new ArrayList<>();

    /**
     * 当前页码
     */
    int pageIndex = 1;

    /**
     * Tag text views, index-aligned with competencyList after the first entry is inserted;
     * widgetClick and refreshTabStyles rely on this alignment.
     */
    private List<TextView> tabViews;
    /**
     * Taken from the intent extras and changed in place by inserting an extra entry at position 0.
     */
    private List<SubCompetency4SearchLsVo> competencyList;
    /**
     * Outer competency id from the extras (0 when absent); it is sent unchanged with every course
     * query.
     */
    long competencyId;
    /**
     * 0 while picker position 0 is selected, otherwise the id of the competency at the selected
     * position.
     */
    long selectedCompetencyId;
    /**
     * Stays 0 until a column is chosen from the column picker.
     */
    long selectedColumnId;
    /**
     * Filled by the column request's success callback and read by the column picker's click
     * listener.
     */
    List<NewColumnVo> columnList;

    /**
     * Builds the launch intent. index is a position in the picker, which counts the entry inserted
     * at 0, so index 1 selects element 0 of the passed list and index 0 selects the inserted
     * entry. The pick_mode and pick_course_vo extras are not set here.
     */
    public static Intent createIntent(Context context, ArrayList<SubCompetency4SearchLsVo> competencyList,
                                      long competencyId, int index, String title) {
        Intent intent = new Intent(context, CourseListInTypeActivity.class);
        intent.putExtra("competencyList", competencyList);
        intent.putExtra("competencyId", competencyId);
        intent.putExtra("index", index);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public final void setLayout() {
        setContentView(R.layout.course_list_in_type_activity);
    }

    @Override
    public final void initViews() {
        super.initViews();

        Bundle extras = getIntent().getExtras();
        // Pick-mode values are read before the adapter is created, so the adapter starts with the
        // previously checked courses already selected.
        if (extras != null) {
            pickMode = extras.getBoolean("pick_mode", false);
            if (extras.containsKey("pick_course_vo")) {
                CoursePickUtilsVo pickedVo = (CoursePickUtilsVo) extras.getSerializable("pick_course_vo");
                if (pickedVo != null && pickedVo.getCheckedCourseList() != null) {
                    pickedCourses.addAll(pickedVo.getCheckedCourseList());
                }
            }
        }
        // Unchecked cast of the serializable ArrayList that createIntent stores under this key.
        competencyList = (List<SubCompetency4SearchLsVo>) extras.get("competencyList");
        competencyId = extras.getLong("competencyId", 0);
        final String title = extras.getString("title");
        final int index = extras.getInt("index");

        // The right text is null outside pick mode. On a right click the adapter's selection is
        // returned with RESULT_OK under pick_course_vo, the same key read at startup, so a caller
        // can pass the result back in on a later launch.
        headerView.setTitleWithRightText(title, pickMode ? "" : null, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                CourseListInTypeActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                pickedCourses.clear();
                pickedCourses.addAll(courseAdapter.selectedCourses);
                CourseListInTypeActivity.this.setResult(Activity.RESULT_OK,
                        new Intent().putExtra("pick_course_vo", new CoursePickUtilsVo(pickedCourses)));
                CourseListInTypeActivity.this.finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                AppUtils.scrollListToTop(listView);
            }
        });

        // init list
        courseAdapter = new CourseAdapter(this, courseList);
        courseAdapter.showFirstDivider = true;
        // The selection is enabled only in pick mode and starts from pickedCourses.
        if (pickMode) {
            courseAdapter.enableSelection(pickedCourses);
        }
        listView.setAdapter(courseAdapter);
        // 分页加载
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                ApiClient.queryComyArticles(competencyId, selectedCompetencyId, selectedColumnId, pageIndex,
                        new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String data, int totalRecords, String otherData) {
                                dismissLoading();
                                List<CourseItemBean> newList = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                                // A response of 10 or more items counts as a full page: pageIndex
                                // is advanced and load-more stays on. Anything shorter turns
                                // load-more off. For example, a refresh that returns 10 items sets
                                // pageIndex to 2; a following load of 4 items grows the list to
                                // 14, leaves pageIndex at 2 and disables load-more.
                                if (pageIndex == 1) {
                                    courseList.clear();
                                }
                                if (newList.size() >= 10) {
                                    pageIndex++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                courseList.addAll(newList);
                                courseAdapter.notifyDataSetChanged();
                                listView.stopRefresh();
                                listView.stopLoadMore();

                                // Shows the empty-state drawable as the list background when no
                                // courses remain, and clears it otherwise.
                                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R
                                        .drawable.none);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                dismissLoading();
                                MessageHelper.showToast(CourseListInTypeActivity.this, errorMessage);
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R
                                        .drawable.none);
                            }
                        });
            }

            @Override
            public void onLoadMore() {
                // pageIndex is not reset here, so this fetches the page after the last full one.
                // After a short page, load-more is disabled and this is not reached again until a
                // reset.
                ApiClient.queryComyArticles(competencyId, selectedCompetencyId, selectedColumnId, pageIndex,
                        new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String data, int totalRecords, String otherData) {
                                dismissLoading();
                                List<CourseItemBean> newList = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                                // Load-more reaches page 1 only when the first page was full, so
                                // in practice this branch only clears the list when refresh and
                                // load-more overlap.
                                if (pageIndex == 1) {
                                    courseList.clear();
                                }
                                if (newList.size() >= 10) {
                                    pageIndex++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                courseList.addAll(newList);
                                courseAdapter.notifyDataSetChanged();
                                listView.stopRefresh();
                                listView.stopLoadMore();

                                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R
                                        .drawable.none);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                dismissLoading();
                                MessageHelper.showToast(CourseListInTypeActivity.this, errorMessage);
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R
                                        .drawable.none);
                            }
                        });
            }
        });

        //tab分类
        if (competencyList == null || competencyList.isEmpty()) {
            // With no competencies the activity closes here, before the pickers and tags are set
            // up; the list listener above has already been attached.
            MessageHelper.showToast(this, "");
            finish();
            return;
        }
        // Clicks on this activity's views are routed to widgetClick.
        showAllTypeButton.setOnClickListener(this);
        findViewById(R.id.mIvClose).setOnClickListener(this);

        // Any touch on the scroll view closes the tag overlay. Returning true consumes the event,
        // so the scroll view itself does not receive it.
        findViewById(R.id.mScrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllTypeList();
                return true;
            }
        });

        // Builds the entry that is inserted at position 0. Its id comes from the first
        // competency's parent model id, or 0 when that is empty. This id is never sent, because
        // picker position 0 always maps selectedCompetencyId to 0.
        SubCompetency4SearchLsVo allType = new SubCompetency4SearchLsVo();
        if (competencyList.size() > 0) {
            String parentModelId = competencyList.get(0).getParentModelId();
            allType.setCompetencyId(AppUtils.isNullOrEmpty(parentModelId) ? 0 : Long.valueOf(parentModelId));
        }
        allType.setCompetencyName("");
        // Inserting at 0 shifts every real competency one position to the right, which is why
        // createIntent's index counts this entry.
        competencyList.add(0, allType);

        competencyPicker.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A new competency always restarts at page 1, so the callback replaces the list
                // instead of appending.
                pageIndex = 1;
                selectedCompetencyId = pos == 0 ? 0 : competencyList.get(pos).getCompetencyId();
                CourseListInTypeActivity.this.showLoading();
                // Restyles the tags at once so the grid shows the new selection before the request
                // returns.
                refreshTabStyles();
                ApiClient.queryComyArticles(competencyId, selectedCompetencyId, selectedColumnId, pageIndex,
                        new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String data, int totalRecords, String otherData) {
                                dismissLoading();
                                List<CourseItemBean> newList = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                                if (pageIndex == 1) {
                                    courseList.clear();
                                }
                                if (newList.size() >= 10) {
                                    pageIndex++;
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                courseList.addAll(newList);
                                courseAdapter.notifyDataSetChanged();
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R
                                        .drawable.none);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                dismissLoading();
                                MessageHelper.showToast(CourseListInTypeActivity.this, errorMessage);
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R
                                        .drawable.none);
                            }
                        });
            }
        });
        // Items are added in list order, so a picker position is the same as the index into
        // competencyList.
        for (int i = 0, n = competencyList.size(); i < n; i++) {
            competencyPicker.addItems(competencyList.get(i).getCompetencyName());
        }
        competencyPicker.selectItem(index, false);
        // Applies the same position-to-id rule as the click listener, so the first query uses the
        // preselected competency.
        selectedCompetencyId = index == 0 ? 0 : competencyList.get(index).getCompetencyId();

        // tag
        if (competencyList != null && !competencyList.isEmpty()) {
            int tagLength = competencyList.size();
            // The count includes the inserted entry, so five real competencies give six tags and
            // show the button.
            if (tagLength > 5) {
                showAllTypeButton.setVisibility(View.VISIBLE);
            }
            courseCountView.setText(tagLength + ")");
            tabViews = new ArrayList<TextView>();
            for (int i = 0; i < tagLength; i++) {
                View tagLayout = getLayoutInflater().inflate(R.layout.all_course_activity_item, null);
                TextView tagName = ((TextView) tagLayout.findViewById(R.id.mTvItem));
                tagName.setText(competencyList.get(i).getCompetencyName());

                tagContainer.addView(tagLayout);
                tabViews.add(tagName);
                // Every tag shares the mTvItem id, so widgetClick tells them apart by their
                // position in tabViews.
                tagName.setOnClickListener(this);
            }
        }
        // refreshTabStyles reads tabViews, so it can only run once the grid is built.
        refreshTabStyles();

        //column
        showLoading();
        // Requests the columns. The column picker's listener is attached only after the columns
        // arrive, because it reads columnList.
        ApiClient.queryByReqParam("", new PagedJsonCallback() {
            @Override
            public void onSuccess(String data, int totalRecords, String otherData) {
                dismissLoading();
                columnList = JsonUtils.fromJsonArray(data, NewColumnVo[].class);
                columnPicker.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        CourseListInTypeActivity.this.showLoading();
                        // A column change also restarts at page 1; the competency selection is
                        // kept.
                        pageIndex = 1;
                        selectedColumnId = columnList.get(pos).getColumnId();
                        ApiClient.queryComyArticles(competencyId, selectedCompetencyId, selectedColumnId, pageIndex,
                                new PagedJsonCallback() {
                                    @Override
                                    public void onSuccess(String data, int totalRecords, String otherData) {
                                        dismissLoading();
                                        List<CourseItemBean> newList = JsonUtils.fromJsonArray(data, CourseItemBean[].class);
                                        if (pageIndex == 1) {
                                            courseList.clear();
                                        }
                                        if (newList.size() >= 10) {
                                            pageIndex++;
                                            listView.setPullLoadEnable(true);
                                        } else {
                                            listView.setPullLoadEnable(false);
                                        }
                                        courseList.addAll(newList);
                                        courseAdapter.notifyDataSetChanged();
                                        listView.stopRefresh();
                                        listView.stopLoadMore();
                                        listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R
                                                .drawable.none);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMessage) {
                                        dismissLoading();
                                        MessageHelper.showToast(CourseListInTypeActivity.this, errorMessage);
                                        listView.stopRefresh();
                                        listView.stopLoadMore();
                                        listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R
                                                .drawable.none);
                                    }
                                });
                    }
                });
                int n = columnList.size();
                for (int i = 0; i < n; i++) {
                    columnPicker.addItem(columnList.get(i).getColumnName());
                }
                // The first column is preselected only when at least one exists; otherwise
                // selectedColumnId stays 0.
                if (n > 0) {
                    columnPicker.selectItem(0, true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Without columns the list keeps whatever it has; only the spinners and the
                // background are updated.
                MessageHelper.showToast(CourseListInTypeActivity.this, errorMessage);
                dismissLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(courseList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R
                        .drawable.none);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.mIvShowAllType:
                EventReporter.reportEvent(this, "");
                // Opens the tag overlay if it is not already visible.
                if (allTypeLayout.getVisibility() != View.VISIBLE) {
                    allTypeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mIvClose:
                hideAllTypeList();
                break;
            case R.id.mTvItem:
                // View does not override equals, so indexOf finds the exact tag that was clicked.
                // A match drives the picker with selectItem(index, true) and then closes the
                // overlay.
                int index = tabViews.indexOf(v);
                if (index != -1) {
                    competencyPicker.selectItem(index, true);
                    hideAllTypeList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows each time the activity returns to the foreground; the check skips this
        // while the adapter is still unset.
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
    }

    private void hideAllTypeList() {
        allTypeLayout.setVisibility(View.GONE);
    }

    /**
     * Colours the tag at the picker's current position with the theme colour for both text and
     * stroke, and colours every other tag grey. Nothing changes when the picker reports -1. The
     * tag index is used as the picker position, which holds because both were filled in the same
     * order.
     */
    private void refreshTabStyles() {
        int currentIndex = competencyPicker.getCurrentCheckIndex();
        if (currentIndex != -1) {
            int tabViewCount = tabViews.size();
            for (int i = 0; i < tabViewCount; ++i) {
                TextView tabView = tabViews.get(i);
                if (i == currentIndex) {
                    tabView.setTextColor(ThemeUtils.getThemeColor());
                    BackgroundTinter.setStrokeColor(tabView, ThemeUtils.getThemeColor());
                } else {
                    tabView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.v4_text_666666));
                    BackgroundTinter.setStrokeColor(tabView, ContextCompat.getColor(tabView.getContext(), R.color.v4_sup_e5e5e5));
                }
            }
        }
    }
}
