/*
 * Shows a paged list of courses for one ability level item and opens a course's detail page when a
 * row is tapped. The intent picks one of two modes. In the first, courses load directly for the
 * given itemId. When comLevel is 2, a first request fetches the comprehensive-ability results and
 * fills a horizontal picker, and the picked entry supplies the itemId. Every page load goes
 * through loadCourses, which reads the shared itemId and pageIndex, then chains a request for the
 * level item's exercise and stores it in exam for the exercise icon's click handler.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpSimResultComVo;
import com.sylefen.saas_reconfiguration.v4.view.HorizontalPickerView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_HorizontalPickerView_Second;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 模型能力、综合能力对应课程列表
 */
public class AbilityCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 若是对综合的点击还会包含选择综合能力的选择器，对模型能力的点击则只有课程的列表
     */
    private boolean isComLevelTwo = false;

    /**
     * Read only by the retry button, which forwards it to the evaluation detail screen; it is
     * never sent with a course request.
     */
    private long cpId;
    /**
     * Level item whose courses are requested; it starts from the intent and, in comprehensive
     * mode, is replaced by the picked entry's getLevelItemId.
     */
    long itemId;
    /**
     * Sent to queryModelResult to fetch the picker entries, so it matters only in comprehensive
     * mode.
     */
    private long resultId;
    /**
     * Next page to request, starting at 1. loadCourses advances it only after a full page. Any
     * reset to 1 makes the next successful load replace the list rather than append to it.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size and also used as the threshold for more pages: a reply with 10 or more
     * items turns pull-to-load-more on.
     */
    private static final int pageSize = 10;

    @BindView(id = R.id.mNormalHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mListView)
    private XListView listView;
    @BindView(id = R.id.mBtnRetry)
    private Button retryButton;
    @BindView(id = R.id.mHorizontalPickerView)
    V4_HorizontalPickerView_Second horizontalPicker;
    @BindView(id = R.id.mLayoutPicker)
    LinearLayout pickerLayout;
    @BindView(id = R.id.mIvExercise)
    ImageView exerciseIcon;
    /**
     * Exercise of the current level item, set after each successful page load and null before
     * that; the icon is hidden while this is null or has id 0.
     */
    ExamActivityBean exam;

    private CourseItemAdapter courseAdapter;
    /**
     * Index into comResults of the picker entry in use; -1 until the picker has been filled.
     */
    int selectedIndex = -1;
    /**
     * Picker entries, added in the same order as the picker items, so a picker index maps straight
     * to an entry here.
     */
    List<CpSimResultComVo> comResults = new ArrayList<>();
    /**
     * Backing list shared with courseAdapter; it is only cleared and refilled in place, so the
     * adapter keeps reading the same instance.
     */
    private List<CourseItemBean> courseItems = new ArrayList<>();

    @Override
    public final void setLayout() {
        setContentView(R.layout.act_ablility_course);
    }

    @Override
    public final void initData() {
        super.initData();
        Intent intent = getIntent();
        // Any comLevel other than 2, including a missing extra (read as 0), keeps model mode with
        // no picker.
        isComLevelTwo = intent.getIntExtra("comLevel", 0) == 2;
        // A missing id extra is read as 0 and is then sent to the server unchanged.
        itemId = intent.getLongExtra("itemId", 0);
        resultId = intent.getLongExtra("resultId", 0);
        cpId = intent.getLongExtra("cpId", 0);
    }

    @Override
    public final void initView() {
        super.initView();

        header.setTitleAndListener("能力课程", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        exerciseIcon.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        BackgroundTinter.setFillColor(retryButton, ThemeUtils.getThemeColor());

        // Switching entries resets paging and empties the list at once, so courses of the previous
        // entry are not shown while the new page loads.
        horizontalPicker.setOnItemClickListener(new HorizontalPickerView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                selectedIndex = index;
                pageIndex = 1;
                courseItems.clear();
                courseAdapter.notifyDataSetChanged();
                itemId = comResults.get(selectedIndex).getLevelItemId();
                showLoading();
                loadCourses();
            }
        });

        // Refresh restarts at page 1, so loadCourses replaces the list on success. Load-more keeps
        // the pageIndex that the last full page already advanced.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadCourses();
            }

            @Override
            public void onLoadMore() {
                loadCourses();
            }
        });

        courseAdapter = new CourseItemAdapter(context, courseItems);
        listView.setAdapter(courseAdapter);
        // Load-more stays off until a page comes back full.
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Header rows count toward position, so they are subtracted; taps on header or
                // footer rows fall outside courseItems and are ignored.
                position = position - listView.getHeaderViewsCount();
                if (position < 0 || position >= courseItems.size()) {
                    return;
                }

                showLoading();
                // The course is looked up by id first, and the reply body is parsed as the id
                // passed to the detail page. A reply that is not a number shows a retry toast
                // instead of opening the page.
                ApiClient.queryCourseById(courseItems.get(position).getCourseId(),
                        new JsonCallback() {
                            @Override
                            public void onSuccess(String resp) {
                                super.onSuccess(resp);
                                dismissLoading();

                                try {
                                    Intent intent = new Intent(context, CourseInfoActivity.class);
                                    intent.putExtra("courseId", Long.parseLong(resp));
                                    intent.putExtra("flag", "study");

                                    startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MessageHelper.showToast(AbilityCourseActivity.this, "无法查看课程，请重试");
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                dismissLoading();
                                MessageHelper.showToast(AbilityCourseActivity.this, strMsg);
                            }
                        });
            }
        });

        // This indicator is dismissed by the exercise request that loadCourses chains, or by
        // whichever request fails first.
        showLoading();

        if (!isComLevelTwo) {
            // 模型能力
            pickerLayout.setVisibility(View.GONE);
            loadCourses();

        } else {
            // 综合能力
            pickerLayout.setVisibility(View.VISIBLE);
            // If the result has no entries, the picker is hidden again and courses load for the
            // itemId from the intent.
            ApiClient.queryModelResult(resultId, new JsonCallback() {
                @Override
                public void onSuccess(JSONArray response) {
                    super.onSuccess(response);

                    comResults.addAll(JsonUtils.fromJsonArray(response.toString(), CpSimResultComVo[].class));

                    if (comResults.isEmpty()) {
                        pickerLayout.setVisibility(View.GONE);
                        loadCourses();
                    } else {
                        // 初始化选择器
                        for (int i = 0; i < comResults.size(); i++) {
                            String text = comResults.get(i).getName();
                            String required = "";
                            if (comResults.get(i).getLevelIsCompulsory() == 1) {
                                required = "(必修)";
                            } else if (comResults.get(i).getLevelIsCompulsory() == 2) {
                                required = "(选修)";
                            }

                            if (TextUtils.isEmpty(required)) {
                                horizontalPicker.addItem(text);
                            } else {
                                horizontalPicker.addItem(new String[]{
                                        text, required
                                });
                            }
                        }

                        // The first entry is selected by default, and its level item is loaded.
                        selectedIndex = 0;
                        pickerLayout.setVisibility(View.VISIBLE);
                        horizontalPicker.selectItem(selectedIndex, false);
                        itemId = comResults.get(selectedIndex).getLevelItemId();
                        loadCourses();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    dismissLoading();
                    MessageHelper.showToast(AbilityCourseActivity.this, strMsg);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mBtnRetry:
                Intent intent = new Intent(context, EvaluationDetailActivity.class);
                intent.putExtra("cpId", cpId);
                startActivity(intent);
                break;

            case R.id.mIvExercise:
                Intent intent2 = new Intent(context, TaskAndClassDetailActivity.class);
                // examType is 2 for an exam and 3 otherwise. It is passed together with fromWhere
                // 5 and the exercise's id and name.
                intent2.putExtra("examType", exam.isExam() ? 2 : 3);
                intent2.putExtra("objId", exam.getId());
                intent2.putExtra("fromWhere", 5);
                intent2.putExtra("examTitle", exam.getName());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen returns; the guard skips this while the adapter
        // does not exist yet.
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests page pageIndex of courses for itemId and merges it into courseItems. For example, a
     * first reply of 10 items gives 10 rows, pageIndex 2 and load-more on. A second reply of 4
     * items gives 14 rows; pageIndex stays 2 and load-more turns off.
     */
    final void loadCourses() {
        ApiClient.queryCpqLevelPage(itemId, pageIndex, pageSize, new JsonCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                List<CourseItemBean> list = JsonUtils.fromJsonArray(response.toString(), CourseItemBean[].class);

                // Page 1 replaces the list, which covers both refresh and picker switches.
                if (pageIndex == 1) {
                    courseItems.clear();
                }
                if (list.size() >= pageSize) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                courseItems.addAll(list);
                courseAdapter.notifyDataSetChanged();

                // With no rows, an empty-state picture is shown as the list background; otherwise
                // the background is cleared.
                if (courseItems.isEmpty()) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }

                // The exercise is fetched only after a successful page. Its onFinish dismisses the
                // loading indicator on success and on failure, so the indicator stays up until
                // this second request ends.
                ApiClient.queryCpqLevelItem(itemId, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        super.onSuccess(object);

                        exam = JsonUtils.fromJson2(object.toString(), ExamActivityBean.class);
                        // A missing exercise or an id of 0 hides the icon, so its click handler is
                        // not reachable without an exam.
                        exerciseIcon.setVisibility(exam == null || exam.getId() == 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        MessageHelper.showToast(AbilityCourseActivity.this, strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissLoading();
                MessageHelper.showToast(AbilityCourseActivity.this, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

}
