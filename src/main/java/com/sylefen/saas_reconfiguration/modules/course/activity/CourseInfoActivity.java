/*
 * Shows one course's detail page. It loads the course, or takes it from a finished download, fills
 * an inflated header with title, media, grading, interaction and recommendation views, and pages
 * comments beneath that header in the same XListView. Video and audio play from the course URL or
 * from a downloaded file, which is first decrypted into a per-course cache folder, and each play,
 * pause or exit drives the ReadTimer. The course is recorded as read when a delayed task fires or
 * an exam sync matches, and recordCourseRead then reports it according to the entry flag parsed in
 * initData. Reading also posts MSG_REFRESH to a static handler that fetches a raffle icon once per
 * page, while previous and next buttons relaunch the activity for a neighbouring course. initViews
 * reads mCourseId, mEntryFlag and, for downloads, mCourse, all of which initData sets, so initData
 * has to run first.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.CryptoUtils;
import com.sylefen.saas_reconfiguration.commonUtils.crypto.DecryptTask;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiParams;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ObjectRelateActivityVo;
import com.sylefen.saas_reconfiguration.modules.activitys.utils.ActivityNavigator;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.dialog.WeChatShare;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.GradeView;
import com.sylefen.saas_reconfiguration.modules.base.view.video.MyVideoView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter2;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender.NewCommentCallback;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemExtendVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.ReadTimer;
import com.sylefen.saas_reconfiguration.modules.course.sync.SyncStamp;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.PageParam;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.helper.CourseRecordHelper;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayer;
import com.sylefen.saas_reconfiguration.modules.project.classrequest.ClassApi;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;
import com.sylefen.saas_reconfiguration.modules.study.adapter.RecommendAdapter;
import com.sylefen.saas_reconfiguration.modules.study.adapter.RelateActivityAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.RecommendCourseVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadEvent;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadInfo;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadService;
import com.sylefen.saas_reconfiguration.modules.usercenter.download.DownloadUtils;
import com.sylefen.saas_reconfiguration.v4.dialog.CheckConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

/**
 * 课程详情
 */
public class CourseInfoActivity extends BaseActivity implements MyVideoView.WatchEventListener, NewCommentCallback {
    /**
     * The only message code MessageHandler acts on. showCourseInfo sends it when the course is
     * already read, and recordCourseRead sends it after a read is recorded.
     */
    private static int MSG_REFRESH = 1;
    /**
     * Static, so it outlives any one instance. initData creates a fresh handler and onDestroy sets
     * it to null, which is why every sender checks for null before sending.
     */
    private static MessageHandler sMessageHandler;

    /**
     * Hosts the comments. The inflated course header is added as this list's header view, so the
     * whole page scrolls as a single list.
     */
    @BindView(id = R.id.plv_comment)
    private XListView mCommentListView;
    @BindView(id = R.id.comment_widget)
    CommentWidget mCommentWidget;
    private View mCourseHeaderView;

    private TextView mTitleText;
    private TextView mTagDescText;
    private TextView mPublicTimeText;
    private View mCourseContentView;
    private LinearLayout mDescriptionLayout;
    private TextView mDescriptionText;
    private ImageView mCoverImage;
    private RelativeLayout mVideoPlayLayout;
    private TextView mVideoDurationText;
    private MyVideoView mVideoView;
    private View mVideoLayout;
    private ImageView mLookImage;
    private View mAudioProgressBar;
    private ImageView mAudioPlayButton;
    private SeekBar mAudioSeekBar;
    private TextView mPlayedTimeText;
    private TextView mTotalTimeText;
    private TextView mContentText;
    private RelativeLayout mCourseCommentLayout;
    private TextView mCourseCommentText;
    private ListView mActivityListView;
    View mExercisesLayout;
    private ColorTextView mDoExercisesText;
    private View mInteractionView;
    private LinearLayout mZanLayout;
    ImageView mZanImage;
    TextView mZanNumText;
    private LinearLayout mCollectLayout;
    ImageView mCollectImage;
    TextView mCollectText;
    private LinearLayout mShareLayout;
    private ImageView mShareImage;
    private LinearLayout mDownLayout;
    private ImageView mDownImage;
    private TextView mDownText;
    private View mGradeLayout;
    TextView mAvgScoreText;
    GradeView mGradeView;
    Button mSubmitGradeButton;
    TextView mGradingText;
    private LinearLayout mRecommendLayout;
    private ListView mRecommendListView;
    private LoadingDialog mDownloadDialog;

    private View mCommentView;
    private RelativeLayout mCommentTitleLayout;
    private TextView mCommentTitleText;
    private LinearLayout mNewUpLayout;
    private LinearLayout mUpLayout;
    private View mUpBottomView;
    private TextView mUpText;
    private LinearLayout mNewLayout;
    private View mNewBottomView;
    private TextView mNewText;

    private TextView mNoCommentText;

    /**
     * Backs mCommentAdapter. loadComments clears it only when page 1 arrives and appends every
     * later page.
     */
    ArrayList<NewCommentVo> mCommentList = new ArrayList<NewCommentVo>();
    private CommentAdapter2 mCommentAdapter = null;

    /**
     * When true, the send action replies to mReplyComment instead of posting a top-level comment.
     * The adapter callback onSuccess sets it, and the widget's cancel action clears it.
     */
    boolean mReplyMode = false;
    NewCommentVo mReplyComment;

    /**
     * Read from the intent only for the "classmanager" entry and passed to
     * CourseRecordHelper.uploadRecord.
     */
    private long mCourseItemId;
    /**
     * Null until the detail request answers, except on the download entry, where initData takes it
     * from DownloadService.finishedList. Most click handlers check it for null first.
     */
    CourseVo mCourse;
    /**
     * Set only inside recordCourseRead from the intent's courseId, just before the class-manager
     * upload.
     */
    private String mCourseIdString;

    private RelateActivityAdapter mRelateActivityAdapter;
    private ObjectRelateActivityVo mRelateActivity = new ObjectRelateActivityVo();

    int mCommentPage = 1; // 当前评论页
    private int mCommentPageSize = 10; // 评论分页大小
    /**
     * Only value 1 pages further in onLoadMore. The two tab listeners switch between 2 and 1 and
     * reset the page to 1.
     */
    int mCommentType = 2; // 评论类型

    /**
     * Both smart-class ids come from the intent for entry flag 6 and are handed to ClassApi.submit
     * in openSmartClassProject.
     */
    private long mClassId;
    private long mEventResId;

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView mHeaderView;
    @BindView(id = R.id.iv_raffle_icon)
    View mRaffleIcon;
    /**
     * Ensures MSG_REFRESH triggers at most one raffle lookup per activity instance. initData
     * resets it, and MessageHandler sets it before it issues any request.
     */
    private boolean mRaffleRequested = false;

    // 1: 课程管理 2: 学习计划 3: 下载 4：活动
    private int mEntryFlag = 0;

    /**
     * Stays empty unless the company preference supplies a value. The pay-confirm and shortage
     * dialogs insert it into their messages.
     */
    String mCoinName = "";

    /**
     * Created per course id in initData. play, pause, exit and destroy paths call report, restart
     * and cancel on it in pairs.
     */
    private ReadTimer mStudyRecorder;
    @BindView(id = R.id.mLayoutPageSwitcher)
    private LinearLayout mPageSwitcherLayout;
    @BindView(id = R.id.mBtnCoursePre)
    private TextView mPrevCourseButton;
    @BindView(id = R.id.mBtnCourseNext)
    private TextView mNextCourseButton;
    @BindView(id = R.id.mTvPageNo)
    private TextView mPageNoText;

    /**
     * A value above 0 makes the previous/next switcher visible, and navigateCourse sends it back
     * to query the neighbouring course.
     */
    long mSectionId;
    long mCourseId;
    int mState;

    /**
     * True once startReadTimer has posted mDelayedTask. It keeps the 15 s timer from being posted
     * again and gates the adjustment in onActivityResult.
     */
    boolean mTimerRunning = false;
    /**
     * Starts at Long.MAX_VALUE and is reduced by each "read_time" result from request code 0.
     */
    long mRemainingReadTime = Long.MAX_VALUE;
    /**
     * Both are created in showCourseInfo, so startReadTimer does nothing before the course has
     * been shown.
     */
    private Handler mHandler;
    private Runnable mDelayedTask;

    /**
     * Read for the "fromTask" entry and posted back in a PageParam event after the task item has
     * been reported.
     */
    private int mTaskPosition = -1;
    private long mTaskItemId;

    /**
     * 下载服务
     */
    private Messenger mDownloadService;
    /**
     * Tracks the binding made in onStart, so that onDestroy unbinds only when a connection exists.
     */
    private boolean mServiceBound = false;
    /**
     * Wraps the bound service's binder in a Messenger. startDownload sends through
     * mDownloadService and therefore depends on onServiceConnected having already run.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mDownloadService = new Messenger(service);
            mServiceBound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
            mDownloadService = null;
            mServiceBound = false;
        }
    };

    /**
     * Holds the last file produced by a successful decryption in either local-play path.
     */
    private File mDownloadedFile = null;

    /**
     * Derived in initData from a module preference. When true the grading block is shown and the
     * like button hidden, and when false the reverse happens.
     */
    private boolean mHideInteraction = true;
    /**
     * handlePayCheck clears it while a coin payment is pending, which lets switchCourse navigate
     * without the exit confirmation.
     */
    boolean mPlaybackAllowed = true;
    /**
     * Non-zero only when the course has an exam. It selects the quiz variant of the exit dialog
     * and is matched against SyncStamp timestamps.
     */
    long mExamId = 0;
    boolean mJoinedExam = false;
    /**
     * Created only for resource type "9" in showCourseInfo. Exit and destroy paths check it for
     * null before releasing it.
     */
    private AudioPlayer mAudioController;

    @Override
    public void initContentView() {
        setContentView(R.layout.act_course_info);
    }

    @Override
    public void initData() {
        // Runs before initViews. It reads the launch extras, resets per-instance state and creates
        // the read timer that the later view code relies on.
        super.initData();
        // Needed for the onEventMainThread handlers for DownloadEvent and SyncStamp. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mHideInteraction = AppUtils.equalsSafe("", ModulePrefs.getString("", ""));

        mRaffleRequested = false;
        // Replaces any handler left by an earlier instance, so MSG_REFRESH always reaches this
        // activity's fields.
        sMessageHandler = new MessageHandler();
        final String flag = getIntent().getStringExtra("flag");
        // Read but not used by any shown code path.
        mState = getIntent().getIntExtra("state", -1);
        mCourseId = getIntent().getLongExtra("courseId", 0);

        // Maps the "flag" extra to mEntryFlag: classmanager 1, fromTask 2, fromdownload 3,
        // fromactivity 4, topic 5, smartClass 6, and anything else 0. Each flag also picks up its
        // own extras.
        if (flag != null) {
            if (flag.equals("classmanager")) {
                mEntryFlag = 1;
                mCourseItemId = getIntent().getLongExtra("courseItemId", 0);
            } else if (flag.equals("fromTask")) {
                mEntryFlag = 2;
                mTaskPosition = getIntent().getIntExtra("position", -1);
            } else if (flag.equals("fromdownload")) {
                mEntryFlag = 3;
                int position = getIntent().getIntExtra("position", 0);
                // The download entry shows the stored course straight away; initViews skips the
                // network request and calls showCourseInfo when mEntryFlag is 3.
                mCourse = DownloadService.finishedList.get(position).getCourse();
            } else if (flag.equals("fromactivity")) {
                mEntryFlag = 4;
                mEnterObjType = getIntent().getStringExtra("enterObjType");
                mEnterObjId = getIntent().getStringExtra("enterObjId");
                mActivityId = getIntent().getStringExtra("activityId");
            } else if (flag.equals("topic")) {
                mEntryFlag = 5;
            } else if (flag.equals("smartClass")) {
                mEntryFlag = 6;
                mClassId = getIntent().getLongExtra("classId", 0);
                mEventResId = getIntent().getLongExtra("eventResId", 0);
            } else {
                mEntryFlag = 0;
            }
        } else {
            // With no flag, only a toast is shown and mEntryFlag stays 0, so reading later takes
            // the default markRead branch.
            MessageHelper.showToast(this, "");
        }

        // 收集本地离线记录
        CourseUtils.syncOfflineRecords();

        mCoinName = CompanyPrefs.getString("", mCoinName);
        mTimerRunning = false;
        // The recorder's id is the string form of the course id, for example 42 becomes "42".
        mStudyRecorder = new ReadTimer("" + mCourseId);
        logBehavior("", "" + mCourseId);
    }

    private String mEnterObjType;
    private String mEnterObjId;
    String mActivityId;

    @Override
    public void initViews() {
        super.initViews();
        // The back arrow goes through exitCourse, the same path as the system back key, and
        // tapping the title scrolls the comment list to its top.
        mHeaderView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {

            @Override
            public void onLeftClick() {
                exitCourse();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                AppUtils.scrollListToTop(mCommentListView);
            }
        });
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent because it is later added as the XListView header, where it
        // scrolls together with the comments.
        View headerView = mInflater.inflate(R.layout.header_course, null);

        // Handled in onClick, where they become switchCourse offsets 0 and 1.
        mPrevCourseButton.setOnClickListener(this);
        mNextCourseButton.setOnClickListener(this);

        mCourseHeaderView = headerView.findViewById(R.id.course_header);
        mTitleText = (TextView) mCourseHeaderView.findViewById(R.id.tv_content_title);
        mTagDescText = (TextView) mCourseHeaderView.findViewById(R.id.tv_tag_desc);
        mPublicTimeText = (TextView) mCourseHeaderView.findViewById(R.id.public_time);

        mCourseContentView = headerView.findViewById(R.id.course_content);
        mDescriptionLayout = (LinearLayout) mCourseContentView.findViewById(R.id.course_description_view);
        mDescriptionText = (TextView) mCourseContentView.findViewById(R.id.course_description);
        mCoverImage = (ImageView) mCourseContentView.findViewById(R.id.iv_image);
        mVideoPlayLayout = (RelativeLayout) mCourseContentView.findViewById(R.id.mLayoutVideoPlay);
        mVideoDurationText = (TextView) mCourseContentView.findViewById(R.id.mTvVideoDuration);
        // The video view and its container are looked up on the activity layout rather than on the
        // header, so they stay outside the scrolling list.
        mVideoView = (MyVideoView) findViewById(R.id.my_video);
        mVideoLayout = findViewById(R.id.ll_video);
        mLookImage = (ImageView) mCourseContentView.findViewById(R.id.iv_look);

        mContentText = (TextView) mCourseContentView.findViewById(R.id.tv_content);
        mCourseCommentLayout = (RelativeLayout) mCourseContentView.findViewById(R.id.course_comment_view);
        mCourseCommentText = (TextView) mCourseContentView.findViewById(R.id.course_comment);
        mActivityListView = (ListView) mCourseContentView.findViewById(R.id.list_activity);

        mExercisesLayout = mCourseContentView.findViewById(R.id.mLayoutExercises);
        mDoExercisesText = (ColorTextView) mCourseContentView.findViewById(R.id.mTvDoExercises);
        mDoExercisesText.setOnClickListener(this);

        // Sets a global offset from the user preference, then applies it to the three long-text
        // views only.
        TextSizeUtils.setTextSizeOffset(UserPrefs.getInt("", 0));
        TextSizeUtils.applyTextSizeOffset(mTitleText);
        TextSizeUtils.applyTextSizeOffset(mContentText);
        TextSizeUtils.applyTextSizeOffset(mDescriptionText);

        mAudioProgressBar = mCourseContentView.findViewById(R.id.progress_bar);
        mAudioPlayButton = (ImageView) mAudioProgressBar.findViewById(R.id.voice_course_play);
        mAudioSeekBar = (SeekBar) mAudioProgressBar.findViewById(R.id.voice_seekbar);
        mPlayedTimeText = (TextView) mAudioProgressBar.findViewById(R.id.course_has_play_tv);
        mTotalTimeText = (TextView) mAudioProgressBar.findViewById(R.id.course_all_play_tv);

        // Starts with an empty ObjectRelateActivityVo; loadRelateActivities replaces both the
        // field and the adapter's copy once the request succeeds.
        mRelateActivityAdapter = new RelateActivityAdapter(context, mRelateActivity);
        mActivityListView.setAdapter(mRelateActivityAdapter);

        mInteractionView = headerView.findViewById(R.id.course_interaction);
        mZanLayout = (LinearLayout) mInteractionView.findViewById(R.id.layout_zan);
        mZanImage = (ImageView) mInteractionView.findViewById(R.id.zan);
        // Each interaction icon gets the theme colour as its background, so its selected state is
        // drawn over that colour.
        mZanImage.setBackgroundColor(ThemeUtils.getThemeColor());
        mZanNumText = (TextView) mInteractionView.findViewById(R.id.zan_num);
        mCollectLayout = (LinearLayout) mInteractionView.findViewById(R.id.layout_colect);
        mCollectImage = (ImageView) mInteractionView.findViewById(R.id.iv_collect);
        mCollectImage.setBackgroundColor(ThemeUtils.getThemeColor());
        mCollectText = (TextView) mInteractionView.findViewById(R.id.colect_text);
        mShareLayout = (LinearLayout) mInteractionView.findViewById(R.id.layout_share);
        mShareImage = (ImageView) mInteractionView.findViewById(R.id.share);
        mDownLayout = (LinearLayout) mInteractionView.findViewById(R.id.layout_down);
        mDownImage = (ImageView) mInteractionView.findViewById(R.id.down_btn);
        mDownImage.setBackgroundColor(ThemeUtils.getThemeColor());
        mDownText = (TextView) mInteractionView.findViewById(R.id.down_text);

        mGradeLayout = headerView.findViewById(R.id.mCourseGradeLayout);
        mAvgScoreText = (TextView) mGradeLayout.findViewById(R.id.mCourseScore);
        mAvgScoreText.setTextColor(ThemeUtils.getThemeColor());
        mGradeView = (GradeView) mGradeLayout.findViewById(R.id.mGradeView);
        mSubmitGradeButton = (Button) mGradeLayout.findViewById(R.id.mSubmitGrade);
        BackgroundTinter.setFillColor(mSubmitGradeButton, ThemeUtils.getThemeColor());

        mGradingText = (TextView) mGradeLayout.findViewById(R.id.mGradingText);

        mRecommendLayout = (LinearLayout) headerView.findViewById(R.id.ll_recommend);
        mRecommendListView = (ListView) headerView.findViewById(R.id.lv_recommend);

        mCommentView = headerView.findViewById(R.id.comment_view);
        mCommentTitleLayout = (RelativeLayout) headerView.findViewById(R.id.new_course_title);
        mCommentTitleText = (TextView) headerView.findViewById(R.id.comment_title);
        mNewUpLayout = (LinearLayout) headerView.findViewById(R.id.new_up_view);
        mUpLayout = (LinearLayout) headerView.findViewById(R.id.up_view);
        mUpText = (TextView) headerView.findViewById(R.id.up_text);
        mUpBottomView = headerView.findViewById(R.id.up_bottom_view);
        mNewLayout = (LinearLayout) headerView.findViewById(R.id.new_view);
        mNewText = (TextView) headerView.findViewById(R.id.new_text);
        mNewBottomView = headerView.findViewById(R.id.new_bottom_view);

        mNoCommentText = (TextView) headerView.findViewById(R.id.no_comment);

        // Drafts are keyed by course id, so an unsent comment belongs to this course only.
        mCommentWidget.setTitle("");
        mCommentWidget.setModel(false);
        mCommentWidget.setDraftId("" + mCourseId);
        // Shows a loading dialog before any check, so every branch that does not send dismisses it
        // again. In reply mode the reply comment's id is the parent; otherwise the parent is "0".
        mCommentWidget.setSendAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHelper.showLoadingDialog(CourseInfoActivity.this, "");
                if (!mReplyMode) {
                    // Without a loaded course there is no id to comment on, so the input is
                    // rejected with the empty-review toast.
                    if (mCourse != null) {
                        CommentSender.sendComment(CourseInfoActivity.this, mCommentWidget.getInput(), "1",
                                mCourse.getCourseId(), "0", new CommentDoneCallback(CourseInfoActivity.this));
                    } else {
                        MessageHelper.dismissLoadingDialog();
                        MessageHelper.showToast(CourseInfoActivity.this, getString(R.string.study_courseInfo_reviewEmpty));
                    }
                } else {
                    // The parent id comes from the comment chosen through the adapter callback
                    // onSuccess.
                    if (mReplyComment != null) {
                        CommentSender.sendComment(CourseInfoActivity.this, mCommentWidget.getInput(), "1",
                                mCourse.getCourseId(), mReplyComment.getCommentId(), new CommentDoneCallback(CourseInfoActivity.this));
                    } else {
                        MessageHelper.dismissLoadingDialog();
                        MessageHelper.showToast(CourseInfoActivity.this, getString(R.string.study_courseInfo_reviewEmpty));
                    }

                }
            }
        });
        // Cancelling leaves reply mode, so the next send posts a top-level comment.
        mCommentWidget.setCancelAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyComment = null;
                mReplyMode = false;
            }
        });

        mCommentAdapter = new CommentAdapter2(this, mCommentList);
        // The adapter reports a tapped comment through onSuccess(NewCommentVo) below, and its own
        // reply button stays hidden.
        mCommentAdapter.commentCallback = this;
        mCommentAdapter.showReplyButton = false;
        mCommentListView.setAdapter(mCommentAdapter);
        // Added after setAdapter. The whole course page becomes row 0 of the comment list.
        mCommentListView.addHeaderView(headerView);

        Bundle bundle = getIntent().getExtras();
        mSectionId = bundle.getLong("sectionId", 0);

        boolean isFirstSection = bundle.getBoolean("isFirstSection");
        boolean isLastSection = bundle.getBoolean("isLastSection");
        int courseCount = bundle.getInt("courseCount");
        int courseIndex = bundle.getInt("courseIndex");

        // The first or last course is the edge of both the section and the index. For example,
        // index 3 of 5 in the last section is not last, so Next stays enabled, while index 5 of 5
        // in that section disables it.
        boolean isFirstCourse = isFirstSection && (courseIndex == 1);
        boolean isLastCourse = isLastSection && (courseIndex == courseCount);

        // Shows a 1-based position, for example "3 / 5".
        mPageNoText.setText(courseIndex + " / " + courseCount);

        if (!isFirstCourse) {
            mPrevCourseButton.setEnabled(true);
            mPrevCourseButton.setText(courseIndex <= 1 ? "" : "");
        } else {
            mPrevCourseButton.setEnabled(false);
            mPrevCourseButton.setText("");
        }

        if (!isLastCourse) {
            mNextCourseButton.setEnabled(true);
            mNextCourseButton.setText(courseIndex >= courseCount ? "" : "");
        } else {
            mNextCourseButton.setEnabled(false);
            mNextCourseButton.setText("");
        }

        // The switcher stays hidden unless the launch carried a positive section id, which launch
        // always passes.
        if (mSectionId > 0)
            mPageSwitcherLayout.setVisibility(View.VISIBLE);

        // onLoadMore always advances mCommentPage but requests only for type 1. For type 2, the
        // page moves from 1 to 2 with no request until a tab click resets it.
        mCommentListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                ++mCommentPage;
                if (mCommentType == 1) {
                    loadComments();
                }
            }

            @Override
            public void onRefresh() {
                // down list not used
            }
        });

        // Both tabs restart at page 1, so loadComments clears the old list before adding the new
        // type's comments.
        mUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentType = 2;
                mCommentPage = 1;
                loadComments();
                mCommentWidget.updateLayout(false);

            }
        });
        mNewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentType = 1;
                mCommentPage = 1;
                loadComments();
                mCommentWidget.updateLayout(false);
            }
        });

        // Every entry except downloads fetches the details and related activities.
        // CourseInfoCallback receives the detail response, while the download entry already has
        // mCourse.
        if (mEntryFlag != 3) {
            showLoading();
            ApiClient.queryCourseDetail(mCourseId, new CourseInfoCallback(this));

            loadRelateActivities(mCourseId);
        } else {
            showCourseInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // The super call runs first. The header buttons and the interaction views registered in
        // showCourseInfo are then routed here by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mBtnCourseNext:
                switchCourse(1);
                break;

            case R.id.mBtnCoursePre:
                switchCourse(0);
                break;

            // If the exam was joined, the result screen opens. Otherwise the course exam is
            // queried first: its one-string override calls startExercises, and its int-and-string
            // override shows the network-error toast.
            case R.id.mTvDoExercises:
                if (mJoinedExam)
                    CourseExercisesResultActivity.start(this, mExamId, mCourseId);
                else
                    ApiClient.queryCourseExam(mCourseId, new l() {
                        @Override
                        public void b(String strMsg) {
                            startExercises();
                        }

                        @Override
                        public void b(int errorNo, String strMsg) {
                            MessageHelper.showToast(CourseInfoActivity.this, getString(R.string.netWork_error));
                        }
                    });
                break;

            case R.id.mSubmitGrade:
                // The GradeView score is captured before the request and passed on to
                // GradeSubmitCallback along with the activity.
                final int score = mGradeView.getGradeScore();
                showLoading();
                ApiClient.starCourse(mCourse.getCourseId(), score, new GradeSubmitCallback(this, score));
                break;

            case R.id.layout_share:
                WeChatShare.shareWebPage(context, mCourse.getTitle(), mCourse.getDescription(), mCourse.getCourseId(),
                        mCourse.getMiddleIcon());
                break;

            // Likes are allowed once. An already appraised course only shows a toast, and
            // otherwise the point records are queried through PraiseCallback.
            case R.id.layout_zan:
                if (mCourse != null) {
                    if (!mCourse.isHasAppraised()) {
                        ApiClient.queryPointRecords(mCourseId, new PraiseCallback(this));
                    } else {
                        MessageHelper.showToast(this, getString(R.string.study_courseInfo_reviewPraise));
                    }
                } else {
                    MessageHelper.showToast(this, getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;

            case R.id.layout_colect:
                if (mCourse != null) {
                    // Toggles the favourite under object type "3": like when not favourited,
                    // cancel when already favourited.
                    if (!mCourse.isHasFavrited()) {
                        ApiClient.likeObject("" + mCourseId, "3", new CollectCallback(this));
                    } else {
                        ApiClient.cancelLikeObject("" + mCourseId, "3", new CancelCollectCallback(this));
                    }
                } else {
                    MessageHelper.showToast(this, getString(R.string.study_courseInfo_reviewEmpty));
                }
                break;

            case R.id.layout_down:
                AppUtils.isRepeatedClick();

                String resTypeId = mCourse.getResTypeId();

                // Only resource types 1, 2, 3, 4, 5 and 9 may be downloaded. Any other type, for
                // example "7", gets the unsupported toast and returns.
                if (!resTypeId.equals("3") && !resTypeId.equals("4")
                        && !resTypeId.equals("5") && !resTypeId.equals("1")
                        && !resTypeId.equals("2") && !resTypeId.equals("9")) {

                    MessageHelper.showToast(this, getString(R.string.study_courseInfo_unsuport_download));
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable()) {
                    MessageHelper.showToast(this, getString(R.string.no_network));
                    return;
                }

                // Off Wi-Fi, the download waits for confirmation and the button state is left to
                // startDownload. On Wi-Fi, the button is locked first and the download starts
                // immediately.
                if (!NetworkUtils.isWifiConnected()) {
                    ConfirmDialog dialog = new ConfirmDialog(context, "",
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onSure() {
                                    startDownload(mCourse);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                    dialog.sureText = "";
                    dialog.show();
                } else {
                    mDownLayout.setClickable(false);
                    mDownImage.setSelected(true);
                    startDownload(mCourse);
                }
                break;
        }
    }

    /**
     * Fills the page from mCourse, then decides whether reading is already complete and whether a
     * read timer, record upload or exam entry is needed. Called from initViews, from payment flows
     * and by unshown callbacks.
     */
    void showCourseInfo() {
        if (mCourse != null) {
            final CourseVo course = mCourse;

            mTitleText.setText(course.getTitle());
            CourseUtils.showCompetencies(mTagDescText, course);

            // Falls back to the modification time when there is no publish time, and hides the
            // label when both are 0.
            if (course.getPubTime() != 0) {
                mPublicTimeText.setText(TimeUtils.formatTimeAgo(course.getPubTime()));
            } else if (mCourse.getModTime() != 0) {
                mPublicTimeText.setText(TimeUtils.formatTimeAgo(course.getModTime()));
            } else {
                mPublicTimeText.setVisibility(View.GONE);
            }
            mCourseHeaderView.setVisibility(View.VISIBLE);

            {
                final CourseVo courseVo = course;
                // 显示主表头数据
                if (!org.kymjs.kjframe.c.c.a(courseVo.getDescription())) {
                    mDescriptionText.setText(courseVo.getDescription());
                    mDescriptionLayout.setVisibility(View.VISIBLE);
                }

                // The media controls are configured only when a cover icon exists. Type "1" gets a
                // video overlay, "9" an audio bar, "7" nothing extra, and other types a look
                // button.
                if (courseVo.getMiddleIcon() != null) {
                    ImageLoader.loadImage(mCoverImage, courseVo.getMiddleIcon());
                    mCoverImage.setVisibility(View.VISIBLE);
                    /* 图片与说明 */
                    if (!AppUtils.isNullOrEmpty(courseVo.getResTypeId())) {
                        if (courseVo.getResTypeId().equals("1")) {
                            mVideoPlayLayout.setVisibility(View.VISIBLE);
                            mVideoPlayLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A non-empty course URL plays online after the network check.
                                    // An empty one tries the decrypted or encrypted download
                                    // before showing the no-video toast.
                                    String path = mCourse.getResUrl();
                                    if (!TextUtils.isEmpty(path)) {
                                        checkNetworkAndPlay(path);
                                    } else {
                                        if (!tryPlayDownloadedCourse())
                                            MessageHelper.showToast(context, getString(R.string.study_course_video_null));
                                    }
                                }
                            });
                            final String duration = mCourse.getMediaTime();
                            if (!TextUtils.isEmpty(duration)) {
                                mVideoDurationText.setVisibility(View.VISIBLE);
                                mVideoDurationText.setText(duration);
                            } else {
                                mVideoDurationText.setVisibility(View.GONE);
                            }
                        } else if (courseVo.getResTypeId().equals("9")) {
                            // The audio player shares the seek bar, both time labels and the play
                            // button. The total time is pre-filled only when the course reports a
                            // positive audio length.
                            mAudioController = new AudioPlayer(mAudioSeekBar, mTotalTimeText, mPlayedTimeText,
                                    mAudioPlayButton);
                            if (mCourse.getAudioTime() > 0)
                                mTotalTimeText.setText(TimeUtils.formatPlaybackPosition(mCourse.getAudioTime()));
                            mAudioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener());
                            mAudioProgressBar.setVisibility(View.VISIBLE);
                            mAudioPlayButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same fallback as for video, but through tryPlayLocalCourse
                                    // and playAudio.
                                    String localUrl = mCourse.getResUrl();
                                    if (!TextUtils.isEmpty(localUrl)) {
                                        playAudio(localUrl);
                                    } else {
                                        if (!tryPlayLocalCourse()) {
                                            MessageHelper.showToast(context, getString(R.string.study_course_audio_null));
                                        }
                                    }
                                }
                            });
                        } else {
                            if (courseVo.getResTypeId().equals("7")) {

                            } else {
                                /* 显示小图 */
                                mLookImage.setVisibility(View.VISIBLE);
                                mLookImage.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Opens the resource through a new ResourceOpenListener
                                        // bound to this activity.
                                        new ResourceOpenListener(CourseInfoActivity.this).onClick(v);
                                    }
                                });
                            }

                        }

                    } else {
                        MessageHelper.showToast(this, "未识别的课程类型");
                    }

                }

                // The contents text is skipped for resource type "8" even when it is present.
                if (!org.kymjs.kjframe.c.c.a(courseVo.getContents()) && !"8".equals(courseVo.getResTypeId())) {
                    mContentText.setText(courseVo.getContents());
                    mContentText.setVisibility(View.VISIBLE);
                }

                if (!org.kymjs.kjframe.c.c.a(courseVo.getCourseComment())) {
                    mCourseCommentText.setText(courseVo.getCourseComment());
                    mCourseCommentLayout.setVisibility(View.VISIBLE);
                }
            }

            if (mHideInteraction) {
                // 课程评分
                if (mCourse.getAvgStar() == 0.0) {
                    mAvgScoreText.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                    mAvgScoreText.setTextSize(14);
                    mAvgScoreText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mAvgScoreText.setText("");
                } else {
                    mAvgScoreText.setTextColor(ThemeUtils.getThemeColor());
                    mAvgScoreText.setTextSize(20);
                    mAvgScoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mAvgScoreText.setText(String.valueOf(mCourse.getAvgStar()));
                }

                // A non-zero own mark means the user has already graded: the stars are fixed, and
                // the submit button is replaced by the grading label.
                if (mCourse.getMarkStarNum() != 0) {
                    mGradeView.setNormalStars(mCourse.getMarkStarNum());
                    mGradeView.setCanSelect(false);
                    mSubmitGradeButton.setVisibility(View.GONE);
                    mGradingText.setVisibility(View.VISIBLE);
                } else {
                    // Submit stays disabled until the GradeView reports a score above 0. For
                    // example, 0 keeps it disabled and 3 enables it.
                    mSubmitGradeButton.setEnabled(false);
                    mSubmitGradeButton.setOnClickListener(this);
                    mGradeView.setOnScoreChangeListener(new GradeView.OnScoreChangeListener() {
                        @Override
                        public void onScoreChange(int score) {
                            if (score > 0)
                                mSubmitGradeButton.setEnabled(true);
                            else
                                mSubmitGradeButton.setEnabled(false);
                        }
                    });
                }

                mGradeLayout.setVisibility(View.VISIBLE);
            }

            // 推荐课程
            List<RecommendCourseVo> recommendList = mCourse.getRecommendCourseList();
            // The recommendation block appears only when the course carries at least one
            // recommended course.
            if (AppUtils.isCollectionEmpty(recommendList)) {
                mRecommendLayout.setVisibility(View.GONE);
            } else {
                RecommendAdapter adapter = new RecommendAdapter(context, recommendList);
                mRecommendListView.setAdapter(adapter);
                mRecommendLayout.setVisibility(View.VISIBLE);
            }

            mCourseContentView.setVisibility(View.VISIBLE);

            // Downloaded courses hide the comment widget and section. All other entries show the
            // interaction row and load comments.
            if (mEntryFlag != 3) {
                mInteractionView.setVisibility(View.VISIBLE);
                if (mHideInteraction) {
                    mZanLayout.setVisibility(View.GONE);
                } else {
                    mZanLayout.setVisibility(View.VISIBLE);
                    mZanLayout.setOnClickListener(this);

                    // 课程点赞
                    if (mCourse.isHasAppraised()) {
                        mZanImage.setSelected(true);
                        mZanNumText.setText("" + mCourse.getAppraiseNum());
                    } else {
                        mZanNumText.setText("" + mCourse.getAppraiseNum());
                    }
                }

                // When the module preference read here is false, the collect button is hidden.
                if (!ModulePrefs.getBoolean("", true)) {
                    mCollectLayout.setVisibility(View.GONE);
                } else {
                    mCollectLayout.setVisibility(View.VISIBLE);
                    mCollectLayout.setOnClickListener(this);

                    if (mCourse.isHasFavrited()) {
                        mCollectImage.setSelected(true);
                        mCollectText.setText(getString(R.string.study_courseinfo_collected));
                    } else {
                        mCollectImage.setSelected(false);
                        mCollectText.setText(getString(R.string.study_courseinfo_collect));
                    }
                }

                int shareFlag = mCourse.getShareFlag();
                // Only share flags 1, 3 and 4 show the share button.
                if (shareFlag == 1 || shareFlag == 3 || shareFlag == 4) {
                    mShareLayout.setVisibility(View.VISIBLE);
                    mShareLayout.setOnClickListener(this);
                } else {
                    mShareLayout.setVisibility(View.GONE);
                }

                if (!ModulePrefs.getBoolean("", true)) {
                    mDownLayout.setVisibility(View.GONE);
                } else {
                    // The download button appears only when the course has a download URL. Its
                    // label comes from the first DownloadInfo row for this course, organisation
                    // and user.
                    if (!AppUtils.isNullOrEmpty(mCourse.getDownloadUrl())) {
                        mDownLayout.setVisibility(View.VISIBLE);
                        mDownLayout.setOnClickListener(this);

                        String userId = UserPrefs.getString("", "");
                        String orgId = CompanyPrefs.getString("", "");
                        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
                        try {
                            list = DbHelper.getDb().findAll(
                                    Selector.from(DownloadInfo.class).where("courseId", "=", mCourseId).and("orgId", "=", orgId)
                                            .and("userId", "=", userId));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // Any existing row locks the button, whatever its status. Statuses 1, 0
                        // and 2 map to downloaded, downloading and paused, and any other status
                        // keeps the layout's label.
                        if (list != null && list.size() > 0) {
                            DownloadInfo info = list.get(0);
                            if (info.getStatus() == 1) {
                                mDownText.setText(getString(R.string.study_courseDownload_downloaded));
                            } else if (info.getStatus() == 0) {
                                mDownText.setText(getString(R.string.study_courseDownload_downloading));
                            } else if (info.getStatus() == 2) {
                                mDownText.setText(getString(R.string.study_courseDownload_pause));
                            }

                            mDownLayout.setClickable(false);
                            mDownImage.setSelected(true);
                        } else {
                            mDownText.setText(getString(R.string.study_courseDownload_undownload));
                        }

                    } else {
                        mDownLayout.setVisibility(View.GONE);
                    }
                }

                // Starts the comment list at the current page and type, which are 1 and 2 on first
                // load.
                loadComments();
            } else {
                mCommentWidget.setVisibility(View.GONE);
                setCommentSectionVisible(false);
                // Turns off paging for the download entry, so the list never asks for more
                // comments.
                mCommentListView.setPullLoadEnable(false);
            }

            // Created here so that startReadTimer, called from this method or later from playback
            // callbacks, has something to post.
            mHandler = new Handler();
            mDelayedTask = new Runnable() {
                @Override
                public void run() {
                    recordCourseRead();
                }
            };

            // An already read course is reported again at once: upload for class manager, task
            // report unless taskState is 2, activity visit, or smart-class submit. It then
            // triggers the raffle check.
            if (mCourse.isHasReaded()) {
                if (mEntryFlag == 1) {
                    CourseRecordHelper.uploadRecord("" + mCourseItemId, mCourse.getCourseId(),
                            UserPrefs.getString("", ""), mCourse);
                } else if (mEntryFlag == 2) {
                    if (getIntent().getIntExtra("taskState", 0) != 2)
                        submitTaskRead();
                } else if (mEntryFlag == 4) {
                    ActivityNavigator.recordActivityVisit(mEnterObjType, mEnterObjId, mActivityId, "");
                } else if (mEntryFlag == 6) {
                    openSmartClassProject();
                }

                if (sMessageHandler != null)
                    sMessageHandler.sendEmptyMessage(MSG_REFRESH);
            }

            // Type "7" gets a 15000 ms delay before recordCourseRead, and the running flag stops a
            // second post while that delay is pending.
            if (mCourse.getResTypeId().equals("7") && !mTimerRunning) {
                startReadTimer(1000 * 15);
            }

            if (mCourse.isHasReaded()) {
                CourseUtils.saveStudyRecord(mCourse.getCourseId());
            }

            // Flag 1 shows the exercises entry, and joinFlag 1 sends the exercises tap straight to
            // the result screen.
            if (mCourse.getHasExamFlag() == 1) {
                mExamId = mCourse.getExamId();
                mExercisesLayout.setVisibility(View.VISIBLE);
                mJoinedExam = mCourse.getJoinFlag() == 1;
            }

        } else {
            MessageHelper.showToast(this, "");
        }
    }

    /**
     * On success, both the field and the adapter's reference are replaced before notifying, so the
     * adapter never keeps the stale empty object. On failure the list is hidden and the server
     * message is shown.
     */
    private void loadRelateActivities(long courseId) {

        ApiClient.queryActivityEnterById("", "" + courseId, new PagedJsonCallback() {
            @Override
            public void onSuccess(String response, int total, String msg) {
                mRelateActivity = JsonUtils.fromJson(response, ObjectRelateActivityVo.class);
                mRelateActivityAdapter.relateActivity = mRelateActivity;
                mRelateActivityAdapter.notifyDataSetChanged();
                mActivityListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mActivityListView.setVisibility(View.GONE);
                MessageHelper.showToast(CourseInfoActivity.this, strMsg);
            }

        });
    }

    /**
     * Returns true when playback from a download has started or been requested. A cached decrypted
     * file plays at once; otherwise decryption is requested and playVideo runs from onFinish.
     */
    final boolean tryPlayDownloadedCourse() {
        String userId = UserPrefs.getString("", "");
        String orgId = CompanyPrefs.getString("", "");
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        try {
            // Only rows with status 1 for this course, organisation and user qualify. A
            // DbException leaves the empty list, so the method returns false.
            list = DbHelper.getDb().findAll(
                    Selector.from(DownloadInfo.class).where("courseId", "=", mCourseId).and("orgId", "=", orgId)
                            .and("userId", "=", userId).and("status", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (!AppUtils.isCollectionEmpty(list)) {
            DownloadInfo info = list.get(0);

            // 已下载的安全文件
            String encryptedFilePath = DownloadUtils.getSecureFilePath(info);
            File encryptedFile = new File(encryptedFilePath);

            // 检查是否已解密
            String savePath = StorageUtils2.getCachePath() + "/offline" + File.separator + mCourseId;
            // The decrypted copy lives under the cache path in offline/<courseId>/<fileName>. For
            // example, course 42 with file a.mp4 becomes .../offline/42/a.mp4.
            File saveDir = new File(savePath);
            if (saveDir.exists()) {
                String filePath = savePath + File.separator + info.getFileName();
                File decryptedFile = new File(filePath);
                if (decryptedFile.exists()) {
                    mCourse.setResUrl(decryptedFile.getPath());
                    playVideo(decryptedFile.getPath());
                    MessageHelper.showToast(this, "文件已下载，免流量播放。");
                    logBehavior("", "");
                    return true;
                }
            }

            // 若未解密，则解密文件
            if (encryptedFile.exists()) {
                // The folder has to exist before decryption writes into it.
                if (!saveDir.exists())
                    saveDir.mkdirs();
                // The dialog created in onStart is reused by onProgress and onFinish, which set
                // its tip text and then cancel it.
                CryptoUtils.decrypt(encryptedFile, savePath + File.separator + info.getFileName(), new DecryptTask.DecryptListener() {

                    @Override
                    public void onStart() {
                        mDownloadDialog = new LoadingDialog(context, "");
                        mDownloadDialog.cancelable = false;
                        mDownloadDialog.show();
                    }

                    @Override
                    public void onProgress(long percent) {
                        mDownloadDialog.setTips(percent + "%");
                    }

                    @Override
                    public void onError() {
                        MessageHelper.showToast(CourseInfoActivity.this, getString(R.string.netWork_error));
                    }

                    @Override
                    public void onFinish(boolean succ, File file) {
                        mDownloadDialog.setTips("");
                        mDownloadDialog.cancel();
                        if (succ) {
                            // Only a successful decryption stores the file, points the course URL
                            // at it and plays it; a failure leaves the URL unchanged.
                            mDownloadedFile = file;
                            try {
                                mDownloadedFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            mCourse.setResUrl(mDownloadedFile.getPath());
                            playVideo(mDownloadedFile.getPath());
                            logBehavior("", "");
                        }
                    }
                });
                // This toast and the true result come right after the decrypt call, without
                // waiting for onFinish.
                MessageHelper.showToast(this, "文件已下载，免流量播放。");
                return true;
            }
        }

        return false;
    }

    /**
     * Swaps the cover overlay for the video view, registers this activity for watch events and
     * starts playback.
     */
    void playVideo(String path) {
        mVideoView.setVideoUrl(path);
        mVideoPlayLayout.setVisibility(View.GONE);
        mVideoView.setSendWatchEven(this);
        mVideoView.startPlayback();
        mVideoView.setVisibility(View.VISIBLE);
        mVideoLayout.setVisibility(View.VISIBLE);

        // begin study time after video resource is ready
        mStudyRecorder.report();
        // Any earlier span is reported first, so restarting the recorder does not drop study time
        // already counted.
        mStudyRecorder.restart();
        logBehavior("", "");
    }

    /**
     * The audio counterpart of tryPlayDownloadedCourse. Its query has no status filter, so the
     * first row for the course, organisation and user is used whatever its download state.
     */
    final boolean tryPlayLocalCourse() {
        String userId = UserPrefs.getString("", "");
        String orgId = CompanyPrefs.getString("", "");
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        try {
            list = DbHelper.getDb().findAll(
                    Selector.from(DownloadInfo.class).where("courseId", "=", mCourse.getCourseId())
                            .and("orgId", "=", orgId).and("userId", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (!AppUtils.isCollectionEmpty(list)) {
            DownloadInfo info = list.get(0);

            // 已下载的安全文件
            String encryptedFilePath = DownloadUtils.getSecureFilePath(info);
            File encryptedFile = new File(encryptedFilePath);

            // 检查是否已解密
            String savePath = StorageUtils2.getCachePath() + "/offline" + File.separator + mCourse.getCourseId();
            File saveDir = new File(savePath);
            if (saveDir.exists()) {
                String filePath = savePath + File.separator + info.getFileName();
                File decryptedFile = new File(filePath);
                if (decryptedFile.exists()) {
                    mCourse.setResUrl(decryptedFile.getPath());
                    playAudio(decryptedFile.getPath());
                    MessageHelper.showToast(this, "文件已下载，免流量播放。");
                    logBehavior("", "");
                    return true;
                }
            }

            // 若未解密，则解密文件
            if (encryptedFile.exists()) {
                if (!saveDir.exists())
                    saveDir.mkdirs();
                CryptoUtils.decrypt(encryptedFile, savePath + File.separator + info.getFileName(), new DecryptTask.DecryptListener() {

                    @Override
                    public void onStart() {
                        mDownloadDialog = new LoadingDialog(context, "");
                        mDownloadDialog.cancelable = false;
                        mDownloadDialog.show();
                    }

                    @Override
                    public void onProgress(long percent) {
                        mDownloadDialog.setTips(percent + "%");
                    }

                    @Override
                    public void onError() {
                        MessageHelper.showToast(CourseInfoActivity.this, getString(R.string.netWork_error));
                    }

                    @Override
                    public void onFinish(boolean succ, File file) {
                        mDownloadDialog.setTips("");
                        mDownloadDialog.cancel();
                        if (succ) {
                            mDownloadedFile = file;
                            try {
                                mDownloadedFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            mCourse.setResUrl(mDownloadedFile.getPath());
                            playAudio(mDownloadedFile.getPath());
                            logBehavior("", "");
                        }
                    }
                });
                MessageHelper.showToast(this, "文件已下载，免流量播放。");
                return true;
            }
        }

        return false;
    }

    void playAudio(String url) {
        // Cycles through three states: idle loads the URL, playing pauses and cancels the
        // recorder, and anything else resumes playing and restarts the recorder.
        if (mAudioController.idle) {
            mAudioController.showLoading();
            mAudioController.load(url);

            // begin study time after audio resource is ready
            mStudyRecorder.report();
            mStudyRecorder.restart();
            logBehavior("", "");
        } else if (mAudioController.isPlaying()) {
            mAudioController.pause();
            mStudyRecorder.cancel();
            logBehavior("", "");
        } else {
            mAudioController.play();
            mStudyRecorder.report();
            mStudyRecorder.restart();
            logBehavior("", "");
        }
    }

    /**
     * Highlights the active tab, then requests the current page of the current type. Both
     * callbacks stop the list's refresh and load-more indicators and set the section's visibility.
     */
    void loadComments() {
        if (mCommentType == 1) {
            mNewText.setTextColor(ContextCompat.getColor(this, R.color.v4_sup_373d49));
            mNewBottomView.setVisibility(View.VISIBLE);
            mUpText.setTextColor(ContextCompat.getColor(this, R.color.v4_text_999999));
            mUpBottomView.setVisibility(View.INVISIBLE);
        } else {
            mNewText.setTextColor(ContextCompat.getColor(this, R.color.v4_text_999999));
            mNewBottomView.setVisibility(View.INVISIBLE);
            mUpText.setTextColor(ContextCompat.getColor(this, R.color.v4_sup_373d49));
            mUpBottomView.setVisibility(View.VISIBLE);
        }

        ApiClient.queryObjectComments(mCourseId, mCommentPage, mCommentPageSize, mCommentType, new PagedJsonCallback() {
            @Override
            public void onSuccess(String response, int total, String msg) {
                // Page 1 replaces the list, and later pages append to it.
                if (mCommentPage == 1)
                    mCommentList.clear();

                List<NewCommentVo> newCommentVos = JsonUtils.fromJsonArray(response, NewCommentVo[].class);
                // Paging stays open only while full pages arrive. With a page size of 10, 10
                // results enable load more and 7 disable it.
                if (newCommentVos.size() >= mCommentPageSize)
                    mCommentListView.setPullLoadEnable(true);
                else
                    mCommentListView.setPullLoadEnable(false);

                // The title text ends with the total count from the response, followed by ")".
                mCommentTitleText.setText("" + total + ")");
                mCommentList.addAll(newCommentVos);
                mCommentAdapter.notifyDataSetChanged();

                MessageHelper.dismissLoadingDialog();
                mCommentListView.stopRefresh();
                mCommentListView.stopLoadMore();

                // Visibility follows the accumulated list rather than the page just loaded, so an
                // empty later page keeps earlier comments visible.
                if (AppUtils.isCollectionEmpty(mCommentList)) {
                    setCommentSectionVisible(false);
                } else {
                    setCommentSectionVisible(true);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MessageHelper.showToast(CourseInfoActivity.this, strMsg);
                MessageHelper.dismissLoadingDialog();
                mCommentListView.stopRefresh();
                mCommentListView.stopLoadMore();

                if (AppUtils.isCollectionEmpty(mCommentList)) {
                    setCommentSectionVisible(false);
                } else {
                    setCommentSectionVisible(true);
                }
            }
        });
    }

    /**
     * When there are no comments, only the comment title view is hidden. The list itself stays
     * visible because the course header lives inside it.
     */
    private void setCommentSectionVisible(boolean hasComment) {
        if (hasComment) {
            mNoCommentText.setVisibility(View.GONE);
            mCommentView.setVisibility(View.VISIBLE);
            mCommentTitleLayout.setVisibility(View.VISIBLE);
            mCommentListView.setVisibility(View.VISIBLE);
        } else {
            mCommentView.setVisibility(View.GONE);
            mCommentListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a comment is chosen for a reply. It stores that comment and, when the user name
     * differs from the compared value, shows it in the input hint.
     */
    @Override
    public void onSuccess(NewCommentVo comment) {
        mCommentWidget.updateLayout(false);
        mReplyComment = comment;
        if (!"".equals(comment.getUserName()))
            mCommentWidget.setMainInputHint("" + comment.getUserName());
        mReplyMode = true;
    }

    /**
     * Pausing the video stops the recorder, and onPlayStarted restarts it.
     */
    @Override
    public void onPlayPaused() {
        mStudyRecorder.cancel();
        logBehavior("", "");
    }

    @Override
    public void onPlayStarted() {
        mStudyRecorder.restart();
        logBehavior("", "");
    }

    /**
     * Full screen hides the comment widget. On exit it returns except on the download entry, which
     * never shows it.
     */
    @Override
    public void onEnterFullScreen() {
        mCommentWidget.setVisibility(View.GONE);
    }

    @Override
    public void onExitFullScreen() {
        // restore comment widget in course mode
        if (mEntryFlag != 3)
            mCommentWidget.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the cover overlay and hides the video views. exitCourse and switchCourse call it
     * after pausing.
     */
    @Override
    public void onBackPressed2() {
        mVideoPlayLayout.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.GONE);
    }

    /**
     * A half-watched video records the read immediately by posting the delayed task with a delay
     * of 0.
     */
    @Override
    public void onHalfWatched() {
        startReadTimer(0);
        logBehavior("", "");
    }

    /**
     * Marks the course read in the way its entry flag requires, then posts MSG_REFRESH for the
     * raffle lookup. It runs from the delayed task and from matching exam syncs.
     */
    final void recordCourseRead() {
        if (AppUtils.isNullOrEmpty("" + mCourseId)) {
            return;
        }

        if (mEntryFlag == 1) {
            // The upload happens only on the first read, with the course id taken from the intent.
            if (!mCourse.isHasReaded()) {
                mCourseIdString = String.valueOf(getIntent().getLongExtra("courseId", 0));
                CourseRecordHelper.uploadRecord("" + mCourseItemId, mCourseIdString,
                        UserPrefs.getString("", ""), mCourse);
            }
            CourseUtils.markRead(mCourse, true);
        } else if (mEntryFlag == 2) {
            // A task state of 2 suppresses the report, and the read flag is set here so the report
            // is not sent twice.
            if (!mCourse.isHasReaded()) {
                if (getIntent().getIntExtra("taskState", 0) != 2)
                    submitTaskRead();
            }

            mCourse.setHasReaded(true);
            CourseUtils.markRead(mCourse, true);
        } else if (mEntryFlag == 3) {
            // Only the download entry passes false to markRead.
            CourseUtils.markRead(mCourse, false);
        } else if (mEntryFlag == 4) {
            CourseUtils.markRead(mCourse, true);
            ActivityNavigator.recordActivityVisit(mEnterObjType, mEnterObjId, mActivityId, "");
        } else if (mEntryFlag == 6) {
            // markRead runs before the check of isHasReaded, so the smart-class submit depends on
            // what markRead leaves in that flag.
            CourseUtils.markRead(mCourse, true);
            if (!mCourse.isHasReaded()) {
                openSmartClassProject();
            }
        } else {
            CourseUtils.markRead(mCourse, true);
        }

        if (sMessageHandler != null)
            sMessageHandler.sendEmptyMessage(MSG_REFRESH);
    }

    /**
     * Needs the handler and task from showCourseInfo. Calls made before that are ignored and leave
     * mTimerRunning false.
     */
    public void startReadTimer(int delay) {
        if ((mHandler != null) && (mDelayedTask != null)) {
            mHandler.postDelayed(mDelayedTask, delay);
            mTimerRunning = true;
        }
    }

    private void submitTaskRead() {
        mTaskItemId = getIntent().getLongExtra("taskItemId", 0);
        // The one-string override parses the reply: a true "flag" posts PageParam with the task
        // position, and otherwise the reply's "msg" is shown. The int-and-string override shows
        // the network-error toast.
        l callback = new l() {
            @Override
            public void b(String strMsg) {
                super.b(strMsg);
                if (!org.kymjs.kjframe.c.c.a(strMsg)) {
                    JSONObject object = JsonUtils.parseJsonObject(strMsg);

                    boolean flag = object.optBoolean("flag");
                    String msg = object.optString("msg");
                    object.optInt("result");
                    if (flag) {
                        EventBus.getDefault().post(new PageParam(mTaskPosition));
                    } else {
                        MessageHelper.showToast(CourseInfoActivity.this, msg);
                    }
                }
            }

            @Override
            public void b(int errorNo, String strMsg) {
                MessageHelper.showToast(CourseInfoActivity.this, getString(R.string.netWork_error));
            }
        };

        ApiClient.queryTaskItem(mTaskItemId, callback);
    }

    private void openSmartClassProject() {
        // No callback is passed, so this page ignores the result.
        ClassApi.submit(mClassId, mEventResId, null);
    }

    /**
     * Each call handles one step only. Landscape first leaves full screen, and a visible portrait
     * video is stopped and hidden. After that the page finishes directly or asks for confirmation.
     */
    private void exitCourse() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.exitFullScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && mVideoView.getVisibility() == View.VISIBLE) {
            // Reporting before cancelling keeps the study time up to the exit.
            mStudyRecorder.report();
            mStudyRecorder.cancel();
            logBehavior("", "");
            mVideoView.pausePlayback();
            onBackPressed2();
        } else if ((mCourse == null) || !UserPrefs.getFlag("") || mCourse.isHasReaded()) {
            // The page finishes without asking when there is no course, the user flag is off or
            // the course has been read, and it releases the audio and the widget's views first.
            if (mAudioController != null)
                mAudioController.release();
            mCommentWidget.views.release();
            finish();
        } else {
            CheckConfirmDialog.OnCheckConfirmListener listener = new CheckConfirmDialog.OnCheckConfirmListener() {

                @Override
                public void onSure(boolean flag) {
                    // Stores the inverse of the dialog's check box, which controls whether later
                    // exits ask again.
                    UserPrefs.putBoolean("", !flag);
                    if (mAudioController != null)
                        mAudioController.release();
                    mCommentWidget.views.release();
                    finish();
                }

                @Override
                public void onCancel(boolean flags) {
                }
            };
            // A course with an exam gets the quiz-specific confirmation.
            if (mExamId != 0) {
                CourseUtils.confirmExitWithQuiz(context, listener);
            } else {
                CourseUtils.confirmExit(context, listener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitCourse();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful request code 0 carries "read_time".
        if ((requestCode == Integer.parseInt("0")) && (resultCode == RESULT_OK)) {
            // take back the partial study time
            long readTime = data.getLongExtra("read_time", 0);
            // The returned time is subtracted from the remaining time. Starting from
            // Long.MAX_VALUE, a result of 5000 still leaves a positive value, so a running timer
            // flag is cleared instead of firing.
            mRemainingReadTime -= readTime;
            if (mTimerRunning) {
                if (mRemainingReadTime <= 0) {
                    mRemainingReadTime = 0;
                    // send read timer satisfied message right now
                    startReadTimer(0);
                } else {
                    mTimerRunning = false;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes from the position saved in onPause.
        if (mVideoView != null)
            mVideoView.resumePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.hideKeyboard(mHeaderView);
        if (mVideoView != null) {
            MyVideoView view = mVideoView;
            // Saves the player position into the view's seekPosition, stops play-when-ready and
            // cancels the progress timer, so nothing advances in the background.
            view.seekPosition = (int) view.player.getCurrentPosition();
            view.player.setPlayWhenReady(false);
            if (view.progressTimer != null) {
                view.progressTimer.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbind from the service
        if (mServiceBound) {
            // Unbinds only when a connection was recorded, then clears the flag.
            unbindService(mServiceConnection);
            mServiceBound = false;
        }

        EventBus.getDefault().unregister(this);
        // Releases the player after the EventBus unregistration, whatever state playback is in.
        mVideoView.releasePlayer();

        // report partial study time
        mStudyRecorder.report();
        // Partial study time is reported before the recorder is cancelled, and any pending read
        // task is removed so it cannot run after destruction.
        mStudyRecorder.cancel();
        if ((mHandler != null) && (mDelayedTask != null)) {
            mHandler.removeCallbacks(mDelayedTask);
        }
        // Senders check for null, so later reads and syncs do not reach a destroyed page.
        sMessageHandler = null;

        if (mAudioController != null && mAudioController.isPlaying())
            mAudioController.release();

        MessageHelper.dismissLoadingDialog();
        logBehavior("", "");
    }

    @Override
    protected void onStart() {
        // Binds on every start with auto-create, and onServiceConnected stores the Messenger that
        // startDownload uses.
        super.onStart();

        // Bind to the service
        bindService(new Intent(this, DownloadService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds a DownloadInfo scoped to organisation and user, with the store path
     * <downloadDir>/<courseId>/<fileName> and progress 0, then sends it as message code 1 to the
     * bound service.
     */
    public void startDownload(CourseVo course) {
        if (course != null) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setOrgId(CompanyPrefs.getString("", ""));
            downloadInfo.setUserId(UserPrefs.getString("", ""));
            downloadInfo.setCourse(course);
            downloadInfo.setCourseId(course.getCourseId());
            downloadInfo.setUrl(course.getDownloadUrl());
            downloadInfo.setFileName(DownloadUtils.getFileName(course));
            downloadInfo.setSuffix(DownloadUtils.getFileExtension(course));
            downloadInfo.setStorePath(StorageUtils2.getDownloadDir() + File.separator + course.getCourseId() + File.separator
                    + downloadInfo.getFileName());
            downloadInfo.setFolder(StorageUtils2.getDownloadDir() + File.separator + course.getCourseId());
            downloadInfo.setProgress(0);
            downloadInfo.setCreateTime(new Date());
            try {
                mDownloadService.send(Message.obtain(null, 1, downloadInfo));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The button is locked as soon as the request is sent, before any DownloadEvent
            // arrives.
            mDownText.setText(getString(R.string.study_courseDownload_downloading));
            mDownLayout.setClickable(false);
            mDownImage.setSelected(true);

            MessageHelper.showToast(this, getString(R.string.download_begin));
        }
    }

    public void onEventMainThread(DownloadEvent e) {
        // Only events whose tag matches this course's task key change the UI.
        if (e.tag.equals(DownloadUtils.buildTaskKey(mCourse))) {
            // Status 0 shows downloaded and keeps the button locked. Every other status unlocks it
            // again, and status 1 also shows a failure toast.
            if (e.status == 0) {
                mDownText.setText(getString(R.string.download_downloaded));
                mDownLayout.setClickable(false);
                mDownImage.setSelected(true);
            } else {
                if (e.status == 1) {
                    MessageHelper.showToast(this, getString(R.string.download_download_fail));
                }
                mDownText.setText(getString(R.string.download_download));
                mDownLayout.setClickable(true);
                mDownImage.setSelected(false);
            }
        }
    }

    /**
     * Queries the enter object for this course and, when one exists, shows a shaking raffle icon.
     * Tapping it opens RafflePopup, and the popup's onFinished hides the icon and stops the
     * animation.
     */
    void loadRaffleIcon() {
        ApiClient.queryEnterObject("" + mCourseId, "", new PagedJsonCallback() {
            @Override
            public void onSuccess(String response, int total, String msg) {
                final ActivityInfoVo activityInfo = JsonUtils.fromJson(response, ActivityInfoVo.class);
                if (activityInfo != null) {
                    mRaffleIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new RafflePopup(CourseInfoActivity.this, mRaffleIcon.getRootView(), activityInfo, "" + mCourseId, "",
                                    new RafflePopup.Callback() {
                                        @Override
                                        public void onFinished() {
                                            mRaffleIcon.clearAnimation();
                                            mRaffleIcon.setVisibility(View.GONE);
                                        }
                                    });
                        }
                    });
                    mRaffleIcon.setVisibility(View.VISIBLE);
                    mRaffleIcon.startAnimation(AnimationUtils.loadAnimation(CourseInfoActivity.this, R.anim.raffle_icon_shake));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // do nothing
            }

        });
    }

    final private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                // Runs on the main looper. The flag is set before the request, so repeated
                // MSG_REFRESH posts cause at most one lookup.
                if (!mRaffleRequested) {
                    mRaffleRequested = true;
                    // For the activity entry, the activity's own enter object must exist before
                    // the course raffle is looked up.
                    if (mEntryFlag == 4) {
                        ApiClient.queryEnterObject(mActivityId, "", new PagedJsonCallback() {
                            @Override
                            public void onSuccess(String response, int total, String msg) {
                                ActivityInfoVo activityInfo = JsonUtils.fromJson(response, ActivityInfoVo.class);
                                if (activityInfo != null) {
                                    loadRaffleIcon();
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                // do nothing
                            }
                        });
                    } else {
                        loadRaffleIcon();
                    }
                }
            }
        }
    }

    /**
     * Starts this page with the section extras, a course id and the "study" flag, which falls into
     * entry flag 0.
     */
    public static void launch(Context context, boolean isFirstSection, boolean isLastSection, long sectionId, long courseId,
                              int courseCount, int courseIndex) {
        Intent intent = new Intent(context, CourseInfoActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("isFirstSection", isFirstSection);
        intent.putExtra("isLastSection", isLastSection);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseCount", courseCount);
        intent.putExtra("courseIndex", courseIndex);
        intent.putExtra("flag", "study");
        context.startActivity(intent);
    }

    /**
     * Asks the server for the neighbour at offset 0 or 1. On success it relaunches with the
     * returned begin and end flags, section, object id, total and index, then finishes this page.
     */
    private void navigateCourse(int offset) {
        showLoading();
        ApiClient.querySectionCourse(mCourseId, mSectionId, offset, new PagedJsonCallback() {
            @Override
            public void onSuccess(String response, int total, String msg) {
                dismissLoading();
                final CourseSectionItemExtendVo extend = JsonUtils.fromJson(response, CourseSectionItemExtendVo.class);
                // A missing response or item only shows a toast, and the current page stays open.
                if ((extend == null) || (extend.getItemVo() == null)) {
                    MessageHelper.showToast(CourseInfoActivity.this, "数据为空，请重试");
                    return;
                }

                final CourseSectionItemVo itemVo = extend.getItemVo();
                if (itemVo == null) {
                    MessageHelper.showToast(CourseInfoActivity.this, "数据为空，请重试");
                } else {
                    launch(context, extend.isBeginFlag(), extend.isEndFlag(), itemVo.getSectionId(), itemVo.getObjId(),
                            extend.getTotal(), extend.getIndex());
                    finish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dismissLoading();
                MessageHelper.showToast(CourseInfoActivity.this, strMsg);
            }
        });
    }

    /**
     * Follows the same steps as exitCourse. It also skips the confirmation while a coin payment is
     * pending.
     */
    private void switchCourse(final int offset) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.exitFullScreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && mVideoView.getVisibility() == View.VISIBLE) {
            mStudyRecorder.report();
            mStudyRecorder.cancel();
            logBehavior("", "");
            mVideoView.pausePlayback();
            onBackPressed2();
        } else if (!mPlaybackAllowed || (mCourse == null) || !UserPrefs.getFlag("") || mCourse.isHasReaded()) {
            if (mAudioController != null)
                mAudioController.release();
            mCommentWidget.views.release();
            navigateCourse(offset);
        } else {
            // Confirming stores the inverse check-box value and releases the players before
            // navigating, while cancelling stays on the page.
            final CheckConfirmDialog.OnCheckConfirmListener listener = new CheckConfirmDialog.OnCheckConfirmListener() {

                @Override
                public void onSure(boolean flag) {
                    UserPrefs.putBoolean("", !flag);
                    if (mAudioController != null)
                        mAudioController.release();
                    mCommentWidget.views.release();
                    navigateCourse(offset);
                }

                @Override
                public void onCancel(boolean flags) {
                }
            };
            if (mExamId != 0) {
                CourseUtils.confirmExitWithQuiz(context, listener);
            } else {
                CourseUtils.confirmExit(context, listener);
            }
        }
    }

    public void onEventMainThread(SyncStamp stamp) {
        // Any sync event marks the exam as joined. A read is recorded only for a synced stamp
        // whose timestamp equals mExamId.
        mJoinedExam = true;
        if (stamp.synced && stamp.timestamp == mExamId)
            recordCourseRead();
    }

    // Shows the course directly, or asks before spending coins on it
    void handlePayCheck(String result, final String cost) {
        // Playback is allowed again at the start of each check, and an empty cost replaces result
        // before the branches are compared.
        mPlaybackAllowed = true;
        if (TextUtils.isEmpty(cost)) {
            result = "";
        }
        if (result.equals("")) {
            showCourseInfo();
        } else if (result.equals("")) {
            showCourseInfo();
        } else if (result.equals("")) {
            // While the pay prompt is open, playback is blocked. Confirming spends the cost
            // through payWithCoins, and cancelling leaves the page without content.
            mPlaybackAllowed = false;
            MessageHelper.dismissLoadingDialog();
            ConfirmDialog dialog = new ConfirmDialog(this, "" + cost + "" + mCoinName + "是否继续观看?",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onSure() {
                            payWithCoins(cost);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            dialog.show();
        }
    }

    void payWithCoins(String cost) {
        MessageHelper.dismissLoadingDialog();
        showLoading();
        // A successful coin record shows the course, while a failure only shows the server
        // message.
        ApiClient.submitCoinRecord("", mCourse.getCourseId(), mCourse.getTitle(), cost, new PagedJsonCallback() {
            @Override
            public void onSuccess(String response, int total, String msg) {
                dismissLoading();
                showCourseInfo();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dismissLoading();
                MessageHelper.showToast(CourseInfoActivity.this, strMsg);
            }
        });
    }

    // Tells the user that there are not enough coins left
    void showCoinsShortageDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, "" + mCoinName + "不够了，赶紧去兑换啦！",
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onSure() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        // A single-button dialog whose callbacks do nothing, so it only informs.
        dialog.singleButton = true;
        dialog.show();
    }

    void startExercises() {
        // If the exam was joined, the result screen opens. Otherwise the exam details, keyed by
        // mExamId as "activityId", are passed to ExamStartCallback; only the failure branch here
        // dismisses loading itself.
        if (mJoinedExam) {
            CourseExercisesResultActivity.start(this, mExamId, mCourseId);
        } else {
            showLoading();
            ApiParams params = new ApiParams();
            params.put("activityId", "" + mExamId);
            ApiClient.queryExamDetail(params, new PagedJsonCallback() {
                @Override
                public void onSuccess(String response, int total, String msg) {
                    new ExamStartCallback(CourseInfoActivity.this).onSuccess(response, total, msg);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    dismissLoading();
                    MessageHelper.showToast(CourseInfoActivity.this, strMsg);
                }
            });
        }
    }

    // Plays the video right away on Wi-Fi, otherwise asks first
    void checkNetworkAndPlay(final String path) {
        // No network shows a toast; mobile data asks before playing; Wi-Fi plays directly and logs
        // the behaviour.
        if (!NetworkUtils.isNetworkAvailable()) {
            MessageHelper.showToast(this, getString(R.string.no_network));
        } else if (!NetworkUtils.isWifiConnected()) {
            ConfirmDialog dialog = new ConfirmDialog(context, "",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onSure() {
                            playVideo(path);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            dialog.sureText = "";
            dialog.show();
        } else {
            playVideo(path);
            logBehavior("", "");
        }
    }

    /**
     * Remembers the latest bar position and seeks only when the touch ends, so dragging does not
     * seek at every step.
     */
    public final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
        int progress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mAudioController.seekTo(progress);
            logBehavior("", "");
        }
    }
}
