/*
 * Shows one class's details, using the class id passed in the launching intent, and lets the user
 * ask to join that class. initData sends two requests, one after the other without waiting. The
 * detail reply fills the title, date range, state, headcount, address, course and introduction,
 * and decides which detail rows and which join button appear. The role reply decides only whether
 * the member-list link shows. updateJoinState turns a join-state code into the join button. The
 * button's join request either opens the class screen or writes the returned code back into
 * classDefine and repaints from it. The join button gets a click action only after classDefine has
 * been set from a successful detail reply.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassDefineVo;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassRoleVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import org.kymjs.kjframe.ui.BindView;

public class ProjectClassInfoActivity extends BaseActivity {
    /**
     * Class detail parsed from the server reply. It is null until the detail request succeeds, and
     * the join callback later reads it and updates it.
     */
    ClassDefineVo classDefine;
    /**
     * Class id read from the "classId" extra, or 0 if the extra is missing. The same value goes to
     * the detail, role and join requests and to both list screens.
     */
    long classId;
    @BindView(id = R.id.mTvJoin)
    private ColorTextView joinButton;
    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mTvTitle)
    TextView titleText;
    @BindView(id = R.id.mLayoutTime)
    LinearLayout timeLayout;
    @BindView(id = R.id.mTvTime)
    TextView timeText;
    @BindView(id = R.id.mTvState)
    TextView stateText;
    @BindView(id = R.id.mLayoutPeopleNumber)
    LinearLayout peopleLayout;
    @BindView(id = R.id.mTvPeopleNumber)
    TextView peopleText;
    @BindView(id = R.id.mTvAllPeople)
    TextView allPeopleText;
    @BindView(id = R.id.mLayoutAddress)
    LinearLayout addressLayout;
    @BindView(id = R.id.mTvAddress)
    TextView addressText;
    @BindView(id = R.id.mLayoutCourse)
    LinearLayout courseLayout;
    @BindView(id = R.id.mTvCourse)
    TextView courseText;
    @BindView(id = R.id.mTvAllCourse)
    TextView allCourseText;
    @BindView(id = R.id.mLayoutIntroduction)
    LinearLayout introductionLayout;
    @BindView(id = R.id.mTvIntroduction)
    TextView introductionText;

    /**
     * Starts this screen with the class id stored under the "classId" extra, which is the key
     * initData reads back.
     */
    public static void start(Context context, long j) {
        Intent intent = new Intent(context, ProjectClassInfoActivity.class);
        intent.putExtra("classId", j);
        context.startActivity(intent);
    }

    @Override
    public final void setRootView() {
        setContentView(R.layout.project_class_info_activity);
    }

    @Override
    public final void initData() {
        super.initData();
        // The back action only finishes this activity.
        this.header.setTitleAndListener("班级简介", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                ProjectClassInfoActivity.this.finish();
            }
        });
        this.classId = getIntent().getLongExtra("classId", 0L);
        // Starting with state 2 hides the join button, so nothing can be pressed before the
        // server's real join state is known.
        updateJoinState(2);
        showLoading();
        ApiClient.queryClassDetailById(this.classId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String str, int i, String str2) {
                // A null parse result stops here with only a retry toast, so the views keep their
                // layout defaults.
                ProjectClassInfoActivity.this.classDefine = JsonUtils.fromJson2(str, ClassDefineVo.class);
                if (ProjectClassInfoActivity.this.classDefine == null) {
                    MessageHelper.showToast(ProjectClassInfoActivity.this, "获取数据失败，请重试");
                    return;
                }
                ProjectClassInfoActivity.this.titleText.setText(ProjectClassInfoActivity.this.classDefine.getName());
                // The date range is the begin date and the end date, each passed through
                // formatDateShort and joined by a hyphen.
                String str3 = TimeUtils.formatDateShort(ProjectClassInfoActivity.this.classDefine.getBeginTime()) + "-" + TimeUtils.formatDateShort(ProjectClassInfoActivity.this.classDefine.getEndTime());
                ProjectClassInfoActivity.this.timeText.setText(str3);
                // State 1 uses the not-started label in the v4_theme color, 3 the ended label in
                // v4_text_999999, and 2 the in-progress label in v4_sup_fb4e4e. Any other value
                // leaves stateText unchanged.
                int state2 = ProjectClassInfoActivity.this.classDefine.getState();
                if (state2 == 1) {
                    ProjectClassInfoActivity.this.stateText.setText("未开始");
                    ProjectClassInfoActivity.this.stateText.setTextColor(ContextCompat.getColor(ProjectClassInfoActivity.this.context, R.color.v4_theme));
                } else if (state2 == 3) {
                    ProjectClassInfoActivity.this.stateText.setText("已结束");
                    ProjectClassInfoActivity.this.stateText.setTextColor(ContextCompat.getColor(ProjectClassInfoActivity.this.context, R.color.v4_text_999999));
                } else if (state2 == 2) {
                    ProjectClassInfoActivity.this.stateText.setText("进行中");
                    ProjectClassInfoActivity.this.stateText.setTextColor(ContextCompat.getColor(ProjectClassInfoActivity.this.context, R.color.v4_sup_fb4e4e));
                }
                // The headcount is the user count followed by the unit 人, so 30 becomes "30人".
                ProjectClassInfoActivity.this.peopleText.setText(ProjectClassInfoActivity.this.classDefine.getUserCount() + "人");
                // An empty or null description, address or course name shows the placeholder 暂无
                // instead.
                if (TextUtils.isEmpty(ProjectClassInfoActivity.this.classDefine.getDescription())) {
                    ProjectClassInfoActivity.this.introductionText.setText("暂无");
                } else {
                    ProjectClassInfoActivity.this.introductionText.setText(ProjectClassInfoActivity.this.classDefine.getDescription());
                }
                if (TextUtils.isEmpty(ProjectClassInfoActivity.this.classDefine.getAddress())) {
                    ProjectClassInfoActivity.this.addressText.setText("暂无");
                } else {
                    ProjectClassInfoActivity.this.addressText.setText(ProjectClassInfoActivity.this.classDefine.getAddress());
                }
                // The course name is checked with AppUtils.isNullOrEmpty, while the description
                // and address use TextUtils.isEmpty.
                if (AppUtils.isNullOrEmpty(ProjectClassInfoActivity.this.classDefine.getCourseName())) {
                    ProjectClassInfoActivity.this.courseText.setText("暂无");
                } else {
                    ProjectClassInfoActivity.this.courseText.setText(ProjectClassInfoActivity.this.classDefine.getCourseName());
                }
                // 0 is View.VISIBLE and 8 is View.GONE. The all-courses link shows only when
                // courseCount is positive, so a count of 0 hides it.
                ProjectClassInfoActivity.this.allCourseText.setVisibility(ProjectClassInfoActivity.this.classDefine.getCourseCount() > 0 ? 0 : 8);
                // The click action is attached even when the link is hidden, and it opens the
                // course list for this classId.
                ProjectClassInfoActivity.this.allCourseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClassCourseListActivity.start(ProjectClassInfoActivity.this.context, ProjectClassInfoActivity.this.classId);
                    }
                });
                // The five detail rows appear only for join state 2. For any other state they are
                // all GONE, leaving the title, the state and the join button.
                if (ProjectClassInfoActivity.this.classDefine.getJoinState() == 2) {
                    ProjectClassInfoActivity.this.timeLayout.setVisibility(0);
                    ProjectClassInfoActivity.this.addressLayout.setVisibility(0);
                    ProjectClassInfoActivity.this.peopleLayout.setVisibility(0);
                    ProjectClassInfoActivity.this.courseLayout.setVisibility(0);
                    ProjectClassInfoActivity.this.introductionLayout.setVisibility(0);
                } else {
                    ProjectClassInfoActivity.this.timeLayout.setVisibility(8);
                    ProjectClassInfoActivity.this.peopleLayout.setVisibility(8);
                    ProjectClassInfoActivity.this.addressLayout.setVisibility(8);
                    ProjectClassInfoActivity.this.courseLayout.setVisibility(8);
                    ProjectClassInfoActivity.this.introductionLayout.setVisibility(8);
                }
                // Runs last, so the button reflects the joinState that was just parsed.
                ProjectClassInfoActivity.this.updateJoinState(ProjectClassInfoActivity.this.classDefine.getJoinState());
                MessageHelper.dismissLoadingDialog();
            }

            @Override
            public void onFailure(int i, String str) {
                // On failure, the server message is shown as a toast and the page keeps its
                // current contents.
                ProjectClassInfoActivity.this.dismissLoading();
                MessageHelper.showToast(ProjectClassInfoActivity.this, str);
            }
        });
        // The role check touches only allPeopleText and the detail reply never does, so either
        // callback can arrive first without overwriting the other.
        ApiClient.queryCheckRole(this.classId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String str, int i, String str2) {
                ClassRoleVo classRoleVo = JsonUtils.fromJsonOrEmpty(str, ClassRoleVo.class);
                // A teacher flag or manager flag equal to 1 shows the member-list link. Otherwise,
                // or when the request fails, the link is set to GONE.
                if (classRoleVo.getTeacherFlag() == 1 || classRoleVo.getManagerFlag() == 1) {
                    ProjectClassInfoActivity.this.allPeopleText.setVisibility(0);
                    ProjectClassInfoActivity.this.allPeopleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClassMemberListActivity.start(ProjectClassInfoActivity.this.context, ProjectClassInfoActivity.this.classId);
                        }
                    });
                    return;
                }
                ProjectClassInfoActivity.this.allPeopleText.setVisibility(8);
            }

            @Override
            public void onFailure(int i, String str) {
                MessageHelper.showToast(ProjectClassInfoActivity.this, str);
                ProjectClassInfoActivity.this.allPeopleText.setVisibility(8);
            }
        });
    }

    /**
     * Turns a join-state code into the join button. 2 hides it, 1 and 3 show it disabled with the
     * reviewing or rejected label, and any other value, 0 included, shows it enabled with a join
     * action. It is called once with 2 at start and again after each detail or join reply.
     */
    final void updateJoinState(final int i) {
        if (i == 2) {
            this.joinButton.setVisibility(8);
            this.joinButton.setEnabled(false);
            this.joinButton.setText("已加入");
        } else if (i == 1) {
            this.joinButton.setEnabled(false);
            this.joinButton.setText("审核中");
            this.joinButton.setVisibility(0);
        } else if (i == 3) {
            this.joinButton.setEnabled(false);
            this.joinButton.setText("审核不通过");
            this.joinButton.setVisibility(0);
        } else {
            this.joinButton.setEnabled(true);
            this.joinButton.setText("加入班级");
            // The click action sends a join request for classId and shows the loading indicator
            // until a reply arrives.
            this.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProjectClassInfoActivity.this.showLoading();
                    ApiClient.joinClass(ProjectClassInfoActivity.this.classId, new PagedJsonCallback() {
                        @Override
                        public void onSuccess(String str, int i2, String str2) {
                            ProjectClassInfoActivity.this.dismissLoading();
                            // A reply of "2" means the user has now joined. It opens the class
                            // screen with this id and the cached name, and closes this one.
                            if (AppUtils.equalsSafe("2", str)) {
                                ProjectClassActivity.start(ProjectClassInfoActivity.this.context, ProjectClassInfoActivity.this.classId, ProjectClassInfoActivity.this.classDefine.getName());
                                ProjectClassInfoActivity.this.finish();
                                return;
                            }
                            // A reply of "3" also shows the server's message str2, then continues
                            // through the same repaint as any other code.
                            if (AppUtils.equalsSafe("3", str)) {
                                MessageHelper.showToast(ProjectClassInfoActivity.this, str2);
                            }
                            // The reply text becomes the new join state, so it must be an integer
                            // string, since Integer.parseInt throws NumberFormatException
                            // otherwise. For example, "1" repaints with the button disabled under
                            // the reviewing label.
                            ProjectClassInfoActivity.this.classDefine.setJoinState(Integer.parseInt(str));
                            if (ProjectClassInfoActivity.this.classDefine == null) {
                                MessageHelper.showToast(ProjectClassInfoActivity.this, "获取数据失败，请重试");
                                return;
                            }
                            // The repaint repeats the detail callback step for step, using the
                            // cached classDefine with only its join state changed.
                            ProjectClassInfoActivity.this.titleText.setText(ProjectClassInfoActivity.this.classDefine.getName());
                            String str3 = TimeUtils.formatDateShort(ProjectClassInfoActivity.this.classDefine.getBeginTime()) + "-" + TimeUtils.formatDateShort(ProjectClassInfoActivity.this.classDefine.getEndTime());
                            ProjectClassInfoActivity.this.timeText.setText(str3);
                            int state2 = ProjectClassInfoActivity.this.classDefine.getState();
                            if (state2 == 1) {
                                ProjectClassInfoActivity.this.stateText.setText("未开始");
                                ProjectClassInfoActivity.this.stateText.setTextColor(ContextCompat.getColor(ProjectClassInfoActivity.this.context, R.color.v4_theme));
                            } else if (state2 == 3) {
                                ProjectClassInfoActivity.this.stateText.setText("已结束");
                                ProjectClassInfoActivity.this.stateText.setTextColor(ContextCompat.getColor(ProjectClassInfoActivity.this.context, R.color.v4_text_999999));
                            } else if (state2 == 2) {
                                ProjectClassInfoActivity.this.stateText.setText("进行中");
                                ProjectClassInfoActivity.this.stateText.setTextColor(ContextCompat.getColor(ProjectClassInfoActivity.this.context, R.color.v4_sup_fb4e4e));
                            }
                            ProjectClassInfoActivity.this.peopleText.setText(ProjectClassInfoActivity.this.classDefine.getUserCount() + "人");
                            if (TextUtils.isEmpty(ProjectClassInfoActivity.this.classDefine.getDescription())) {
                                ProjectClassInfoActivity.this.introductionText.setText("暂无");
                            } else {
                                ProjectClassInfoActivity.this.introductionText.setText(ProjectClassInfoActivity.this.classDefine.getDescription());
                            }
                            if (TextUtils.isEmpty(ProjectClassInfoActivity.this.classDefine.getAddress())) {
                                ProjectClassInfoActivity.this.addressText.setText("暂无");
                            } else {
                                ProjectClassInfoActivity.this.addressText.setText(ProjectClassInfoActivity.this.classDefine.getAddress());
                            }
                            if (AppUtils.isNullOrEmpty(ProjectClassInfoActivity.this.classDefine.getCourseName())) {
                                ProjectClassInfoActivity.this.courseText.setText("暂无");
                            } else {
                                ProjectClassInfoActivity.this.courseText.setText(ProjectClassInfoActivity.this.classDefine.getCourseName());
                            }
                            ProjectClassInfoActivity.this.allCourseText.setVisibility(ProjectClassInfoActivity.this.classDefine.getCourseCount() > 0 ? 0 : 8);
                            ProjectClassInfoActivity.this.allCourseText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view2) {
                                    ClassCourseListActivity.start(ProjectClassInfoActivity.this.context, ProjectClassInfoActivity.this.classId);
                                }
                            });
                            if (ProjectClassInfoActivity.this.classDefine.getJoinState() == 2) {
                                ProjectClassInfoActivity.this.timeLayout.setVisibility(0);
                                ProjectClassInfoActivity.this.addressLayout.setVisibility(0);
                                ProjectClassInfoActivity.this.peopleLayout.setVisibility(0);
                                ProjectClassInfoActivity.this.courseLayout.setVisibility(0);
                                ProjectClassInfoActivity.this.introductionLayout.setVisibility(0);
                            } else {
                                ProjectClassInfoActivity.this.timeLayout.setVisibility(8);
                                ProjectClassInfoActivity.this.peopleLayout.setVisibility(8);
                                ProjectClassInfoActivity.this.addressLayout.setVisibility(8);
                                ProjectClassInfoActivity.this.courseLayout.setVisibility(8);
                                ProjectClassInfoActivity.this.introductionLayout.setVisibility(8);
                            }
                            // Any code other than 2 takes the join button out of its enabled
                            // branch only for 1 or 3. An unknown code such as 0 keeps the button
                            // enabled, so the user can try again.
                            ProjectClassInfoActivity.this.updateJoinState(ProjectClassInfoActivity.this.classDefine.getJoinState());
                            MessageHelper.dismissLoadingDialog();
                        }

                        @Override
                        public void onFailure(int i2, String str) {
                            // On failure, the loading indicator is dismissed, the server message
                            // is shown, and the join state stays as it was.
                            ProjectClassInfoActivity.this.dismissLoading();
                            MessageHelper.showToast(ProjectClassInfoActivity.this, str);
                        }
                    });
                }
            });
            this.joinButton.setVisibility(0);
        }
    }
}
