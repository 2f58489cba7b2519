/*
 * Shows a training class's detail page: a teacher list framed by an inflated header (name, start
 * and end times, description) and an inflated footer (joined and total counts, address, QR code,
 * student-list button). initLayout sets the content layout, initViews wires the title bar, list,
 * header and footer and hides both, and initData reads the class id, shows a loading dialog and
 * calls loadClassInfo. loadClassInfo fetches the class, stores it in trainingClass, fills the
 * views and refills the teachers list the adapter shares; pull-to-refresh calls it again.
 * updateJoinState maps a status number onto the join button, QR code and student-list button, and
 * is fed both by the class detail and by the reply to a join request sent from onClick.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.TeacherAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.TrainingClassVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserEnrollVo;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.kymjs.kjframe.ui.BindView;

/**
 * 班级简介
 */
public class ClassIntroductionActivity extends BaseActivity {
    @BindView(id = R.id.course_introduction_header)
    private V4_HeaderView headerView;

    @BindView(id = R.id.class_teacher_xlistview)
    private XListView teacherListView;
    private TeacherAdapter teacherAdapter;
    /**
     * The same list instance is handed to TeacherAdapter, so loadClassInfo clears and refills it
     * in place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<TeacherVo> teachers = new ArrayList<TeacherVo>();

    private LinearLayout headerLayout;// 头部视图
    private TextView titleView;// 班级名称
    private TextView startTimeView;// 班级开始时间
    private TextView endTimeView;// 班级结束时间
    private LinearLayout teacherLayout;// 教师介绍
    private LinearLayout introLayout;// 班级介绍
    private TextView introView;// 介绍内容

    private LinearLayout footerLayout;// 底部视图
    @BindView(id = R.id.teach_tags)
    private TextView joinedNumView;// 已加入人数
    private TextView totalNumView;// 班级总人数
    private Button peopleListButton;// 学员列表按钮
    private LinearLayout addressLayout;// 上课地址
    private TextView addressView;// 地址
    /**
     * click = true routes taps on this view to onClick, which matches it by the mTvJoinClass id to
     * send the join request.
     */
    @BindView(id = R.id.mTvJoinClass, click = true)
    private ColorTextView joinButton;// 加入班级按钮
    private LinearLayout qrCodeLayout;// 二维码布局
    private ImageView qrCodeView;// 二维码

    /**
     * Read from the "classid" extra and used for both server queries; a missing extra leaves it
     * null and that null is passed on as is.
     */
    private String classId;
    // 班级的详情
    private TrainingClassVo trainingClass;

    @Override
    public final void initData() {
        super.initData();
        classId = getIntent().getStringExtra("classid");
        // Closed by dismissLoading in both the success and failure callbacks of loadClassInfo.
        MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
        loadClassInfo();
    }

    @Override
    public final void initViews() {
        super.initViews();
        headerView.setTitleAndListener("班级简介", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        joinButton.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());
        // Only onRefresh does work; load-more is switched off below, so pulling down is the one
        // way to reload the page.
        teacherListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // A refresh re-runs the whole class query, refilling header, footer, join state
                // and teachers, not just the list.
                loadClassInfo();
            }
        });
        teacherAdapter = new TeacherAdapter(context, teachers);
        teacherListView.setAdapter(teacherAdapter);
        // All teachers arrive inside one class reply, so there is no next page to load.
        teacherListView.setPullLoadEnable(false);

        // Inflated without a parent and attached below as a header with null data and isSelectable
        // false, so taps on it are not treated as list item clicks.
        headerLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.act_class_introduction_header, null);
        titleView = (TextView) headerLayout.findViewById(R.id.tv_course_title);
        startTimeView = (TextView) headerLayout.findViewById(R.id.course_start_time);
        endTimeView = (TextView) headerLayout.findViewById(R.id.course_end_time);
        introView = (TextView) headerLayout.findViewById(R.id.tv_class_introduction);
        introLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_class_introduction);// 班级介绍布局
        teacherLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_teacher_introduction);// 老师简介布局

        View view_class_introduction = headerLayout.findViewById(R.id.view_class_introduction);
        View view_teacher_introduction = headerLayout.findViewById(R.id.view_teacher_introduction);
        view_class_introduction.setBackgroundColor(ThemeUtils.getThemeColor());
        view_teacher_introduction.setBackgroundColor(ThemeUtils.getThemeColor());

        teacherListView.addHeaderView(headerLayout, null, false);

        footerLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.act_class_introductions_foot, null);
        // Replaces the view bound by the annotation on this field, so the joined count is written
        // into the footer's text view.
        joinedNumView = (TextView) footerLayout.findViewById(R.id.tv_come_num);
        totalNumView = (TextView) footerLayout.findViewById(R.id.tv_total_num);
        peopleListButton = (Button) footerLayout.findViewById(R.id.btn_people_list);
        qrCodeView = (ImageView) footerLayout.findViewById(R.id.iv_code);
        // The activity handles this button in onClick by matching its btn_people_list id.
        peopleListButton.setOnClickListener(this);

        addressView = (TextView) footerLayout.findViewById(R.id.tv_address);// 地址
        addressLayout = (LinearLayout) footerLayout.findViewById(R.id.ll_address);// 地址布局
        qrCodeLayout = (LinearLayout) footerLayout.findViewById(R.id.ll_code_ll);// 二维码布局
        teacherListView.addFooterView(footerLayout);

        // Both stay hidden until a non-null class is parsed, so empty labels are never shown while
        // loading or after an empty reply.
        headerLayout.setVisibility(View.INVISIBLE);
        footerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载班级资料
     */
    private void loadClassInfo() {
        ApiClient.queryClassTeachers(classId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int pageNo, String noMore) {
                // Both refresh and load-more spinners are stopped on success; on failure the
                // refresh spinner is stopped and the loading dialog is dismissed.
                teacherListView.stopRefresh();
                teacherListView.stopLoadMore();
                dismissLoading();

                // A null parse result takes the branch below that hides header and footer and
                // shows a no-data toast.
                trainingClass = JsonUtils.fromJson2(result, TrainingClassVo.class);

                if (trainingClass == null) {
                    headerLayout.setVisibility(View.INVISIBLE);
                    footerLayout.setVisibility(View.INVISIBLE);
                    MessageHelper.showToast(ClassIntroductionActivity.this, "没有数据");
                } else {
                    // Runs after trainingClass is assigned because state 2 reads the QR URL from
                    // it; calling it earlier would use the previous detail or a null field.
                    updateJoinState(trainingClass.getJoinStatus());
                    headerLayout.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);

                    titleView.setText(trainingClass.getClassName());
                    // Joda formats the value in the device's default time zone, for example as
                    // 2-digit month and day with a 24-hour clock per the pattern.
                    startTimeView.setText(new DateTime(trainingClass.getStartTime()).toString("yyyy/MM/dd HH:mm"));
                    endTimeView.setText(new DateTime(trainingClass.getEndTime()).toString("yyyy/MM/dd HH:mm"));

                    // 判断是否需要显示上课地址
                    if (AppUtils.isNullOrEmpty(trainingClass.getAddress())) {
                        addressLayout.setVisibility(View.GONE);
                    } else {
                        addressLayout.setVisibility(View.VISIBLE);
                        // The address follows the class label after six spaces inside a single
                        // text view.
                        String addres = getString(R.string.class_have_class) + "      " + trainingClass.getAddress();
                        addressView.setText(addres);
                        addressView.setTextSize(14);
                        addressView.setTextColor(Color.parseColor("#333333"));
                    }

                    // With no teachers the teacher section header is hidden; otherwise the shared
                    // list is replaced and the adapter told to redraw.
                    if (AppUtils.isCollectionEmpty(trainingClass.getTeacherList())) {
                        teacherLayout.setVisibility(View.GONE);
                    } else {
                        teacherLayout.setVisibility(View.VISIBLE);
                        List<TeacherVo> teacherList = trainingClass.getTeacherList();
                        teachers.clear();
                        teachers.addAll(teacherList);
                        teacherAdapter.notifyDataSetChanged();
                    }

                    if (AppUtils.isNullOrEmpty(trainingClass.getDescription())) {
                        introLayout.setVisibility(View.GONE);
                    } else {
                        introLayout.setVisibility(View.VISIBLE);
                        introView.setText(trainingClass.getDescription());
                    }

                    // Appending an empty string turns the count into text; passing a bare int to
                    // setText would be read as a string resource id.
                    joinedNumView.setText(trainingClass.getJoinedUserCount() + "");
                    totalNumView.setText(trainingClass.getUserCounts() + "");
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Only the refresh spinner is stopped here, then the server's message is shown as
                // a toast.
                teacherListView.stopRefresh();
                dismissLoading();
                MessageHelper.showToast(ClassIntroductionActivity.this, errMsg);
            }
        });
    }

    /**
     * 根据状态来更新显示界面
     */
    final void updateJoinState(int state) {
        // 0 shows an enabled join button, 1 shows a disabled pending button, 2 hides the button
        // and shows the QR code and student-list button; any other value leaves every view as it
        // was.
        switch (state) {
            case 0:// 未加入，可以加入
                joinButton.setVisibility(View.VISIBLE);
                joinButton.setText("加入班级");
                qrCodeLayout.setVisibility(View.GONE);
                joinButton.setEnabled(true);
                // INVISIBLE rather than GONE keeps the button's space in the footer so the layout
                // does not shift when it appears.
                peopleListButton.setVisibility(View.INVISIBLE);
                break;

            case 2:// 已加入
                joinButton.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);
                peopleListButton.setVisibility(View.VISIBLE);
                // With an empty URL no load is started, so the QR image view keeps whatever it
                // showed before.
                if (!AppUtils.isNullOrEmpty(trainingClass.getQcodeUrl())) {
                    ImageLoader.loadImage(qrCodeView, trainingClass.getQcodeUrl());
                }
                break;

            case 1:// 审核中
                joinButton.setVisibility(View.VISIBLE);
                joinButton.setText("审核中");
                qrCodeLayout.setVisibility(View.GONE);
                joinButton.setEnabled(false);
                peopleListButton.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_people_list:
                intent = new Intent(ClassIntroductionActivity.this, StudentsListActivity.class);
                // The key here is "ClassId", unlike the "classid" key read in initData, so the
                // students screen must read this exact spelling.
                intent.putExtra("ClassId", classId);
                startActivity(intent);
                break;
            case R.id.mTvJoinClass:
                // Paired with dismissLoading in both callbacks of the join request below.
                showLoading();
                ApiClient.queryClassAttendance(classId, new PagedJsonCallback() {
                    @Override
                    public void onSuccess(String result, int pageNo, String noMore) {
                        dismissLoading();
                        UserEnrollVo enrollVo = JsonUtils.fromJson2(result, UserEnrollVo.class);
                        // A reply that does not parse ends here with no toast, no state change and
                        // no event.
                        if (enrollVo == null) {
                            return;
                        }
                        // The reply's pass state drives the same display as the class detail's
                        // join status, so the page changes without reloading the class. Only
                        // states 1 and 2 show a toast, but the enterprise class event is posted
                        // for every successful reply that parses.
                        updateJoinState(enrollVo.getPassState());
                        if (enrollVo.getPassState() == 1) {// 需要审核
                            MessageHelper.showToast(ClassIntroductionActivity.this, "申请成功，等待管理员审核");
                        } else if (enrollVo.getPassState() == 2) {
                            MessageHelper.showToast(ClassIntroductionActivity.this, "加入成功");
                        }

                        // Posted after any parsed reply, including states other than 1 and 2.
                        EventPoster.postEnterpriseClassEvent();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        dismissLoading();
                        MessageHelper.showToast(ClassIntroductionActivity.this, errMsg);
                    }
                });
                break;
        }
    }

    @Override
    public final void initLayout() {
        // The layout holds the ids named by the @BindView fields, which initViews then uses
        // directly.
        setContentView(R.layout.act_class_introduction);
    }
}
