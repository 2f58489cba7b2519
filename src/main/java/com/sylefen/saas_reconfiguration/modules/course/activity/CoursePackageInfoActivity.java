/*
 * Shows one course's detail screen. It reads a course id from the launching Intent, fetches the
 * course from the server, and fills a header, a description, interaction buttons and a three-tab
 * pager from the parsed CourseVo. initData must run before initViews, because the request in
 * initViews uses courseId and the rendering uses isGradeMode. The parsed course is kept in a field
 * that onClick reads and changes, so like, favorite and grade actions work on state from a
 * completed fetch, and their callbacks update both that object and the views. A module preference
 * decides whether a star-grading panel or a like button is shown.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.FragmentListPagerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.fragment.CourseChapterFragment;
import com.sylefen.saas_reconfiguration.modules.course.fragment.CourseCommentFragment;
import com.sylefen.saas_reconfiguration.modules.course.fragment.CourseRemarkFragment;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_TabSelectorView_Second;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Description:	课程详情（章节课程）
 */
public class CoursePackageInfoActivity extends BaseActivity {

    /**
     * Set from the "courseId" Intent extra and stays 0 when the extra is absent. Any value not
     * above 0 skips the detail request and shows a toast instead.
     */
    long courseId = 0;

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;

    @BindView(id = R.id.mV4_TabSelectorView_Second)
    V4_TabSelectorView_Second tabSelector;

    @BindView(id = R.id.mAppBarLayout)
    private AppBarLayout appBarLayout;


    @BindView(id = R.id.mV4_ViewPager)
    ViewPager viewPager;

    @BindView(id = R.id.mCoursePackageContent)
    TextView contentText;

    /**
     * Included header layout. The three text views below are looked up inside it rather than bound
     * by annotation, so they stay null until initViews runs.
     */
    private View courseHeader;
    TextView titleText;
    TextView tagDescText;
    TextView publicTimeText;
    /**
     * Container of the like, favorite, share and download rows. initViews hides share and
     * download, and nothing in this class shows them again.
     */
    private View interactionView;

    //thumb up
    LinearLayout zanLayout;   //点赞
    ImageView zanIcon;
    TextView zanNumText;

    //favorite
    LinearLayout favoriteLayout;   // 收藏
    ImageView collectIcon;
    TextView collectText;

    //share
    private LinearLayout shareLayout;
    private ImageView shareIcon;
    private TextView shareNumText;

    //download
    private LinearLayout downloadLayout;
    private ImageView downloadIcon;
    private TextView downloadText;

    /**
     * Null until the detail request succeeds with a non-empty body. The like and favorite cases in
     * onClick check it and show a toast while it is still null.
     */
    CourseVo course;
    /**
     * initData replaces this initializer, so the effective value comes from the module preference,
     * not from true.
     */
    boolean isGradeMode = true;   // 是否是评分模式

    //grad（评分）
    @BindView(id = R.id.mCourseGradeLayout)       //课程评分
    View gradeLayout;
    @BindView(id = R.id.mCourseScore)
    TextView scoreText;
    @BindView(id = R.id.mGradeView)
    GradeView gradeView;          //星标
    /**
     * click = true routes taps to onClick, where the mSubmitGrade case sends the selected star
     * score.
     */
    @BindView(click = true, id = R.id.mSubmitGrade)
    Button submitGradeButton;  //提交
    @BindView(id = R.id.mGradingText)
    TextView gradingText;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_course_package_info);
    }

    @Override
    public final void initData() {
        super.initData();
        // A missing extra yields 0, which initViews treats as having no course.
        courseId = getIntent().getLongExtra("courseId", 0);
        // Grade mode applies only when the stored module value equals "M". With nothing stored,
        // the default "A" gives like mode.
        isGradeMode = AppUtils.equalsSafe("M", ModulePrefs.getString3("V4M012", "A"));
    }

    @Override
    public final void initViews() {
        super.initViews();
        header.setTitleAndListener("课程详情", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                appBarLayout.getLayoutParams();
            }
        });

        courseHeader = findViewById(R.id.course_header);
        titleText = (TextView) courseHeader.findViewById(R.id.tv_content_title);
        tagDescText = (TextView) courseHeader.findViewById(R.id.tv_tag_desc);
        publicTimeText = (TextView) courseHeader.findViewById(R.id.public_time);

        // Stores the user's text size offset (0 when unset) before applying it, so the two apply
        // calls below use the current preference.
        TextSizeUtils.setTextSizeOffset(UserPrefs.getInt3("V4U034", 0));
        TextSizeUtils.applyTextSizeOffset(titleText);
        TextSizeUtils.applyTextSizeOffset(contentText);

        /******** 点赞，收藏，分享，下载 *****/
        interactionView = findViewById(R.id.course_interaction);
        //点赞
        zanLayout = (LinearLayout) interactionView.findViewById(R.id.layout_zan);
        // Hidden until the response is rendered in like mode. Grade mode keeps it hidden.
        zanLayout.setVisibility(View.GONE);

        zanIcon = (ImageView) interactionView.findViewById(R.id.zan);
        zanIcon.setBackgroundColor(ThemeUtils.getThemeColor());
        zanNumText = (TextView) interactionView.findViewById(R.id.zan_num);
        //收藏
        favoriteLayout = (LinearLayout) interactionView.findViewById(R.id.layout_colect);

        collectIcon = (ImageView) interactionView.findViewById(R.id.iv_collect);
        collectIcon.setBackgroundColor(ThemeUtils.getThemeColor());
        collectText = (TextView) interactionView.findViewById(R.id.colect_text);
        //分享
        shareLayout = (LinearLayout) interactionView.findViewById(R.id.layout_share);
        shareLayout.setVisibility(View.GONE);

        shareIcon = (ImageView) interactionView.findViewById(R.id.share);
        shareNumText = (TextView) interactionView.findViewById(R.id.share_num);
        //下载
        downloadLayout = (LinearLayout) interactionView.findViewById(R.id.layout_down);
        downloadLayout.setVisibility(View.GONE);

        downloadIcon = (ImageView) interactionView.findViewById(R.id.down_btn);
        downloadIcon.setBackgroundColor(ThemeUtils.getThemeColor());
        downloadText = (TextView) interactionView.findViewById(R.id.down_text);


        //评分
        scoreText.setTextColor(ThemeUtils.getThemeColor());

        BackgroundTinter.setFillColor(submitGradeButton, ThemeUtils.getThemeColor());

        //获取课程详情
        if (courseId > 0) {
            // Shown only when a request is made. Both the success and failure callbacks dismiss
            // it.
            showLoading();
            ApiClient.queryCourseDetail(courseId, new PagedJsonCallback() {

                @Override
                public void onSuccess(String response, int totalCount, String msg) {
                    dismissLoading();
                    //show course info
                    if (response != null && response.length() > 0) {
                        // Parsed once here. The same object is later read and changed by the
                        // onClick handlers.
                        course = JsonUtils.fromJson2(response.toString(), CourseVo.class);

                        //title
                        titleText.setText(course.getTitle());

                        //competencies
                        CourseUtils.showCompetencies(tagDescText, course);

                        //public time
                        if (course.getPubTime() != 0) {
                            // Prefers the publish time and falls back to the modification time.
                            // The label is hidden when both are 0.
                            publicTimeText.setText(TimeUtils.formatTimeAgo(course.getPubTime()));
                        } else if (course.getModTime() != 0) {
                            publicTimeText.setText(TimeUtils.formatTimeAgo(course.getModTime()));
                        } else {
                            publicTimeText.setVisibility(View.GONE);
                        }

                        //content
                        if (!AppUtils.isNullOrEmpty(course.getDescription())) {
                            contentText.setText(course.getDescription());
                            contentText.setVisibility(View.VISIBLE);
                        } else {
                            contentText.setVisibility(View.GONE);
                        }


                        // Favorite is shown and made clickable only after a course has been
                        // parsed. onClick still checks course for null.
                        favoriteLayout.setVisibility(View.VISIBLE);
                        favoriteLayout.setOnClickListener(CoursePackageInfoActivity.this);

                        //collection status
                        if (course.isHasFavrited()) {
                            collectIcon.setSelected(true);

                            collectText.setText(getString(R.string.study_courseinfo_collected));
                        } else {
                            collectIcon.setSelected(false);

                            collectText.setText(getString(R.string.study_courseinfo_collect));
                        }

                        // show grade(bar) or like(icon)
                        if (isGradeMode) {
                            // score
                            if (course.getAvgStar() == 0) {
                                // An average of 0 is treated as no rating yet: grey 14sp normal
                                // text replaces the themed 20sp bold score.
                                scoreText.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                                scoreText.setTextSize(14);
                                scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                scoreText.setText("暂无分数");
                            } else {
                                scoreText.setTextColor(ThemeUtils.getThemeColor());
                                scoreText.setTextSize(20);
                                scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                scoreText.setText(String.valueOf(course.getAvgStar()));
                            }

                            // grading status
                            if (course.getMarkStarNum() != 0) {
                                // A non-zero markStarNum means the user has already graded. The
                                // stars show that value and are locked, and the submit button is
                                // replaced by the grading text.
                                gradeView.setNormalStars(course.getMarkStarNum());
                                gradeView.setCanSelect(false);

                                submitGradeButton.setVisibility(View.GONE);

                                gradingText.setVisibility(View.VISIBLE);
                            } else {
                                // Starts disabled. The listener below enables it only while the
                                // selected score is above 0, so the button stays off at 0.
                                submitGradeButton.setEnabled(false);
                                submitGradeButton.setOnClickListener(CoursePackageInfoActivity.this);

                                gradeView.setOnScoreChangeListener(new GradeView.OnScoreChangeListener() {

                                    @Override
                                    public void onScoreChanged(int curScore) {
                                        if (curScore <= 0) {
                                            submitGradeButton.setEnabled(false);
                                        } else {
                                            submitGradeButton.setEnabled(true);
                                        }
                                    }
                                });
                            }

                            gradeLayout.setVisibility(View.VISIBLE);
                            zanLayout.setVisibility(View.GONE);
                        } else {
                            zanLayout.setVisibility(View.VISIBLE);
                            zanLayout.setOnClickListener(CoursePackageInfoActivity.this);

                            // The count prefix depends on whether the user has already liked.
                            // zanIcon is selected only in the liked branch.
                            if (course.isHasAppraised()) {
                                zanIcon.setSelected(true);
                                zanNumText.setText("已赞·" + course.getAppraiseNum());
                            } else {
                                zanNumText.setText("点赞·" + course.getAppraiseNum());
                            }
                        }

                        //show fragment tabs
                        List fragments = new ArrayList<>();

                        CourseChapterFragment chapterFragment = new CourseChapterFragment();
                        CourseCommentFragment commentFragment = new CourseCommentFragment();
                        CourseRemarkFragment remarkFragment = new CourseRemarkFragment();

                        // One Bundle instance is given to all three fragments. It carries the
                        // course id and the course's comment text.
                        Bundle bundle = new Bundle();
                        bundle.putLong("courseId", courseId);
                        bundle.putString("courseRemark", course.getCourseComment());

                        chapterFragment.setArguments(bundle);
                        commentFragment.setArguments(bundle);
                        remarkFragment.setArguments(bundle);

                        fragments.add(chapterFragment);
                        fragments.add(commentFragment);
                        fragments.add(remarkFragment);

                        viewPager.setAdapter(new FragmentListPagerAdapter(
                                getSupportFragmentManager(), fragments));
                        // The limit equals the page count (3), so all three fragments stay alive
                        // while the user switches tabs.
                        viewPager.setOffscreenPageLimit(fragments.size());

                        // Tab labels follow the order of the fragments list: chapter, comment and
                        // remark fragments.
                        tabSelector.setTabsWeighted(new String[]{"章节", "评论", "点评"}, viewPager, true, null);
                    } else {
                        // Reached when the body is null or empty. Only a toast is shown: the pager
                        // gets no adapter and the tabs are not built.
                        MessageHelper.showToast(CoursePackageInfoActivity.this, getString(R.string.study_courseInfo_reviewEmpty));
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    dismissLoading();
                    MessageHelper.showToast(CoursePackageInfoActivity.this, strMsg);
                }
            });
        } else {
            MessageHelper.showToast(this, "课程ID为空");
        }

        // Logged whether or not the id was valid. The call in onDestroy pairs with it.
        logBehavior("章节课程详情", "" + courseId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            //点赞
            case R.id.layout_zan:
                if (course != null) {
                    if (!course.isHasAppraised()) {  //未点赞
                        // Sends the like. On success, a non-empty msg replaces the default toast
                        // text. A non-empty response becomes the new count, for example response
                        // "12" is shown as "已赞·12". Only in that case is the local state marked as
                        // liked, so an empty response leaves the like action available on the next
                        // tap.
                        ApiClient.queryPointRecords(courseId, new PagedJsonCallback() {

                            @Override
                            public void onSuccess(String response, int totalCount, String msg) {
                                if (!AppUtils.isNullOrEmpty(msg)) {
                                    MessageHelper.showToast(context, msg);
                                } else {
                                    MessageHelper.showToast(context, "点赞成功！");
                                }
                                if (!AppUtils.isNullOrEmpty(response)) {
                                    zanNumText.setText("已赞·" + response);
                                    zanNumText.setSelected(true);
                                    course.setHasAppraised(true);
                                    zanIcon.setSelected(true);
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                MessageHelper.showToast(CoursePackageInfoActivity.this, strMsg);
                            }
                        });
                    } else {
                        // Already liked: a toast is shown and no request is sent.
                        MessageHelper.showToast(this, getString(R.string.study_courseInfo_reviewPraise));
                    }
                } else {
                    MessageHelper.showToast(this, getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;

            //收藏
            case R.id.layout_colect:
                if (course != null) {
                    if (course.isHasFavrited()) {
                        // Toggles by the current flag: a favorited course is unfavorited,
                        // otherwise it is favorited. Both calls pass the course id as a string and
                        // the same type argument "3". Their failure callbacks show nothing and
                        // leave the flag unchanged.
                        ApiClient.cancelLikeObject(courseId + "", "3", new PagedJsonCallback() {

                            @Override
                            public void onSuccess(String response, int totalCount, String msg) {
                                MessageHelper.showToast(CoursePackageInfoActivity.this, msg);
                                // The flag is set before re-rendering, so the icon and label
                                // follow the new state by the same rule as the initial render.
                                course.setHasFavrited(false);

                                //collection status
                                if (course.isHasFavrited()) {
                                    collectIcon.setSelected(true);

                                    collectText.setText(getString(R.string.study_courseinfo_collected));
                                } else {
                                    collectIcon.setSelected(false);

                                    collectText.setText(getString(R.string.study_courseinfo_collect));
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                            }
                        });
                    } else {
                        ApiClient.likeObject(courseId + "", "3",
                                new PagedJsonCallback() {

                                    @Override
                                    public void onSuccess(String response, int totalCount,
                                                          String msg) {
                                        MessageHelper.showToast(CoursePackageInfoActivity.this, msg);
                                        // Mirrors the unfavorite callback: the flag is set first,
                                        // then the same rule re-renders the icon and label.
                                        course.setHasFavrited(true);
                                        //collection status
                                        if (course.isHasFavrited()) {
                                            collectIcon.setSelected(true);
                                            collectText.setText(getString(R.string.study_courseinfo_collected));
                                        } else {
                                            collectIcon.setSelected(false);
                                            collectText.setText(getString(R.string.study_courseinfo_collect));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorNo, String strMsg) {
                                    }
                                });
                    }
                } else {
                    MessageHelper.showToast(this, getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;

            //评分提交按钮
            case R.id.mSubmitGrade:
                // The score is read at tap time. The button can only be enabled while it is above
                // 0.
                final int gradeScore = gradeView.getGradeScore();
                showLoading();
                // Uses the course's own id rather than the Intent extra. By this point the two
                // should match because the course was fetched with that extra.
                ApiClient.starCourse(course.getCourseId(), gradeScore, new PagedJsonCallback() {
                    @Override
                    public void onSuccess(String response, int totalCount, String msg) {
                        dismissLoading();
                        // Recomputes the average locally by counting this grade as one more rater,
                        // then formats it to one decimal place. For example, starTotal 17,
                        // starUserTotal 4 and grade 3 give 20 / 5 = 4.0, shown as "4.0". With 7
                        // stars from 1 user and grade 4, the result is 11 / 2 = 5.5. The * 1.0
                        // forces floating-point division, so 11 / 2 is not truncated to 5.
                        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                        String displayScore = decimalFormat.format(
                                (course.getStarTotal() + gradeScore) * 1.0
                                        / (course.getStarUserTotal() + 1));

                        // Restores the themed 20sp bold style, since a course with no prior score
                        // was rendered in the grey 14sp style.
                        scoreText.setTextColor(ThemeUtils.getThemeColor());
                        scoreText.setTextSize(20);
                        scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        scoreText.setText(displayScore);

                        // After grading, the panel switches to the same locked state as a course
                        // that was already graded when loaded.
                        submitGradeButton.setVisibility(View.GONE);

                        gradingText.setVisibility(View.VISIBLE);

                        gradeView.setCanSelect(false);
                        submitGradeButton.setEnabled(false);

                        MessageHelper.showToast(CoursePackageInfoActivity.this, "评分成功");
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        MessageHelper.showToast(CoursePackageInfoActivity.this, strMsg);
                        dismissLoading();
                    }
                });
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the page closing for the same behavior key that initViews logged with the course
        // id.
        logBehavior("章节课程详情", "页面关闭");
    }
}
