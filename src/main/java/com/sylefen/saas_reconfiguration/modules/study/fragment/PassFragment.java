/*
 * Shows one step of a pass flow. loadData asks the server for the step's content, and
 * PassInfoCallback stores the parsed reply in passPaper and calls showPassContent. That method
 * shows either a course page (cover, texts, download, like or rating, collect, share, audio
 * player) or the step's exam questions for answering. The package-private view and state fields
 * are shared with the small listener and callback classes in this package, which read and update
 * them after each click or server reply. Auto play and audio state are set up in showPassContent
 * and torn down in onDestroy, and EventBus registration lasts from initViews to onDestroyView.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseRequestFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.dialog.WeChatShare;
import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;
import com.sylefen.saas_reconfiguration.modules.base.view.WatermarkView;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.ReadTimer;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayer;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionRenderer;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionView;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study.activity.StartPassActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.PackageItemVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.PassPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.StartPassInfoVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadEvent;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadUtils;
import com.sylefen.saas_reconfiguration.statistics.Behavior;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 闯关主页
 */
public final class PassFragment extends BaseRequestFragment implements View.OnClickListener {
    /**
     * Delay in milliseconds (15 * 1000 = 15000) used to schedule auto play when no audio length is
     * known, and the value trialLimit drops to on the first resource open.
     */
    static final int DEFAULT_TRIAL_LIMIT = 15 * 1000;

    /** 传递参数 */
    private StartPassInfoVo passInfo;
    /**
     * Read from the "questInstId" argument and passed with the content request in loadData.
     */
    private String sourceId;
    /**
     * Shown in place of the submit button once the course has been rated, either already on load
     * or after GradeSubmitCallback succeeds.
     */
    TextView gradingText;//评分
    /**
     * Set by PassInfoCallback before it calls showPassContent, which reads it without a null
     * check, so the order must hold.
     */
    public PassPaperQuestionsVo passPaper;// 闯关内容
    /**
     * Its courseId is filled in showPassContent. VoicePlayClickListener reports and restarts it on
     * play and cancels it on pause, and onDestroy cancels it.
     */
    public ReadTimer studyRecorder;

    /**
     * These views are looked up only in the course branch of showPassContent; on the exam-question
     * path they stay null, and the click, download and event handlers that touch them rely on the
     * course branch having run.
     */
    View headLayout;//头部
    WatermarkView watermarkView;
    TextView courseCommentText;//介绍信息
    View downLayout;//下载布局
    View zanLayout;//点赞布局
    ImageView zanIcon;//点赞按钮
    TextView zanCountText;//点赞数量
    ImageView collectIcon;//收藏图标
    TextView collectText;//收藏文字
    View collectClickArea;//收藏区域
    View collectLayout;//收藏布局
    View gradeLayout;
    TextView scoreText;
    GradeView gradeView;
    Button submitGradeButton;

    TextView titleText;
    View courseCommentView;//介绍视图
    View descriptionView;//描述视图
    TextView descriptionText;//描述内容
    TextView contentText;//内容
    TextView pubTimeText;//发布时间
    TextView tagText;//标签显示
    ImageView coverImage;//封面图片
    View shareLayout;//分享布局
    ImageView lookIcon;//查看按钮
    RelativeLayout videoLayout;//视频播放布局
    TextView videoDurationText;//视频时长

    RelativeLayout normalThumbLayout;
    /**
     * Copied from the course in showPassContent and read by the click listeners when opening or
     * loading the resource.
     */
    String resType;
    String resTitle;
    String resUrl;

    View progressBar;
    ImageView downIcon;//下载按钮
    TextView downloadText;//下载文字
    /**
     * Created only on the audio branch of showPassContent, so stopPlayback and onDestroy check it
     * for null before use.
     */
    AudioPlayer audioPlayer;
    LinearLayout voiceLayout;//语音布局
    ImageView voicePlayButton;//播放按钮
    TextView playedTimeText;//播放时间
    TextView totalTimeText;//总时间
    SeekBar voiceSeekBar;//滑动条

    // 考试部分
    CourseVo course; // 课程信息
    /**
     * Flattened from paperQuestions in showPassContent, in the same order as the answer beans
     * handed to the renderer.
     */
    public List<ExamQuestionVo> questions;// 闯关中记录的题目列表
    /**
     * Created once and reused when showPassContent runs again; scrollToNextSection walks its items
     * to check answers.
     */
    public ExamQuestionRenderer examAdapter;// 闯关中记录的视图适配器
    public List<ExamPaperQuestionsVo> paperQuestions;// 闯关中的试卷题目

    /** 延时执行学习记录任务的 Handler */
    Handler handler;
    /**
     * Created together with handler on one branch of showPassContent; onDestroy removes it from
     * the handler so it cannot fire after the fragment is gone.
     */
    Runnable autoPlayTask;
    private ScrollView scrollView;

    /**
     * true 时隐藏点赞并显示评分
     */
    boolean hideAppraise = true;

    /**
     * Toggled by VoicePlayClickListener; firstPlay decides whether a play press loads the URL or
     * resumes, and onDestroy releases the player only while playing is true.
     */
    boolean playing = false;
    boolean firstPlay = true;
    /**
     * Becomes true once any path has posted or claimed auto play; scheduleAutoPlay callers check
     * it so the task is not posted twice.
     */
    boolean autoPlayScheduled = false;

    /**
     * Long.MAX_VALUE means the limit is not yet set; the resource-open listeners lower it to
     * DEFAULT_TRIAL_LIMIT on the first open.
     */
    public long trialLimit = Long.MAX_VALUE;

    @Override protected int getLayoutId() {
        return R.layout.frg_pass;
    }

    /**
     * Registers for EventBus here and unregisters in onDestroyView, so DownloadEvents reach
     * onEventMainThread only while the view exists.
     */
    @Override protected void initViews() {
        EventBus.getDefault().register(this);
        final Bundle args = arguments;
        if (args != null) {
            passInfo = (StartPassInfoVo) args.getSerializable("passInfo");
            sourceId = args.getString("questInstId");
        }
        // Decided once from a module setting; showPassContent uses it to show either the like
        // block or the rating block, never both.
        hideAppraise = AppUtils.equalsSafe("", ModulePrefs.getString3("", ""));

        studyRecorder = new ReadTimer("");
        scrollView = (ScrollView) findView(R.id.mScrollView);
    }

    /**
     * Needs passInfo, which is read from the arguments in initViews without a fallback. The
     * loading dialog opened here is closed by PassInfoCallback on both success and failure, and a
     * behavior record with the content id is saved whatever the reply.
     */
    @Override protected void loadData() {
        final String questContentId = passInfo.getQuestContentId();
        final String contentType = passInfo.getContentType();
        final String contentId = passInfo.getContentId();
        final String sourceId = this.sourceId;
        showLoadingDialog();
        ApiClient.submitQuestContent(questContentId, contentType, contentId, sourceId, new PassInfoCallback(this));
        DbUtils2.saveBehavior(new Behavior("", "" + passInfo.getContentId()));
    }

    /**
     * 显示闯关内容：课程信息或试题
     */
    void showPassContent() {
        // Shows one of three results from passPaper: a toast when it carries package items, the
        // course page when it carries a course, or the editable exam questions otherwise.
        LinearLayout content = (LinearLayout) findView(R.id.mLayoutExamContent);

        headLayout = findView(R.id.layout_head_pass);
        watermarkView = (WatermarkView) findView(R.id.mWatermarkView);

        // May be null, in which case the exam-question branch further down is tried instead.
        course = passPaper.getCourse();

        // A non-empty package item list stops here with a toast, and nothing else is bound or
        // rendered.
        if (!AppUtils.isCollectionEmpty(passPaper.getPackageItemLs())) {
            MessageHelper.showToast(context, "");
        } else {
            paperQuestions = passPaper.getExamPaperQuestionsVos();

            if (course != null) {
                headLayout.setVisibility(View.VISIBLE);
                watermarkView.setVisibility(View.VISIBLE);

                // Binds every course-page view and sets the theme color on its icons; the
                // listeners and callbacks later reach these views through the shared fields.
                rootView.findViewById(R.id.new_course_title).setVisibility(View.GONE);
                collectClickArea = rootView.findViewById(R.id.layout_colect);
                collectIcon = (ImageView) rootView.findViewById(R.id.iv_collect);
                collectIcon.setBackgroundColor(ThemeUtils.getThemeColor());
                collectText = (TextView) rootView.findViewById(R.id.colect_text);
                courseCommentText = (TextView) rootView.findViewById(R.id.course_comment);
                pubTimeText = (TextView) rootView.findViewById(R.id.public_time);
                collectClickArea.setOnClickListener(this);
                downIcon = (ImageView) rootView.findViewById(R.id.down_btn);
                downIcon.setBackgroundColor(ThemeUtils.getThemeColor());
                downloadText = (TextView) rootView.findViewById(R.id.down_text);
                downLayout = rootView.findViewById(R.id.layout_down);
                downLayout.setOnClickListener(this);


                collectLayout = rootView.findViewById(R.id.layout_colect);
                zanLayout = rootView.findViewById(R.id.layout_zan);
                zanIcon = (ImageView) rootView.findViewById(R.id.zan);
                zanIcon.setBackgroundColor(ThemeUtils.getThemeColor());
                shareLayout = rootView.findViewById(R.id.layout_share);
                shareLayout.setOnClickListener(this);

                zanCountText = (TextView) rootView.findViewById(R.id.zan_num);
                rootView.findViewById(R.id.view1).setBackgroundColor(ThemeUtils.getThemeColor());
                zanLayout.setOnClickListener(this);

                gradeLayout = rootView.findViewById(R.id.mCourseGradeLayout);
                scoreText = (TextView) rootView.findViewById(R.id.mCourseScore);
                scoreText.setTextColor(ThemeUtils.getThemeColor());
                gradeView = (GradeView) rootView.findViewById(R.id.mGradeView);
                submitGradeButton = (Button) rootView.findViewById(R.id.mSubmitGrade);
                BackgroundTinter.setFillColor(submitGradeButton, ThemeUtils.getThemeColor());
                gradingText = (TextView) rootView.findViewById(R.id.mGradingText);

                titleText = (TextView) rootView.findViewById(R.id.tv_content_title);
                courseCommentView = rootView.findViewById(R.id.course_comment_view);
                descriptionView = rootView.findViewById(R.id.course_description_view);
                descriptionText = (TextView) rootView.findViewById(R.id.course_description);
                contentText = (TextView) rootView.findViewById(R.id.tv_content);
                tagText = (TextView) rootView.findViewById(R.id.tv_tag_desc);
                coverImage = (ImageView) rootView.findViewById(R.id.iv_image);
                lookIcon = (ImageView) rootView.findViewById(R.id.iv_look);
                videoLayout = (RelativeLayout) rootView.findViewById(R.id.mLayoutVideoPlay);
                videoDurationText = (TextView) rootView.findViewById(R.id.mTvVideoDuration);
                normalThumbLayout = (RelativeLayout) rootView.findViewById(R.id.rl_normal_thumb);


                progressBar = rootView.findViewById(R.id.progress_bar);
                voiceLayout = (LinearLayout) rootView.findViewById(R.id.voice_course_ll);
                voicePlayButton = (ImageView) rootView.findViewById(R.id.voice_course_play);
                playedTimeText = (TextView) rootView.findViewById(R.id.course_has_play_tv);
                totalTimeText = (TextView) rootView.findViewById(R.id.course_all_play_tv);
                voiceSeekBar = (SeekBar) rootView.findViewById(R.id.voice_seekbar);

                // The user's stored text size offset is set globally first and then applied to the
                // title, content and description texts.
                TextSizeUtils.setTextSizeOffset(UserPrefs.getInt3("", 0));
                TextSizeUtils.applyTextSizeOffset(titleText);
                TextSizeUtils.applyTextSizeOffset(contentText);
                TextSizeUtils.applyTextSizeOffset(descriptionText);


                if (!AppUtils.isCollectionEmpty(passPaper.getPackageItemLs())) {
                    course = ((PackageItemVo) passPaper.getPackageItemLs().get(0)).getCourse();
                }

                if (course != null) {
                    headLayout.setVisibility(View.VISIBLE);
                    watermarkView.setVisibility(View.VISIBLE);
                } else {
                    headLayout.setVisibility(View.GONE);
                    watermarkView.setVisibility(View.GONE);
                }

                if (course != null) {
                    // Shows the publish time when non-zero, falls back to the modify time, and
                    // hides the label when both are 0. Example: pubTime 0 with a non-zero modTime
                    // shows the modify time as a relative "time ago" text.
                    if (course.getPubTime() != 0) { // 显示发布日期
                        pubTimeText.setText(TimeUtils.formatTimeAgo(course.getPubTime()));
                    } else if (course.getModTime() != 0) { // 时间为0显示修改日期
                        pubTimeText.setText(TimeUtils.formatTimeAgo(course.getModTime()));
                    } else {
                        pubTimeText.setVisibility(View.GONE);
                    }

                    // Gives the study timer the course id before any play press can report or
                    // restart it.
                    studyRecorder.courseId = course.getCourseId();

                    // Each optional text block is shown only when its text is non-null and
                    // non-empty; otherwise its whole view is hidden.
                    if (course.getCourseComment() != null
                            && !course.getCourseComment().equals("")) {// 显示介绍
                        courseCommentView.setVisibility(View.VISIBLE);

                        courseCommentText.setText(course.getCourseComment());
                    } else {
                        courseCommentView.setVisibility(View.GONE);
                    }

                    if (course.getDescription() != null
                            && !course.getDescription().equals("")) {// 显示描述
                        descriptionView.setVisibility(View.VISIBLE);

                        descriptionText.setText(course.getDescription());
                    } else {
                        descriptionView.setVisibility(View.GONE);
                    }

                    titleText.setText(course.getTitle());//显示标题

                    if (course.getContents() != null
                            && !course.getResTypeId().equals("")) {// 显示内容
                        contentText.setVisibility(View.VISIBLE);

                        contentText.setText(course.getContents());
                    } else {
                        contentText.setVisibility(View.GONE);
                    }
                    //显示封面图片
                    ImageLoader.loadImage(coverImage, course.getMiddleIcon());

                    CourseUtils.showCompetencies(tagText, course);
                    //判断功能项
                    if (ModulePrefs.getBoolean2("", true)) {
                        // 判断是否含有下载链接
                        if (!AppUtils.isNullOrEmpty(course.getDownloadUrl())) {
                            // Reached only when the module flag (default true) is on and the
                            // course has a download URL; otherwise the download area is hidden.
                            downLayout.setVisibility(View.VISIBLE);
                            final String userId = UserPrefs.getString4("", "");
                            final String currentOrgId = CompanyPrefs.getString2("", "");
                            List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
                            // Looks up this user's local download record for the course in the
                            // current organization; a DbException is printed and leaves the empty
                            // list, so the "not downloaded" label is shown.
                            try {
                                downloads = DbHelper.getDb().findAll(
                                        Selector.from(DownloadInfo.class).where("", "", course.getCourseId())
                                                .and("", "", currentOrgId)
                                                .and("", "", userId)
                                );
                            } catch (final DbException e) {
                                e.printStackTrace();
                            }
                            // Only the first matching record is used. Any record, whatever its
                            // status, locks the download icon so the course is not queued again; a
                            // status other than 0, 1 or 2 keeps the label from the layout.
                            if (downloads != null && downloads.size() > 0) {
                                final DownloadInfo download = downloads.get(0);
                                if (download.getStatus() == 1) { // 下载完成
                                    downloadText.setText(
                                            getString(R.string.study_courseDownload_downloaded));
                                } else if (download.getStatus() == 0) { // 下载中
                                    downloadText.setText(
                                            getString(R.string.study_courseDownload_downloading));
                                } else if (download.getStatus() == 2) { // 下载暂停
                                    downloadText.setText(
                                            getString(R.string.study_courseDownload_pause));
                                }
                                downIcon.setClickable(false);
                                downIcon.setSelected(true);
                            } else {
                                downloadText.setText(getString(R.string.study_courseDownload_undownload));
                            }
                        } else {
                            downLayout.setVisibility(View.GONE);
                        }
                    } else {
                        downLayout.setVisibility(View.GONE);
                    }

                    // 点赞处理
                    if (hideAppraise) {
                        // Hiding the like block goes with the rating block being shown further
                        // down, since both use hideAppraise.
                        zanLayout.setVisibility(View.GONE);
                    } else {
                        zanLayout.setVisibility(View.VISIBLE);
                        // The count is shown either way; only an appraised course gets the
                        // selected icon, which onClick uses to refuse a second like.
                        if (course.isHasAppraised()) {
                            //已点赞
                            zanIcon.setSelected(true);
                            zanCountText.setText("" + course.getAppraiseNum());
                        } else {

                            zanCountText.setText("" + course.getAppraiseNum());
                        }
                    }
                    // 收藏处理
                    if (ModulePrefs.getBoolean2("", true)) {
                        // The collect block is governed by its own module flag (default true); its
                        // icon and label are then driven by the course's favorite flag and later
                        // by the collect callbacks.
                        collectLayout.setVisibility(View.VISIBLE);
                        if (course.isHasFavrited()) {

                            //已收藏
                            collectIcon.setSelected(true);
                            collectText.setText(getString(R.string.study_courseinfo_collected));
                        } else {
                            // 未收藏
                            collectIcon.setSelected(false);
                            collectText.setText(getString(R.string.study_courseinfo_collect));
                        }
                    } else {
                        collectLayout.setVisibility(View.GONE);
                    }
                    // Share is offered only for share flags 1, 3 and 4; any other value hides the
                    // share area.
                    final int whetherShare = course.getShareFlag();
                    if (whetherShare == 1
                            || whetherShare == 3
                            || whetherShare == 4) {//显示分享
                        shareLayout.setVisibility(View.VISIBLE);
                        shareLayout.setOnClickListener(this);
                    } else {
                        shareLayout.setVisibility(View.GONE);
                    }
                    if (course.getResTypeId().equals("")) {
                        videoLayout.setVisibility(View.VISIBLE);
                        final String mediaTime = course.getMediaTime();
                        if (!TextUtils.isEmpty(mediaTime)) {
                            videoDurationText.setVisibility(View.VISIBLE);
                            videoDurationText.setText(mediaTime);
                        } else {
                            videoDurationText.setVisibility(View.GONE);
                        }
                    }
                    // 评分
                    if (hideAppraise) {
                        // An average of 0 gets the muted grey 14sp normal style, while a non-zero
                        // average gets the themed bold 20sp style that GradeSubmitCallback also
                        // applies after a new rating.
                        if (course.getAvgStar() == 0) {
                            scoreText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.v4_text_999999));
                            scoreText.setTextSize(14f);
                            scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            scoreText.setText("");
                        } else {
                            scoreText.setTextColor(ThemeUtils.getThemeColor());
                            scoreText.setTextSize(20f);
                            scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            scoreText.setText(String.valueOf(course.getAvgStar()));
                        }

                        // A non-zero mark count means the user already rated: the stars show that
                        // value read-only and the submit button is replaced by the rated label.
                        // Otherwise the button starts disabled until GradeChangeListener sees a
                        // score above 0.
                        if (course.getMarkStarNum() != 0) {

                            gradeView.setNormalStars(course.getMarkStarNum());
                            gradeView.setCanSelect(false);
                            submitGradeButton.setVisibility(View.GONE);
                            gradingText.setVisibility(View.VISIBLE);
                        } else {
                            submitGradeButton.setEnabled(false);
                            submitGradeButton.setOnClickListener(this);
                            gradeView.setOnScoreChangeListener(new GradeChangeListener(this));
                        }
                        gradeLayout.setVisibility(View.VISIBLE);


                    }

                    // 资源类型需要判断一次
                    resType = course.getResTypeId();
                    // resType, resTitle and resUrl are kept in fields because the click listeners
                    // read them later, after showPassContent has returned.
                    resTitle = course.getTitle();
                    resUrl = course.getResUrl();
                    // Only this branch creates handler and autoPlayTask; on the other branch
                    // handler stays null, so scheduleAutoPlay posts nothing and onDestroy has
                    // nothing to remove.
                    if (!TextUtils.isEmpty(resType) && "".contains(resType)) {
                        normalThumbLayout.setVisibility(View.VISIBLE);
                        lookIcon.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);

                        if (resType.equals("")) {
                            lookIcon.setVisibility(View.GONE);
                            normalThumbLayout.setClickable(false);
                        }


                        if (resType.equals("")) {
                            // The player drives the seek bar and both time labels; playback starts
                            // only when VoicePlayClickListener loads resUrl.
                            audioPlayer = new AudioPlayer(
                                    voiceSeekBar,
                                    totalTimeText,
                                    playedTimeText,
                                    voicePlayButton);
                            // A known audio length is shown as the total time before the file is
                            // loaded; a length of 0 or less leaves the layout's text.
                            if (course.getAudioTime() > 0) {
                                totalTimeText.setText(TimeUtils.formatPlaybackPosition(
                                        course.getAudioTime()));
                            }
                            // The seek listener seeks only when the user releases the bar, and the
                            // play button listener handles play, pause and the auto play schedule.
                            voiceSeekBar.setOnSeekBarChangeListener(new AudioSeekListener(audioPlayer));
                            videoLayout.setVisibility(View.GONE);
                            normalThumbLayout.setClickable(false);
                            lookIcon.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            voiceLayout.setVisibility(View.VISIBLE);
                            voicePlayButton.setOnClickListener(new VoicePlayClickListener(this));
                        } else {
                            normalThumbLayout.setOnClickListener(new ResourceOpenClickListener(this));
                        }

                        // init auto play
                        handler = new Handler();
                        // The task is created before scheduleAutoPlay can be called, because
                        // scheduleAutoPlay posts this field.
                        autoPlayTask = new AutoPlayTask(this);
                        // autoPlayScheduled stops a second post if showPassContent runs again
                        // after auto play is already pending.
                        if (course.getResTypeId().equals("") && !autoPlayScheduled) {
                            scheduleAutoPlay(DEFAULT_TRIAL_LIMIT);
                        }
                    } else {
                        normalThumbLayout.setVisibility(View.VISIBLE);
                        if (resType.equals("")) {
                            lookIcon.setVisibility(View.VISIBLE);
                            videoLayout.setVisibility(View.GONE);
                        } else {
                            lookIcon.setVisibility(View.GONE);
                            videoLayout.setVisibility(View.VISIBLE);
                        }
                        // On this branch opening happens from the cover image, and
                        // CoverClickListener updates the auto play flags.
                        coverImage.setOnClickListener(new CoverClickListener(this));
                    }
                }
            } else if (!AppUtils.isCollectionEmpty(paperQuestions)) {
                // The renderer is built once and reused; allowEdit lets the user enter answers.
                if (examAdapter == null) {
                    examAdapter = new ExamQuestionRenderer(getContext(), content);
                    examAdapter.allowEdit = true;
                }
                // Questions from all papers are flattened into one list, and each gets an empty
                // answer bean with the shared exam result id and its own question, group and type
                // ids, in the same order.
                questions = ExamQuestionUtils.flattenQuestions(
                        paperQuestions, false);
                long examResultId = ExamQuestionUtils.getExamResultId2(paperQuestions);
                final List<ExamSubmitBean> answers = new ArrayList<ExamSubmitBean>();
                for (final ExamQuestionVo question : questions) {
                    final ExamSubmitBean answer = new ExamSubmitBean(examResultId);
                    answer.setProbId(question.getId());
                    answer.setGroupId(question.getSuitId());
                    answer.setQuestionTypeId(question.getQuestionTypeId());
                    answers.add(answer);
                }
                examAdapter.renderQuestions(questions, answers);
            }
        }
    }

    /**
     * Routes clicks from the share, download, collect, like and rating submit views. The share,
     * download and submit cases use course without a check, because those views are wired only in
     * the course branch; collect and like check for null and show a toast instead.
     */
    @Override public void onClick(final View v) {
        AppUtils.isRepeatedClick();

        switch (v.getId()) {
            case R.id.layout_share://点击分享
                WeChatShare.shareWebPage(getContext(), course.getTitle(), course.getDescription(),course.getCourseId(),course.getMiddleIcon());
                break;
            case R.id.layout_down:
                final String resTypeId = course.getResTypeId();
                if (!resTypeId.equals("") && !resTypeId.equals("") && !resTypeId.equals("") &&
                        !resTypeId.equals("") && !resTypeId.equals("") && !resTypeId.equals("")) {
                    MessageHelper.showToast(context, getString(R.string.study_courseInfo_unsuport_download));
                } else {

                    // With no network a toast is shown and nothing is queued. On Wi-Fi the icon is
                    // locked and the download starts at once. On other networks a confirm dialog
                    // starts it only on confirm, and cancel does nothing.
                    if(!NetworkUtils.isNetworkAvailable()){
                        MessageHelper.showToast(getContext(), getString(R.string.no_network));
                        return;
                    }
                    if (NetworkUtils.isWifiConnected()) {
                        downIcon.setClickable(false);
                        downIcon.setSelected(true);
                        downloadCourse(course);
                    } else {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), ""
                                , ""
                                , new ConfirmDialog.OnConfirmListener() {
                            @Override public void onSure() {
                                downloadCourse(course);
                            }

                            @Override public void onCancel() {
                            }
                        });
                        confirmDialog.sureText = "";
                        confirmDialog.show();
                    }
                }
                break;
            case R.id.layout_colect:
                // The current favorite flag picks cancel or add. The matching callback closes the
                // loading dialog and updates the icon and label, so a second tap before the reply
                // arrives sends the same request again.
                if (course != null) {
                    if (course.isHasFavrited()) {
                        showLoadingDialog();
                        ApiClient.cancelLikeObject(course.getCourseId(), "", new CollectRemoveCallback(this));
                    } else {
                        showLoadingDialog();
                        ApiClient.likeObject(course.getCourseId(), "", new CollectAddCallback(this));
                    }
                } else {
                    MessageHelper.showToast(getActivity(), getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;
            case R.id.layout_zan :
                if (course != null) {
                    // An appraised course only gets a toast. Otherwise the request goes out with
                    // the course id parsed as an int, so a non-numeric id throws
                    // NumberFormatException before any request is sent.
                    if (course.isHasAppraised()) {
                        MessageHelper.showToast(getActivity(), getString(R.string.study_courseInfo_reviewPraise));
                    } else {
                        showLoadingDialog();
                        ApiClient.queryPointRecords(Integer.parseInt(course.getCourseId()), new AppraiseCallback(this));
                    }
                } else {
                    MessageHelper.showToast(getActivity(), getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;
            case R.id.mSubmitGrade:
                // The score is read before the request and handed to the callback, which uses it
                // to compute the new average shown on success.
                final int score = gradeView.getGradeScore();
                showLoadingDialog();
                ApiClient.starCourse(course.getCourseId(), score, new GradeSubmitCallback(this, score));
                break;

            default :
                break;
        }
    }
    /**
     * Builds a DownloadInfo for the course and hands it to the host activity's service messenger.
     * A null course is ignored, and a course with no download URL only gets a toast.
     */
    public void downloadCourse(final CourseVo course) {
        if (course != null) {
            final DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setOrgId(CompanyPrefs.getString2("", ""));
            downloadInfo.setUserId(UserPrefs.getString4("", ""));
            downloadInfo.setCourse(course);
            downloadInfo.setCourseId(course.getCourseId());
            // 判断是否含有下载链接
            if (TextUtils.isEmpty(course.getDownloadUrl())) {
                // Nothing is queued and the download icon is left as it was in this case.
                MessageHelper.showToast(context, "");
            } else {
                downloadInfo.setUrl(course.getDownloadUrl());
                downloadInfo.setFileName(DownloadUtils.getFileName(course));
                downloadInfo.setSuffix(DownloadUtils.getFileExtension(course));
                // The file goes into a folder named after the course id under the download
                // directory. Example: course 123 with file name a.mp4 is stored at
                // downloadDir/123/a.mp4, with folder downloadDir/123.
                downloadInfo.setStorePath(StorageUtils2.getDownloadDir() +
                        File.separator + course.getCourseId() +
                        File.separator + downloadInfo.getFileName());
                downloadInfo.setFolder(StorageUtils2.getDownloadDir() +
                        File.separator + course.getCourseId());
                downloadInfo.setProgress(0f);
                downloadInfo.setCreateTime(new Date());// 添加到下载队列中
                // The host activity must be a StartPassActivity, or the cast throws
                // ClassCastException. A RemoteException is only printed, and the label below still
                // switches to downloading.
                try {
                    ((StartPassActivity) getActivity()).serviceMessenger.send(Message.obtain(null, 1, downloadInfo));
                } catch (final RemoteException e) {
                    e.printStackTrace();
                }
                // 正在下载
                downloadText.setText(getString(R.string.study_courseDownload_downloading));
                // Locks the icon so the same course cannot be queued twice while the download
                // runs.
                downIcon.setClickable(false);
                downIcon.setSelected(true);
                MessageHelper.showToast(context, getString(R.string.download_begin));
            }
        }
    }
    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. It needs
     * course set, since the task key is built from it.
     */
    public void onEventMainThread(DownloadEvent event) {
        // Events for other downloads carry other tags and are ignored.
        if (event.tag.equals(DownloadUtils.buildTaskKey(course))) {
            // Status 0 shows the downloaded label and keeps the icon locked. Any other status
            // restores the download label and unlocks the icon, and status 1 also shows a failure
            // toast. Example: status 2 silently resets the area so the user can start again.
            if (event.status == 0) {
                downloadText.setText(getString(R.string.download_downloaded)); // 加入下载成功显示
                downIcon.setClickable(false);
                downIcon.setSelected(true);
            } else {
                if (event.status == 1) { // 下载失败
                    MessageHelper.showToast(context, getString(R.string.download_download_fail));
                }
                downloadText.setText(getString(R.string.download_download));
                downIcon.setClickable(true);
                downIcon.setSelected(false);
            }
        }
    }

    // 注销事件订阅
    @Override public void onDestroyView() {
        // Mirrors the register call in initViews; without it the bus keeps this fragment after its
        // view is gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pauses audio, if any was set up, and clears the renderer's answers, if questions were
     * rendered; it keeps the player, so playback can resume later.
     */
    public void stopPlayback() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (examAdapter != null) {
            examAdapter.clearAnswers();
        }
    }

    // 停止计时与播放
    @Override public void onDestroy() {
        // Teardown runs after the superclass call; each step checks that its object was created,
        // because which objects exist depends on the branch showPassContent took.
        super.onDestroy();
        if (examAdapter != null) {
            examAdapter.clearAnswers();
        }
        // Removes a pending AutoPlayTask so it cannot mark the course read after the fragment is
        // destroyed.
        if (handler != null && autoPlayTask != null) {
            handler.removeCallbacks(autoPlayTask);
        }
        // The player is released only while playing; a paused player is left as is. playing is
        // then flipped to false.
        if (audioPlayer != null && playing) {
            // stop playback
            audioPlayer.release();
            audioPlayer.resetUi();
            playing = !playing;
        }
        // studyRecorder is created in initViews, so this call relies on initViews having run.
        studyRecorder.cancel();
    }

    /**
     * Duration is in milliseconds. Nothing happens while handler is null, and autoPlayScheduled
     * stays false in that case. Example: an audio length of 300 makes VoicePlayClickListener pass
     * 150000.
     */
    public void scheduleAutoPlay(final int duration) {
        if (handler != null) {
            handler.postDelayed(autoPlayTask, duration);
            autoPlayScheduled = true;
        }
    }


    /**
     * 校验答案，未通过时提示并滚动到该题
     */
    public boolean scrollToNextSection() {
        // Checks the rendered questions in order and stops at the first invalid one. It returns
        // true when every question passes or when no questions were rendered.
        if (examAdapter != null) {
            final List<ExamQuestionView> children = examAdapter.items;
            final int total = children.size();
            for (int idx = 0; idx < total; idx++) {
                final ExamQuestionView child = children.get(idx);
                // A non-empty text means the answer is invalid, and that text is what the toast
                // shows.
                final String error = child.validateAnswer();
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);

                    // The top offset is read now and scrolled to in a posted Runnable, so the
                    // scroll runs after work already queued on the view.
                    final int top = child.rootView.getTop();
                    scrollView.post(new Runnable() {
                        @Override public void run() {
                            scrollView.smoothScrollTo(0, top);
                        }
                    });

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 音频滑块改变监听器
     */
    public final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Holds the last progress reported while dragging, so the seek happens only once when the
         * user lets go.
         */
        int progress;
        AudioPlayer player;

        public AudioSeekListener(final AudioPlayer player) {
            this.player = player;
        }

        /**
         * Stores the value for every change, including ones the player makes itself; only
         * onStopTrackingTouch acts on it.
         */
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
        }

        @Override public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Seeks to the last stored progress and records a behavior entry for the drag.
         */
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
            player.seekTo(progress);
            DbUtils2.saveBehavior(new Behavior("", ""));
        }
    }
}
