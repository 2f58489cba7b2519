/*
 * Shows one course topic: a header with banner, name, description and teacher, above an expandable
 * list whose groups are stages and whose children are each stage's courses. initView first
 * requests the topic info. Only when that succeeds does it fill the header and request the first
 * page of stages. CourseThemeStagesCallback handles that page and writes into this activity's
 * stages, pageIndex and firstLoad fields. Courses are fetched lazily by loadStageCourses when a
 * stage group is expanded with no courses, or when the adapter asks for more, and are appended to
 * that stage's own course list.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.PullToRefreshView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.study.adapter.CourseThemeAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewCourseVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewStageVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalDetailVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * Description: 课程主题页面
 */
public class CourseThemeActivity extends BaseActivity {
    /**
     * 头部view
     */
    @BindView(id = R.id.mV4_HeaderView_Light)
    V4_HeaderView headerView;
    /**
     * Pull-to-refresh container around the stage list: a header pull reloads stages from page 1,
     * and a footer pull requests the next stage page.
     */
    @BindView(id = R.id.prv_refresh)
    PullToRefreshView refreshView;
    /**
     * 课程列表
     */
    @BindView(id = R.id.elv_data)
    ExpandableListView stageListView;
    /**
     * 头部视图
     */
    LinearLayout headerLayout;
    /**
     * Views of the inflated list header; they are assigned in initView and filled once the topic
     * info arrives.
     */
    ImageView bannerImage;
    TextView courseNameText;
    TextView courseDescText;
    LinearLayout teacherLayout;
    ImageView teacherAvatar;
    TextView teacherNameText;

    /**
     * Topic id read from the launch intent, 0 when the extra is absent; it is sent with every
     * request on this page.
     */
    long topicalId;

    /**
     * Null until queryTopicalInfo succeeds, so a teacher click before then does nothing.
     */
    NewTopicalDetailVo topicalDetail;

    /**
     * 阶段列表
     */
    List<NewStageVo> stages = new ArrayList<>();
    /**
     * The adapter reads the same stages list, so each change to stages or to a stage's course list
     * is followed by notifyDataSetChanged.
     */
    CourseThemeAdapter courseAdapter;
    /**
     * Next stage page to request. It is set to 1 before a full reload; CourseThemeStagesCallback
     * clears stages when it sees 1, and advances this field after each successful page.
     */
    int pageIndex = 1;
    /**
     * Group whose courses were last requested. The course callback reads its own argument rather
     * than this field, so each response goes to the group it was requested for.
     */
    private int groupIndex = 0;
    /**
     * Cleared by the stage callback the first time stages arrive, so only that first load
     * auto-expands and loads group 0; later refreshes leave every group collapsed.
     */
    boolean firstLoad = true;

    @Override
    public final void setContentLayout() {
        setContentView(R.layout.act_course_theme);
    }

    /**
     * Opens this page for the given topic; the id travels as the "topicalId" long extra that
     * initView reads back.
     */
    public static void start(Context context, long topicalId) {
        Intent intent = new Intent(context, CourseThemeActivity.class);
        intent.putExtra("topicalId", topicalId);
        context.startActivity(intent);
    }

    @Override
    public final void initView() {
        topicalId = getIntent().getLongExtra("topicalId", 0);

        headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // Tapping the title scrolls the stage list back to its top.
                AppUtils.scrollListToTop(stageListView);
            }
        });

        // The header is inflated without a parent and added as a non-selectable header above the
        // stage groups.
        final View header = LayoutInflater.from(this).inflate(R.layout.act_course_theme_header, null);
        headerLayout = (LinearLayout) header.findViewById(R.id.ll_header);
        bannerImage = (ImageView) header.findViewById(R.id.iv_banner);
        courseNameText = (TextView) header.findViewById(R.id.tv_course_name);
        courseDescText = (TextView) header.findViewById(R.id.tv_course_desc);
        teacherLayout = (LinearLayout) header.findViewById(R.id.ll_avatar);
        teacherAvatar = (ImageView) header.findViewById(R.id.iv_avatar);
        teacherNameText = (TextView) header.findViewById(R.id.tv_name);

        // The activity itself is the listener; widgetClick recognises this view and opens the
        // teacher page.
        teacherLayout.setOnClickListener(this);

        stageListView.addHeaderView(header, null, false);
        courseAdapter = new CourseThemeAdapter(
            CourseThemeActivity.this,
            stages,
            new CourseThemeAdapter.CourseClickListener() {
                @Override
                public void onCourseClick(int groupPos, int childPos) {
                    // The course is looked up through the adapter by group and child position, and
                    // its string id is parsed to a long for the detail page's "courseId" extra.
                    NewCourseVo courseVo = ((NewCourseVo) courseAdapter.getChild(groupPos, childPos));
                    Intent intent = new Intent(CourseThemeActivity.this, CourseInfoActivity.class);
                    intent.putExtra("courseId", Long.parseLong(courseVo.getCourseId()));
                    intent.putExtra("flag", "themecourse");
                    startActivity(intent);
                }

                @Override
                public void onLoadMore(int groupPosition) {
                    // The adapter's load-more for a group fetches the next course page of that
                    // stage; loadStageCourses dismisses the loading view when its request
                    // finishes.
                    showLoading();
                    loadStageCourses(groupPosition);
                }
            }
        );
        stageListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so expanding and collapsing are done here by
                // hand. Expanding a stage whose course list is still empty requests its first
                // course page; a stage that already holds courses is only shown again.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                    //加载数据
                    NewStageVo stageVo = stages.get(groupPosition);
                    if (stageVo == null) {
                        return true;
                    }
                    if (stageVo.getCourseLs().isEmpty()) {
                        showLoading();
                        loadStageCourses(groupPosition);
                    }
                }
                return true;
            }
        });
        stageListView.setAdapter(courseAdapter);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so the callback clears the old stages instead of
                // appending to them.
                pageIndex = 1;
                ApiClient.queryTopicalPage(topicalId, pageIndex, new CourseThemeStagesCallback(CourseThemeActivity.this));
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onLoadMore() {
                // Uses pageIndex as the last successful stage page left it, which is the next
                // page.
                ApiClient.queryTopicalPage(topicalId, pageIndex, new CourseThemeStagesCallback(CourseThemeActivity.this));
            }
        });
        // The footer stays off until a stage page returns at least 10 stages.
        refreshView.setEnableFoot(false);

        showLoading();
        ApiClient.queryTopicalInfo(topicalId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // Keeps the parsed detail for the title, the header views and the later teacher
                // lookup.
                topicalDetail = JsonUtils.fromJson2(response.toString(), NewTopicalDetailVo.class);

                // Column type 1 gets the topic-detail title; any other value gets the
                // column-detail title.
                headerView.setTitle(topicalDetail.getTopicalColumnType() == 1 ? "主题详情" : "栏目详情");

                String title = topicalDetail.getTopicalName();
                String desc = topicalDetail.getDescription();
                String teacherName = topicalDetail.getTeacherName();
                ImageLoader.loadImage(bannerImage, topicalDetail.getDetailIconUrl());

                //主题名称
                if (TextUtils.isEmpty(title)) {
                    courseNameText.setVisibility(View.GONE);
                } else {
                    courseNameText.setText(title);
                    courseNameText.setVisibility(View.VISIBLE);
                }
                //简介
                if (TextUtils.isEmpty(desc)) {
                    courseDescText.setVisibility(View.GONE);
                } else {
                    courseDescText.setText(desc);
                    courseDescText.setVisibility(View.VISIBLE);
                }
                //老师
                if (TextUtils.isEmpty(teacherName)) {
                    teacherLayout.setVisibility(View.GONE);
                } else {
                    teacherNameText.setText(teacherName);
                    ImageLoader.loadAvatar(teacherAvatar, topicalDetail.getTeacherHead(), topicalDetail.getTeacherSex());
                    teacherLayout.setVisibility(View.VISIBLE);
                }
                // The header layout is made visible only after all of its parts have been filled.
                headerLayout.setVisibility(View.VISIBLE);

                // Stages are requested only after the topic info succeeded; if that request fails,
                // the loading view is dismissed, a toast is shown and the list stays empty.
                ApiClient.queryTopicalPage(topicalId, pageIndex, new CourseThemeStagesCallback(CourseThemeActivity.this));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                dismissLoading();

                MessageHelper.showToast(CourseThemeActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == teacherLayout) {
            if (topicalDetail == null) {
                return;
            }

            // A loading dialog covers the teacher lookup; it is dismissed in onFinish, while
            // onSuccess opens the teacher page with the parsed teacher.
            MessageHelper.showLoadingDialog(CourseThemeActivity.this,
                                            getString(R.string.loading_tips));

            // The teacher id is sent as a string by concatenating it with an empty string.
            ApiClient.queryTeacherById(topicalDetail.getTeacherId() + "", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    TeacherDetailInfoActivity.start(context, JsonUtils.fromJson2(response.toString(), TeacherVo.class));
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    super.onFailure(errorCode, errorMessage);
                    MessageHelper.showToast(CourseThemeActivity.this, errorMessage);
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                    MessageHelper.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Requests the next course page of one stage and appends it to that stage's course list.
     * Callers show the loading view first, and this method's callback dismisses it in onFinish. A
     * null stage entry stops here with a toast.
     */
    void loadStageCourses(final int groupPosition) {
        groupIndex = groupPosition;
        NewStageVo stageVo = stages.get(groupPosition);
        if (stageVo == null) {
            MessageHelper.showToast(CourseThemeActivity.this, "数据错误，请重试");
            MessageHelper.dismissLoadingDialog();
            return;
        }

        List<NewCourseVo> courses = stageVo.getCourseLs();
        int num = courses.size();
        // The page number is derived from the number of courses already loaded. Traces: num 0
        // gives 10/10 = 1 with no remainder, so page 1; num 10 gives page 2; num 15 gives 25/10 =
        // 2, and the remainder 5 adds one, so page 3.
        int pageNum = (num + 10) / 10;
        if ((num + 10) % 10 != 0) {
            pageNum += 1;
        }

        ApiClient.queryTopicalStagePage(
            topicalId,
            stageVo.getStageId(),
            pageNum,
            new JsonCallback() {
                @Override
                public void onSuccess(JSONArray response) {
                    super.onSuccess(response);

                    // A response is dropped when its group was collapsed while waiting, so the
                    // course list stays as it was; if that list is still empty, the next expand
                    // requests the page again.
                    if (!stageListView.isGroupExpanded(groupPosition)) {
                        return;
                    }

                    // Uses the groupPosition captured for this request, not groupIndex, so the
                    // response lands in the stage it was requested for.
                    NewStageVo stageVo = stages.get(groupPosition);
                    List<NewCourseVo> stages = JsonUtils.fromJsonArray(response.toString(), NewCourseVo[].class);
                    stageVo.getCourseLs().addAll(stages);
                    // A page of fewer than 10 courses marks the stage as fully loaded for the
                    // adapter.
                    stageVo.set_isAllDataLoaded(stages.size() < 10);

                    courseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    super.onFailure(errorCode, errorMessage);

                    MessageHelper.showToast(CourseThemeActivity.this, errorMessage);
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                    dismissLoading();
                }
            }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (courseAdapter != null) {
            // Redraws the list when the page comes back into view.
            courseAdapter.notifyDataSetChanged();
        }
    }
}
