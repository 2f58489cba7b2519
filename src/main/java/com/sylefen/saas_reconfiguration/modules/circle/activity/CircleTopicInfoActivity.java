/*
 * Shows one circle topic as a list header (author, text, pictures, attached courses, audio, likes,
 * favorite and reward) above a paged comment list, with a comment widget at the bottom for new
 * comments and replies. initViews inflates the header, wires every listener and calls refreshData,
 * which reloads the topic through loadTopic and the first comment page through showUpComments or
 * showNewComments, depending on orderType. Paging state (pageIndex, orderType, commentList) and
 * the loadingShown flag are shared by every network callback. Sending runs from the widget's
 * submit, through optional picture uploads into imageUrls, to sendCommentBody, which reloads the
 * comments when the send succeeds. EventBus events update the reward total and the cached circle's
 * join status, and trigger refreshes.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.AwesomeUserVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleAddEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleRemoveEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.EnabledFlag;
import com.sylefen.saas_reconfiguration.modules.circle.event.IntHolder;
import com.sylefen.saas_reconfiguration.modules.circle.event.TextHolder;
import com.sylefen.saas_reconfiguration.modules.circle.profile.CircleLimitConfig;
import com.sylefen.saas_reconfiguration.modules.circle.profile.CircleProfile;
import com.sylefen.saas_reconfiguration.modules.circle.profile.ProfileGenerator;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayer;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CircleTopicInfoActivity extends BaseActivity implements CommentSender.CommentVo2Callback {
    @BindView(id = R.id.ll_header)
    private V4_HeaderView headerView;
    @BindView(id = R.id.list_topic_desc)
    XListView listView;
    private View fromCircleLayout;
    private TextView fromCircleNameView;
    private TextView titleView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private View picContainer;
    private ImageView picView1;
    private ImageView picView2;
    private ImageView picView3;
    private ImageView picView4;
    private ImageView picView5;
    private ImageView picView6;
    private ImageView picView7;
    private ImageView picView8;
    private ImageView picView9;
    private ImageView picViewOne;
    private LinearLayout attachCourseLayout;
    private LinearLayout courseContainer;
    TextView zanCountView;
    ImageView zanView;
    private View newCourseTitleView;
    private LinearLayout collectLayout;
    ImageView collectIcon;
    TextView collectTextView;
    private View audioBar;
    private ImageView voicePlayView;
    private SeekBar voiceSeekBar;
    private TextView hasPlayTimeView;
    private TextView allPlayTimeView;
    LinearLayout upUserLayout;
    private RelativeLayout userRowLayout;
    private LinearLayout awardLayout;
    private ImageView awardIconView;
    private TextView awardSizeView;
    /**
     * Built on the first press of the header's right button and kept afterwards, so its items
     * reflect the topic as it was at that first press.
     */
    com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu moreDialog;
    String subjectId;
    TopicVo topicInfo;
    MyCircleVo circleInfo;
    /**
     * Avatar views of users who liked the topic; they are created on demand in loadTopic and
     * reused on later reloads, never removed.
     */
    List<ImageView> upUserViews = new ArrayList();
    /**
     * Starts at 6 and is recomputed from the screen width each time the liker list loads; the like
     * callback compares upUserViews against it.
     */
    int maxUpUsers = 6;
    LinearLayout upUserContainer;
    ImageView myHeadView;
    /**
     * One loading dialog is shared by loadTopic, loadComments and sendCommentBody. A request shows
     * the dialog only when this is false, and whichever callback finishes first dismisses it and
     * resets the flag. When topic and comments load together, the first response closes the
     * dialog.
     */
    boolean loadingShown = false;
    List<CommentVo2> commentList = new ArrayList();
    private CommentAdapter commentAdapter = null;
    /**
     * One-based comment page. Tab switches, pull-to-refresh and successful sends reset it to 1;
     * load-more increments it before requesting.
     */
    int pageIndex = 1;
    /**
     * A returned page shorter than this turns off pull-to-load-more; a page of exactly this size
     * turns it back on.
     */
    private int pageSize = 15;
    /**
     * Selects the comment tab: "02" is shown by showUpComments and "01" by showNewComments.
     * refreshData and the reply path use it to reload the same tab.
     */
    String orderType = "02";
    private LinearLayout newViewLayout;
    private LinearLayout upViewLayout;
    private TextView commentCountView;
    private TextView newTextView;
    private View newBottomView;
    private TextView upTextView;
    private View upBottomView;
    /**
     * Text colours for the active and inactive sort tabs, read once in initViews.
     */
    private int highlightColor;
    private int normalColor;
    @BindView(id = R.id.comment_widget)
    CommentWidget commentWidget;
    /**
     * Read from ModulePrefs in readIntentExtras. It is passed to the widget's options and to
     * updateLayout when a reply target is picked.
     */
    private boolean featureEnabled;
    /**
     * Comment being replied to. It is set by the adapter callback onSuccess(CommentVo2), cleared
     * by the widget's cancel action and after a reply is sent; while non-null, sendCommentBody
     * sends a reply instead of a new comment.
     */
    CommentVo2 replyTo = null;
    /**
     * 1 when the widget's anonymous option is on at send time, otherwise 0; reset to 0 after a
     * successful send.
     */
    int anonymousFlag = 0;
    /**
     * Server URLs of the uploaded pictures, appended as each upload callback arrives. The comment
     * is sent once this list is as long as localImagePaths.
     */
    List<String> imageUrls = new ArrayList();
    List<String> localImagePaths = new ArrayList();
    /**
     * Created in loadTopic only when the topic has an audio URL, so it stays null for topics
     * without audio; every use outside that branch checks for null.
     */
    AudioPlayer audioPlayer;
    /**
     * True when a file for the current organisation id exists and its image is used as the reward
     * icon. In that case the highlighted default drawable is never swapped in.
     */
    private boolean rewardEnabled = false;

    @Override
    public final void setContentLayout() {
        // Must run before initViews, because every header and widget view is looked up in this
        // layout.
        setContentView(R.layout.act_circle_topic_desc);
    }

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();
        // The topic id for every request on this screen; it is null when the extra is missing.
        this.subjectId = getIntent().getStringExtra("SubjectId");
        // Stored for the comment widget's options; loadTopic reads the collect-button flag from
        // ModulePrefs separately.
        this.featureEnabled = ModulePrefs.getBoolean2("", true);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        this.headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public final void onLeftClick() {
                CircleTopicInfoActivity.this.finish();
            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                // The menu is offered only once the topic has loaded, because its items depend on
                // the topic's comment count.
                if (CircleTopicInfoActivity.this.topicInfo != null) {
                    if (CircleTopicInfoActivity.this.moreDialog == null) {
                        final List<String> list = new ArrayList<>();
                        moreDialog = new com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu(CircleTopicInfoActivity.this, list);
                        // countOfComments must be a numeric string; a topic with no comments gets
                        // two coloured items, any other topic gets one.
                        if (Integer.parseInt(topicInfo.getCountOfComments()) <= 0) {
                            list.add("");
                            list.add("");
                            moreDialog.setItemColors(new int[]{getResources().getColor(R.color.txt_blue), getResources().getColor(R.color.v4_sup_fb4e4e)});
                        } else {
                            list.add("");
                        }
                        moreDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                                if (((String) list.get(i)).equals("")) {
                                    // The delete choice asks for confirmation first. On confirm it
                                    // calls queryBySubject with the subject id; success posts
                                    // EnabledFlag and closes the screen, failure shows the server
                                    // message.
                                    new ConfirmDialog(context, "确认删除这个话题吗？", new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public final void onCancel() {
                                        }

                                        @Override
                                        public final void onSure() {
                                            MessageHelper.showLoadingDialog(CircleTopicInfoActivity.this, getString(R.string.loading_tips));
                                            ApiClient.queryBySubject(subjectId, new PagedJsonCallback() {
                                                @Override
                                                public final void onSuccess(String str, int i, String str2) {
                                                    EventBus.getDefault().post(new EnabledFlag());
                                                    CircleTopicInfoActivity.this.finish();
                                                    MessageHelper.dismissLoadingDialog();
                                                }

                                                @Override
                                                public final void onFailure(int i, String str) {
                                                    MessageHelper.showToast(CircleTopicInfoActivity.this, str);
                                                    MessageHelper.dismissLoadingDialog();
                                                }
                                            });
                                        }
                                    }).show();
                                }
                                // Before opening the editor, the widget's views are unregistered
                                // from EventBus and marked unregistered; onResume calls
                                // registerBus when this screen returns.
                                if (((String) list.get(i)).equals("") && topicInfo != null) {
                                    CommentWidget widget = CircleTopicInfoActivity.this.commentWidget;
                                    EventBus.getDefault().unregister(widget.views);
                                    widget.registered = false;
                                    Intent intent = new Intent(CircleTopicInfoActivity.this, PostTopicActivity.class);
                                    intent.putExtra("topic", topicInfo);
                                    // Request code 200 is checked in onActivityResult, where
                                    // RESULT_OK (-1) reloads the topic and comments.
                                    startActivityForResult(intent, 200);
                                }
                                moreDialog.dismiss();
                            }
                        });
                        moreDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                moreDialog.dismiss();
                            }
                        });
                        // Gravity 80 is Gravity.BOTTOM, so the menu appears at the bottom of the
                        // window, anchored on the list.
                        moreDialog.showAtLocation(listView, 80, 0, 0);
                    } else if (!moreDialog.isShowing()) {
                        moreDialog.showAtLocation(listView, 80, 0, 0);
                    }
                }
            }

            @Override
            public final void onTitleClick() {
                super.onTitleClick();
                // Tapping the title scrolls the comment list back to the top.
                AppUtils.scrollListToTop(listView);
            }
        });
        // Inflated with no parent because the header is added to the list as a header view further
        // down.
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.circle_topic_head_info, null);
        this.fromCircleLayout = headView.findViewById(R.id.ll_from_circle);
        this.fromCircleNameView = (TextView) headView.findViewById(R.id.tv_from_circle_name);
        this.titleView = (TextView) headView.findViewById(R.id.tv_title);
        this.avatarView = (ImageView) headView.findViewById(R.id.iv_avatar);
        this.nameView = (TextView) headView.findViewById(R.id.tv_name);
        this.timeView = (TextView) headView.findViewById(R.id.tv_time);
        this.contentView = (TextView) headView.findViewById(R.id.tv_content);
        this.picContainer = headView.findViewById(R.id.ll_pic_container);
        this.picView1 = (ImageView) headView.findViewById(R.id.iv_pic_01);
        this.picView2 = (ImageView) headView.findViewById(R.id.iv_pic_02);
        this.picView3 = (ImageView) headView.findViewById(R.id.iv_pic_03);
        this.picView4 = (ImageView) headView.findViewById(R.id.iv_pic_04);
        this.picView5 = (ImageView) headView.findViewById(R.id.iv_pic_05);
        this.picView6 = (ImageView) headView.findViewById(R.id.iv_pic_06);
        this.picView7 = (ImageView) headView.findViewById(R.id.iv_pic_07);
        this.picView8 = (ImageView) headView.findViewById(R.id.iv_pic_08);
        this.picView9 = (ImageView) headView.findViewById(R.id.iv_pic_09);
        this.picViewOne = (ImageView) headView.findViewById(R.id.iv_pic_one);
        this.attachCourseLayout = (LinearLayout) headView.findViewById(R.id.rl_attach_course);
        this.courseContainer = (LinearLayout) headView.findViewById(R.id.ll_course_container);
        this.zanCountView = (TextView) headView.findViewById(R.id.zan_num);
        this.zanView = (ImageView) headView.findViewById(R.id.zan);
        this.zanView.setBackgroundColor(ThemeUtils.getThemeColor());
        this.newCourseTitleView = headView.findViewById(R.id.new_course_title);
        // The like button, collect row, user row, avatar, name, circle link, sort tabs and reward
        // icon all route to onClick(View), which switches on the view id.
        this.zanView.setOnClickListener(this);
        this.collectLayout = (LinearLayout) headView.findViewById(R.id.layout_collect);
        this.collectIcon = (ImageView) headView.findViewById(R.id.iv_collect);
        this.collectIcon.setBackgroundColor(ThemeUtils.getThemeColor());
        this.collectTextView = (TextView) headView.findViewById(R.id.collect_text);
        this.collectLayout.setOnClickListener(this);
        this.audioBar = headView.findViewById(R.id.mAudioBar);
        this.voicePlayView = (ImageView) headView.findViewById(R.id.mVoicePlay);
        this.voiceSeekBar = (SeekBar) headView.findViewById(R.id.mVoiceSeekBar);
        this.hasPlayTimeView = (TextView) headView.findViewById(R.id.mHasPlayTime);
        this.allPlayTimeView = (TextView) headView.findViewById(R.id.mAllPlayTime);
        this.upUserLayout = (LinearLayout) headView.findViewById(R.id.ll_up_user);
        this.userRowLayout = (RelativeLayout) headView.findViewById(R.id.rl_user);
        this.userRowLayout.setOnClickListener(this);
        this.upUserContainer = (LinearLayout) headView.findViewById(R.id.lv_up_user);
        this.myHeadView = (ImageView) headView.findViewById(R.id.iv_my_head);
        this.fromCircleLayout.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.nameView.setOnClickListener(this);
        this.commentCountView = (TextView) headView.findViewById(R.id.tv_comment_count);
        this.newViewLayout = (LinearLayout) headView.findViewById(R.id.new_view);
        this.upViewLayout = (LinearLayout) headView.findViewById(R.id.up_view);
        this.newViewLayout.setOnClickListener(this);
        this.upViewLayout.setOnClickListener(this);
        this.newTextView = (TextView) headView.findViewById(R.id.new_text);
        this.upTextView = (TextView) headView.findViewById(R.id.up_text);
        this.newBottomView = headView.findViewById(R.id.new_bottom_view);
        this.upBottomView = headView.findViewById(R.id.up_bottom_view);
        this.highlightColor = getResources().getColor(R.color.v4_sup_373d49);
        this.normalColor = getResources().getColor(R.color.v4_text_999999);
        this.awardLayout = (LinearLayout) headView.findViewById(R.id.lv_award);
        this.awardIconView = (ImageView) headView.findViewById(R.id.iv_award_icon);
        this.awardIconView.setOnClickListener(this);
        this.awardSizeView = (TextView) headView.findViewById(R.id.tv_award_size);
        // The reward icon is loaded from the organisation's image only when its file exists;
        // otherwise the default icon gets the theme colour as background.
        if (StorageUtils2.fileExists(CourseUtils.getCurrentOrgId())) {
            this.rewardEnabled = true;
            ImageLoader.loadImageWithPlaceholders(this.awardIconView, CourseUtils.getCurrentOrgId(), (int) R.drawable.v4_pic_circle_icon_reward_nor, (int) R.drawable.v4_pic_circle_icon_reward_nor);
        } else {
            this.rewardEnabled = false;
            this.awardIconView.setBackgroundColor(ThemeUtils.getThemeColor());
        }
        // Applies the user's stored text-size offset to the title and the content, the two long
        // texts in the header.
        TextSizeUtils.setTextSizeOffset(UserPrefs.getInt3("", 0));
        TextSizeUtils.applyTextSizeOffset(this.titleView);
        TextSizeUtils.applyTextSizeOffset(this.contentView);
        // The header is added as not selectable, so taps on it do not count as list item clicks.
        this.listView.addHeaderView(headView, null, false);
        this.commentWidget.setTitle("");
        this.commentWidget.setOptions(true, this.featureEnabled, true);
        // The topic id serves as the widget's draft id, so unsent text is stored per topic.
        this.commentWidget.setDraftId(this.subjectId);
        this.commentWidget.setSendAction(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The trimmed length must be from 5 up to the configured limit, inclusive. For
                // example, "  hi there " trims to 8 and passes, while "hey" trims to 3 and only
                // shows a toast.
                int length = commentWidget.getInput().toString().trim().length();
                int limit = CircleLimitConfig.getLimit();
                if (length < 5) {
                    MessageHelper.showToast(CircleTopicInfoActivity.this, getString(R.string.study_searchResult_simple));
                } else if (length > limit) {
                    MessageHelper.showToast(CircleTopicInfoActivity.this, "输入内容字数最多为 " + limit + "");
                } else {
                    showLoading();
                    commentWidget.submit(new CommentWidget.CommentCallback() {
                        @Override
                        public final void onSuccess(List<String> list) {
                            dismissLoading();
                            imageUrls.clear();
                            // Without picked pictures the comment is sent at once, with imageUrls
                            // already cleared.
                            if (AppUtils.isCollectionEmpty(list)) {
                                sendCommentBody();
                                return;
                            }
                            // Upload the picked pictures first; the comment is sent once all uploads are done
                            localImagePaths = list;
                            MessageHelper.showLoadingDialog(CircleTopicInfoActivity.this, getString(R.string.circle_circlePost_uploadPicture));
                            // All uploads start together. They finish in any order, so imageUrls
                            // is filled in completion order, which may differ from the order the
                            // pictures were picked.
                            for (String path : (String[]) localImagePaths.toArray(new String[localImagePaths.size()])) {
                                ApiClient.uploadAvatarFile(path, new PagedJsonCallback() {
                                    @Override
                                    public final void onSuccess(String str, int i, String str2) {
                                        imageUrls.add(str);
                                        // For example, with three pictures the third successful
                                        // callback makes the size 3, equal to localImagePaths, and
                                        // triggers the send. A failed upload only closes the
                                        // dialog, so sendCommentBody runs only after every upload
                                        // has succeeded.
                                        if (imageUrls.size() == localImagePaths.size()) {
                                            imageUrls.toArray(new String[imageUrls.size()]);
                                            try {
                                                MessageHelper.dismissLoadingDialog();
                                                sendCommentBody();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public final void onFailure(int i, String str) {
                                        MessageHelper.showToast(CircleTopicInfoActivity.this, "");
                                        MessageHelper.dismissLoadingDialog();
                                    }
                                });
                            }
                        }

                        @Override
                        public final void onFailure() {
                            dismissLoading();
                        }
                    });
                }
            }
        });
        this.commentWidget.setCancelAction(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancelling clears the reply target, so the next send becomes a new top-level
                // comment.
                replyTo = null;
            }
        });
        // The adapter shares commentList, so loadComments only mutates the list and calls
        // notifyDataSetChanged. replyListener routes reply taps to onSuccess(CommentVo2).
        this.commentAdapter = new CommentAdapter(this.context, this.commentList, this.subjectId);
        this.commentAdapter.replyListener = this;
        this.listView.setAdapter(this.commentAdapter);
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh restarts at page 1 and reloads the topic too. Load-more keeps
                // the current sort and asks for the next page.
                pageIndex = 1;
                refreshData();
            }

            @Override
            public final void onLoadMore() {
                pageIndex++;
                loadComments(subjectId, orderType);
            }
        });
        // First load of the topic and of the default "02" comment tab.
        refreshData();
    }

    final void refreshData() {
        // A playing clip is rewound and paused, and its UI is reset before reloading; loadTopic
        // then builds a fresh player if the topic still has audio.
        if (this.audioPlayer != null) {
            if (this.audioPlayer.isPlaying()) {
                this.audioPlayer.seekTo(0);
                this.audioPlayer.pause();
            }
            this.audioPlayer.resetUi();
        }
        loadTopic(this.subjectId);
        // Reloads the tab currently selected. Both show methods reset pageIndex to 1, so a refresh
        // always fetches the first page.
        if ("02".equals(this.orderType)) {
            showUpComments();
        } else {
            showNewComments();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A user cannot reward their own topic or reward it twice. Otherwise AwardActivity
            // opens with the author, the topic id and the title.
            case R.id.iv_award_icon:
                if (this.topicInfo != null) {
                    if (UserPrefs.getString4("", "").equals(this.topicInfo.getUser().getUserId())) {
                        MessageHelper.showToast(getApplicationContext(), "亲，你只能打赏他人的话题。");
                        return;
                    }
                    if (this.topicInfo.isDoYouOffered()) {
                        MessageHelper.showToast(getApplicationContext(), "已经打赏过了，亲");
                    } else {
                        Intent intent = new Intent(this, AwardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", this.topicInfo.getUser());
                        bundle.putString("objId", this.topicInfo.getSubjectId());
                        bundle.putString("objName", this.topicInfo.getTitle());
                        bundle.putString("objType", "");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                return;
            case R.id.layout_collect:
                if (this.topicInfo != null) {
                    // Toggles the favorite with cancelLikeObject or likeObject, type "4". Each
                    // success stores the new flag on topicInfo and sets the icon and label from
                    // it. The toast text is the callback's third argument.
                    if (this.topicInfo.isDoYouFavorite()) {
                        ApiClient.cancelLikeObject(this.topicInfo.getSubjectId(), "4", new PagedJsonCallback() {
                            @Override
                            public final void onSuccess(String str, int i, String str2) {
                                MessageHelper.showToast(CircleTopicInfoActivity.this, str2);
                                CircleTopicInfoActivity.this.topicInfo.setDoYouFavorite(false);
                                if (CircleTopicInfoActivity.this.topicInfo.isDoYouFavorite()) {
                                    CircleTopicInfoActivity.this.collectIcon.setSelected(true);
                                    CircleTopicInfoActivity.this.collectTextView.setText(CircleTopicInfoActivity.this.getString(R.string.study_courseinfo_collected));
                                    return;
                                }
                                CircleTopicInfoActivity.this.collectIcon.setSelected(false);
                                CircleTopicInfoActivity.this.collectTextView.setText(CircleTopicInfoActivity.this.getString(R.string.study_courseinfo_collect));
                            }

                            @Override
                            public final void onFailure(int i, String str) {
                                MessageHelper.showToast(CircleTopicInfoActivity.this, str);
                            }
                        });
                        return;
                    }
                    ApiClient.likeObject(this.topicInfo.getSubjectId(), "4", new PagedJsonCallback() {
                        @Override
                        public final void onSuccess(String str, int i, String str2) {
                            MessageHelper.showToast(CircleTopicInfoActivity.this, str2);
                            CircleTopicInfoActivity.this.topicInfo.setDoYouFavorite(true);
                            if (CircleTopicInfoActivity.this.topicInfo.isDoYouFavorite()) {
                                CircleTopicInfoActivity.this.collectIcon.setSelected(true);
                                CircleTopicInfoActivity.this.collectTextView.setText(CircleTopicInfoActivity.this.getString(R.string.study_courseinfo_collected));
                                return;
                            }
                            CircleTopicInfoActivity.this.collectIcon.setSelected(false);
                            CircleTopicInfoActivity.this.collectTextView.setText(CircleTopicInfoActivity.this.getString(R.string.study_courseinfo_collect));
                        }

                        @Override
                        public final void onFailure(int i, String str) {
                            MessageHelper.showToast(CircleTopicInfoActivity.this, str);
                        }
                    });
                    return;
                }
                return;
            case R.id.ll_from_circle:
                if (this.topicInfo != null) {
                    // Uses the cached circle when present. Otherwise it fetches the group brief by
                    // the topic's group id, caches it in circleInfo, then opens the circle page,
                    // so later taps skip the request.
                    if (this.circleInfo != null) {
                        startActivity(new Intent(this.context, CircleCircleInfoActivity.class).putExtra("circle", this.circleInfo));
                    } else if (this.topicInfo != null) {
                        ApiClient.queryGroupBrief(this.topicInfo.getGroupId(), new PagedJsonCallback() {
                            @Override
                            public final void onSuccess(String str, int i, String str2) {
                                MyCircleVo myCircleVo = (MyCircleVo) JsonUtils.fromJson2(str, MyCircleVo.class);
                                if (myCircleVo != null) {
                                    CircleTopicInfoActivity.this.circleInfo = myCircleVo;
                                    startActivity(new Intent(context, CircleCircleInfoActivity.class).putExtra("circle", CircleTopicInfoActivity.this.circleInfo));
                                }
                            }

                            @Override
                            public final void onFailure(int i, String str) {
                                MessageHelper.showToast(CircleTopicInfoActivity.this, str);
                            }
                        });
                    }
                }
                return;
            case R.id.iv_avatar:
            case R.id.tv_name:
                if (!(this.topicInfo == null || this.topicInfo.getUser() == null)) {
                    // Anonymous topics do not open the author's profile.
                    if (this.topicInfo.getAnonymousFlag() == 1) {
                        return;
                    }
                    Intent intent2 = new Intent(this, PersonInfoActivity.class);
                    intent2.putExtra("userId", this.topicInfo.getUser().getUserId());
                    intent2.putExtra("name", this.topicInfo.getUser().getNickName());
                    startActivity(intent2);
                    return;
                } else {
                    return;
                }
            case R.id.new_view:
                showNewComments();
                return;
            case R.id.rl_user:
                // Reads topicInfo without a null check, unlike the other cases.
                Intent intent3 = new Intent(this, TopicUpUserActivity.class);
                intent3.putExtra("topicId", this.topicInfo.getSubjectId());
                startActivity(intent3);
                return;
            case R.id.up_view:
                showUpComments();
                return;
            case R.id.zan:
                // On success the response string is parsed as the new like count, the button is
                // selected, and a TextHolder with the subject id is posted. The user's own avatar
                // is then shown in the liker row.
                PagedJsonCallback praiseCallback = new PagedJsonCallback() {
                    @Override
                    public final void onSuccess(String str, int i, String str2) {
                        MessageHelper.showToast(CircleTopicInfoActivity.this, getString(R.string.circle_topicInfo_praiseSucceed));
                        CircleTopicInfoActivity.this.zanCountView.setText("" + Integer.parseInt(str));
                        CircleTopicInfoActivity.this.zanView.setSelected(true);
                        CircleTopicInfoActivity.this.topicInfo.setDoYouAwesomed(true);
                        EventBus.getDefault().post(new TextHolder(subjectId));
                        ImageLoader.loadAvatar(CircleTopicInfoActivity.this.myHeadView, UserPrefs.getString4("", ""), UserPrefs.getInt3("", 0));
                        CircleTopicInfoActivity.this.upUserLayout.setVisibility(0);
                        CircleTopicInfoActivity.this.myHeadView.setVisibility(0);
                        // When the row already holds maxUpUsers avatars, the last one is hidden so
                        // the user's own avatar takes its slot. For example, with maxUpUsers 6 and
                        // 6 views, view 6 is hidden. The next liker-list load makes it visible
                        // again.
                        if (CircleTopicInfoActivity.this.upUserViews.size() >= CircleTopicInfoActivity.this.maxUpUsers && CircleTopicInfoActivity.this.upUserViews.get(CircleTopicInfoActivity.this.upUserViews.size() - 1) != null) {
                            ((ImageView) CircleTopicInfoActivity.this.upUserViews.get(CircleTopicInfoActivity.this.upUserViews.size() - 1)).setVisibility(8);
                        }
                    }

                    @Override
                    public final void onFailure(int i, String str) {
                        MessageHelper.showToast(CircleTopicInfoActivity.this, str);
                    }
                };
                ApiClient.queryCommentByUser(this.subjectId, praiseCallback);
                return;
            default:
                break;
        }
    }

    private void loadTopic(String str) {
        // The dialog is shown only if no other request already showed it; the callbacks below
        // dismiss it on both success and failure.
        if (!this.loadingShown) {
            MessageHelper.showLoadingDialog(this, "");
            this.loadingShown = true;
        }
        ApiClient.queryBySubjectAlt(str, new PagedJsonCallback() {
            @Override
            public final void onSuccess(String str, int i, String str2) {
                // A response that parses to null only shows a toast; the header keeps whatever it
                // showed before, and the dialog is still dismissed below.
                topicInfo = (TopicVo) JsonUtils.fromJson2(str, TopicVo.class);
                if (topicInfo == null) {
                    MessageHelper.showToast(CircleTopicInfoActivity.this, getString(R.string.loading_dataNull));
                } else {
                    if (topicInfo.getAnonymousFlag() == 1) {
                        // Anonymous topics show a generated icon and name looked up by topic id
                        // instead of the author's avatar and nickname.
                        CircleProfile profile = ProfileGenerator.getOrCreateProfile(topicInfo.getId());
                        avatarView.setImageResource(profile.iconRes);
                        nameView.setText(profile.name);
                    } else {
                        if (topicInfo.getUser() != null) {
                            ImageLoader.loadAvatar(avatarView, topicInfo.getUser().getAvasterURL(), topicInfo.getUser().getSex());
                        }
                        // Without a user object the name shows the literal text "null".
                        nameView.setText(topicInfo.getUser() != null ? topicInfo.getUser().getNickName() : "null");
                    }
                    contentView.setText(topicInfo.getContent());
                    // Invitees become one string of " @name" entries. For example, users A and B
                    // give " @A @B". SmileUtils renders it into contentView in blue, together with
                    // the emoji in the content set just above.
                    String inviteeText = "";
                    List inviteeUsers = topicInfo.getInviteeUsers();
                    if (!AppUtils.isCollectionEmpty(inviteeUsers)) {
                        StringBuilder stringBuilder = new StringBuilder(inviteeUsers.size());
                        Iterator it = inviteeUsers.iterator();
                        while (it.hasNext()) {
                            stringBuilder.append(" @").append(((UserInfo3rdVo) it.next()).getNickName());
                        }
                        inviteeText = stringBuilder.toString();
                    }
                    SmileUtils.transSmilsAndaite(CircleTopicInfoActivity.this, contentView, inviteeText, getResources().getColor(R.color.blue));
                    // The content view is hidden when the rendered text is blank after trimming.
                    if (TextUtils.isEmpty(contentView.getText().toString().trim())) {
                        contentView.setVisibility(8);
                    } else {
                        contentView.setVisibility(0);
                    }
                    fromCircleNameView.setText(topicInfo.getGroupName() != null ? topicInfo.getGroupName() : "null");
                    if (topicInfo.isDoYouOffered()) {
                        zanView.setClickable(true);
                    }
                    // The like count is shown in both cases; only the selected state depends on
                    // whether the user already liked the topic.
                    if (topicInfo.isDoYouAwesomed()) {
                        zanView.setSelected(true);
                        zanCountView.setText("" + topicInfo.getAwasomCount());
                    } else {
                        zanCountView.setText("" + topicInfo.getAwasomCount());
                    }
                    // The collect row appears only when this module flag is true; its icon and
                    // label follow the topic's favorite flag.
                    if (ModulePrefs.getBoolean2("", true)) {
                        collectLayout.setVisibility(0);
                        if (topicInfo.isDoYouFavorite()) {
                            collectIcon.setSelected(true);
                            collectTextView.setText(getString(R.string.study_courseinfo_collected));
                        } else {
                            collectIcon.setSelected(false);
                            collectTextView.setText(getString(R.string.study_courseinfo_collect));
                        }
                    } else {
                        collectLayout.setVisibility(View.GONE);
                    }
                    timeView.setText(TimeUtils.formatTimeAgo(topicInfo.getCreateDate()));
                    // The reward row needs the module flag and a non-anonymous topic. An empty
                    // coin count shows an empty label. An offered reward shows the count and,
                    // without a custom icon, the highlighted drawable.
                    if (ModulePrefs.getBoolean2("", false) && topicInfo.getAnonymousFlag() == 0) {
                        awardLayout.setVisibility(0);
                        if (AppUtils.isNullOrEmpty(topicInfo.getOfferedCoinNums())) {
                            awardSizeView.setText("");
                        } else if (topicInfo.isDoYouOffered()) {
                            awardSizeView.setText("" + topicInfo.getOfferedCoinNums());
                            if (!rewardEnabled) {
                                awardIconView.setImageResource(R.drawable.v4_pic_circle_icon_reward_hl);
                            }
                        } else {
                            awardSizeView.setText("" + topicInfo.getOfferedCoinNums());
                        }
                    } else {
                        awardLayout.setVisibility(View.GONE);
                    }
                    // Pictures and attached courses are rebuilt on every load.
                    showPictures(topicInfo.getImgURLs());
                    showAttachCourses(topicInfo);
                    if (topicInfo.isHasAppraised()) {
                        zanView.setSelected(true);
                    }
                    if (TextUtils.isEmpty(topicInfo.getTitle())) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setVisibility(0);
                        titleView.setText(topicInfo.getTitle());
                    }
                    listView.setVisibility(0);
                    // A new AudioPlayer is made on every load that has an audio URL. The total
                    // time is set from the topic only when its duration is positive.
                    if (AppUtils.isNullOrEmpty(topicInfo.getAudioUrl())) {
                        audioBar.setVisibility(View.GONE);
                    } else {
                        audioBar.setVisibility(0);
                        audioPlayer = new AudioPlayer(voiceSeekBar, allPlayTimeView, hasPlayTimeView, voicePlayView);
                        if (topicInfo.getAudioDuration() > 0) {
                            CircleTopicInfoActivity.this.allPlayTimeView.setText(TimeUtils.formatPlaybackPosition(topicInfo.getAudioDuration()));
                        }
                        voiceSeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler());
                        // The click handler keeps this load's topic, so a click uses the audio
                        // state and URL from the load that built the player.
                        final TopicVo audioTopic = topicInfo;
                        voicePlayView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // States 2, 3 and 4 only show a message. Any other state loads the
                                // URL on first use, while the player is idle, and afterwards
                                // toggles between pause and play.
                                switch (audioTopic.getAudioState()) {
                                    case 2:
                                        MessageHelper.showToast(context, "文件上传失败");
                                        return;
                                    case 3:
                                    case 4:
                                        MessageHelper.showToast(context, "文件处理中，请稍后再试");
                                        return;
                                    default:
                                        if (audioPlayer.idle) {
                                            audioPlayer.showLoading();
                                            audioPlayer.load(audioTopic.getAudioUrl());
                                            return;
                                        } else if (audioPlayer.isPlaying()) {
                                            audioPlayer.pause();
                                            return;
                                        } else {
                                            audioPlayer.play();
                                            return;
                                        }
                                }
                            }
                        });
                    }
                    // Only the author of the topic gets the "more" menu
                    if (topicInfo.getUser() != null && topicInfo.getUser().getUserId().equals(UserPrefs.getString4("", ""))) {
                        headerView.setRightImage(R.drawable.v4_pic_circle_icon_more);
                    }
                    // Fetches the first 10 likers. An empty list or a failure hides the liker row.
                    ApiClient.queryPagedBySubject(topicInfo.getSubjectId(), 1, 10, new PagedJsonCallback() {
                        @Override
                        public final void onSuccess(String str, int i, String str2) {
                            List users = JsonUtils.fromJsonArray(str, AwesomeUserVo[].class);
                            if (AppUtils.isCollectionEmpty(users)) {
                                upUserLayout.setVisibility(View.GONE);
                                return;
                            }
                            // Makes the last avatar visible again, undoing the hiding done by the
                            // like callback.
                            if (!AppUtils.isCollectionEmpty(upUserViews)) {
                                upUserViews.get(upUserViews.size() - 1).setVisibility(0);
                            }
                            myHeadView.setVisibility(View.GONE);
                            upUserLayout.setVisibility(0);
                            // Slots that fit beside a 130dp margin at 35dp each, with integer
                            // division. For example, a 1080px screen at density 3 gives (1080 -
                            // 390) / 105 = 6.
                            maxUpUsers = (AppUtils.getScreenWidth(CircleTopicInfoActivity.this) - AppUtils.dpToPx(context, 130.0f)) / AppUtils.dpToPx(context, 35.0f);
                            // shownCount = min(maxUpUsers, users.size()). Since at most 10 likers
                            // are requested, 10 avatars at most are filled.
                            int shownCount = maxUpUsers > users.size() ? users.size() : maxUpUsers;
                            // Existing avatar views are refilled first; only the shortfall up to
                            // shownCount is inflated and appended below.
                            for (int i2 = 0; i2 < upUserViews.size() && i2 < shownCount; i2++) {
                                ImageLoader.loadAvatar(upUserViews.get(i2), ((AwesomeUserVo) users.get(i2)).getAvatarUrl(), ((AwesomeUserVo) users.get(i2)).getGender());
                            }
                            int index = upUserViews.size();
                            while (index < shownCount) {
                                View item = LayoutInflater.from(context).inflate(R.layout.lv_up_user_item1, null);
                                ImageView imageView = (ImageView) item.findViewById(R.id.iv_head_portrait);
                                ImageLoader.loadAvatar(imageView, ((AwesomeUserVo) users.get(index)).getAvatarUrl(), ((AwesomeUserVo) users.get(index)).getGender());
                                upUserContainer.addView(item);
                                upUserViews.add(imageView);
                                index++;
                            }
                        }

                        @Override
                        public final void onFailure(int i, String str) {
                            upUserLayout.setVisibility(View.GONE);
                            MessageHelper.showToast(CircleTopicInfoActivity.this, str);
                        }
                    });
                }
                // Runs whether or not the topic parsed, so the dialog never stays up after a
                // response.
                if (loadingShown) {
                    MessageHelper.dismissLoadingDialog();
                    loadingShown = false;
                }
            }

            @Override
            public final void onFailure(int i, String str) {
                MessageHelper.showToast(CircleTopicInfoActivity.this, str);
                if (loadingShown) {
                    MessageHelper.dismissLoadingDialog();
                    loadingShown = false;
                }
            }
        });
    }

    /**
     * str is the subject id and str2 is the order type; the request takes the order type first.
     * Each page is pageSize comments from pageIndex.
     */
    final void loadComments(String str, String str2) {
        if (!this.loadingShown) {
            MessageHelper.showLoadingDialog(this, getString(R.string.xlistview_header_hint_loading));
            this.loadingShown = true;
        }
        PagedJsonCallback commentsCallback = new PagedJsonCallback() {
            @Override
            public final void onSuccess(String str, int i, String str2) {
                // An empty response disables load-more and leaves the current list untouched.
                if (!AppUtils.isNullOrEmpty(str)) {
                    List comments = JsonUtils.fromJsonArray(str, CommentVo2[].class);
                    // The list is cleared only when page 1 arrives, so a failed refresh keeps the
                    // old comments on screen.
                    if (1 == pageIndex) {
                        commentList.clear();
                    }
                    // For example, with pageSize 15, a page of 15 keeps load-more on and a page of
                    // 7 turns it off; a larger page leaves the setting unchanged.
                    int size = comments.size();
                    if (size < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else if (size == pageSize) {
                        listView.setPullLoadEnable(true);
                    }
                    commentList.addAll(comments);
                    commentAdapter.notifyDataSetChanged();
                    // The callback's integer is shown as the comment total, followed by a closing
                    // bracket.
                    commentCountView.setText("" + i + ")");
                } else {
                    listView.setPullLoadEnable(false);
                }
                stopRefresh();
                if (loadingShown) {
                    MessageHelper.dismissLoadingDialog();
                    loadingShown = false;
                }
                // The heading above the comments is shown only while at least one comment is
                // listed.
                newCourseTitleView.setVisibility((commentList == null || commentList.isEmpty()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public final void onFailure(int i, String str) {
                MessageHelper.showToast(CircleTopicInfoActivity.this, str);
                stopRefresh();
                if (loadingShown) {
                    MessageHelper.dismissLoadingDialog();
                    loadingShown = false;
                }
                newCourseTitleView.setVisibility((commentList == null || commentList.isEmpty()) ? View.GONE : View.VISIBLE);
            }
        };
        ApiClient.queryOrderedSubjects(str2, str, String.valueOf(this.pageIndex), String.valueOf(this.pageSize), commentsCallback);
    }

    final void showNewComments() {
        // Highlights the "01" tab and underlines it, dims the other tab, then reloads from page 1.
        this.newTextView.setTextColor(this.highlightColor);
        this.upBottomView.setVisibility(View.INVISIBLE);
        this.newBottomView.setVisibility(0);
        this.upTextView.setTextColor(this.normalColor);
        this.pageIndex = 1;
        this.orderType = "01";
        loadComments(this.subjectId, this.orderType);
    }

    final void showUpComments() {
        // Same as showNewComments but for the "02" tab.
        this.newTextView.setTextColor(this.normalColor);
        this.newBottomView.setVisibility(View.INVISIBLE);
        this.upBottomView.setVisibility(0);
        this.upTextView.setTextColor(this.highlightColor);
        this.pageIndex = 1;
        this.orderType = "02";
        loadComments(this.subjectId, this.orderType);
    }

    private void showPictures(final ArrayList<String> urls) {
        // Null or empty URL lists hide the grid; the single large view keeps its previous
        // visibility.
        if (urls == null || urls.isEmpty()) {
            this.picContainer.setVisibility(View.GONE);
            return;
        }
        List picViews = new ArrayList();
        // A single picture uses the large view and hides the grid.
        if (urls.size() == 1) {
            this.picViewOne.setVisibility(0);
            this.picContainer.setVisibility(View.GONE);
            picViews.add(this.picViewOne);
        } else {
            this.picViewOne.setVisibility(View.GONE);
            this.picContainer.setVisibility(0);
            // Slots 3 to 9 are hidden first; slots 1 and 2 are used by every multi-picture layout.
            this.picView3.setVisibility(View.GONE);
            this.picView4.setVisibility(View.GONE);
            this.picView5.setVisibility(View.GONE);
            this.picView6.setVisibility(View.GONE);
            this.picView7.setVisibility(View.GONE);
            this.picView8.setVisibility(View.GONE);
            this.picView9.setVisibility(View.GONE);
            if (urls.size() == 2) {
                picViews.add(this.picView1);
                picViews.add(this.picView2);
            } else if (urls.size() == 3) {
                picViews.add(this.picView1);
                picViews.add(this.picView2);
                picViews.add(this.picView3);
            } else if (urls.size() < 5) {
                picViews.add(this.picView1);
                picViews.add(this.picView2);
                picViews.add(this.picView4);
                picViews.add(this.picView5);
            } else if (urls.size() < 7) {
                picViews.add(this.picView1);
                picViews.add(this.picView2);
                picViews.add(this.picView3);
                picViews.add(this.picView4);
                picViews.add(this.picView5);
                picViews.add(this.picView6);
            } else {
                picViews.add(this.picView1);
                picViews.add(this.picView2);
                picViews.add(this.picView3);
                picViews.add(this.picView4);
                picViews.add(this.picView5);
                picViews.add(this.picView6);
                picViews.add(this.picView7);
                picViews.add(this.picView8);
                picViews.add(this.picView9);
            }
        }
        boolean singlePicture = picViews.size() == 1;
        for (int i = 0; i < picViews.size(); i++) {
            // Slots beyond the URL count become INVISIBLE rather than GONE, which keeps the grid
            // spacing. For example, 5 URLs fill slots 1 to 5 and leave slot 6 invisible.
            if (i >= urls.size()) {
                ((ImageView) picViews.get(i)).setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) picViews.get(i)).setImageResource(R.drawable.pic_load_ing);
                // The single large picture is loaded with loadImageWithDefaults; grid pictures use
                // plain loadImage.
                if (singlePicture) {
                    ImageLoader.loadImageWithDefaults((ImageView) picViews.get(i), (String) urls.get(i));
                } else {
                    ImageLoader.loadImage((ImageView) picViews.get(i), (String) urls.get(i));
                }
                ((ImageView) picViews.get(i)).setVisibility(0);
                // The index is copied into a final variable for the listener. The viewer receives
                // the full URL list and this index as a string, so it can page through all
                // pictures.
                final int i2 = i;
                ((ImageView) picViews.get(i)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent intent = new Intent(CircleTopicInfoActivity.this, CirclePictureViewerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgURLs", urls);
                        bundle.putString("position", "" + i2);
                        intent.putExtras(bundle);
                        CircleTopicInfoActivity.this.startActivity(intent);
                    }
                });
            }
        }
    }

    public final void stopRefresh() {
        // Ends both the pull-to-refresh and the load-more indicators, because any load may have
        // been started by either gesture.
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    public void onEventMainThread(IntHolder intHolder) {
        // A value of -1 skips the count update. Otherwise the new amount is added to the stored
        // coin count, with an empty count taken as 0; for example, "20" plus 5 shows 25. The topic
        // is marked as rewarded in every case.
        if (intHolder.value != -1) {
            int total = (AppUtils.isNullOrEmpty(this.topicInfo.getOfferedCoinNums()) ? 0 : Integer.parseInt(this.topicInfo.getOfferedCoinNums())) + intHolder.value;
            this.awardSizeView.setText("" + total);
            if (!this.rewardEnabled) {
                this.awardIconView.setImageResource(R.drawable.v4_pic_circle_icon_reward_hl);
            }
        }
        this.topicInfo.setDoYouOffered(true);
    }

    @Override
    public final void onSuccess(CommentVo2 commentVo2) {
        // Reply taps from the adapter arrive here. The target is stored, the widget layout is
        // updated, and for non-anonymous comments the author's name is put in the input hint.
        this.replyTo = commentVo2;
        this.commentWidget.updateLayout(this.featureEnabled);
        if (commentVo2.getAnonymousFlag() == 0) {
            this.commentWidget.setMainInputHint("" + commentVo2.getUserName());
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through finish so the keyboard is hidden first.
        finish();
    }

    public void onEventMainThread(SendEvent sendEvent) {
        // Only a successful send triggers a full reload of the topic and the current comment tab.
        if (sendEvent.isSucceed()) {
            refreshData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.commentWidget != null) {
            // Re-registers the widget's bus subscriber, which the edit menu unregisters before
            // leaving for the editor.
            this.commentWidget.registerBus();
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the activity closes, for the back button, the header's
        // back button and the delete path.
        AppUtils.hideKeyboard(this.headerView);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops when the screen leaves the foreground; the player keeps its state for
        // resuming.
        if (this.audioPlayer != null && this.audioPlayer.isPlaying()) {
            this.audioPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the widget's views, pauses and resets the audio, then unregisters this activity
        // from EventBus.
        this.commentWidget.views.release();
        if (this.audioPlayer != null) {
            this.audioPlayer.pause();
            this.audioPlayer.resetUi();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // The widget sees every result first, for its own pickers. Only request code 200 with
        // RESULT_OK (-1), the edit screen, reloads the topic and the first comment page.
        this.commentWidget.handleActivityResult(i, i2, intent);
        if (i == 200 && i2 == -1) {
            this.pageIndex = 1;
            refreshData();
        }
    }

    private void showAttachCourses(TopicVo topicVo) {
        List attachCourses = topicVo.getAttachCourses();
        // No attached courses hides the section.
        if (attachCourses == null || attachCourses.isEmpty()) {
            this.attachCourseLayout.setVisibility(View.GONE);
            return;
        }
        View itemView;
        this.attachCourseLayout.setVisibility(0);
        // Old rows are removed before adding, so reloading the topic does not duplicate courses.
        this.courseContainer.removeAllViews();
        final String userId = UserPrefs.getString4("", "");
        String companyId = CompanyPrefs.getString2("", "");
        int size = attachCourses.size();
        for (int i = 0; i < size; i++) {
            final CourseItemBean courseItemBean = (CourseItemBean) attachCourses.get(i);
            itemView = getLayoutInflater().inflate(R.layout.item_topic_course, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_name);
            ImageLoader.loadImage(imageView, courseItemBean.getSmallIcon());
            textView.setText(courseItemBean.getTitle());
            // Finished courses get the lighter grey text. The check uses the current user id, the
            // company id and the course id as text.
            if (CourseUtils.isCourseFinished(userId, companyId, "" + courseItemBean.getCourseId())) {
                textView.setTextColor(ContextCompat.getColor(this.context, R.color.v4_text_999999));
            } else {
                textView.setTextColor(ContextCompat.getColor(this.context, R.color.v4_text_666666));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The course page is opened by CourseNavigator with the course id and the flag
                    // "topic".
                    Intent intent = new Intent();
                    intent.putExtra("courseId", courseItemBean.getCourseId());
                    intent.putExtra("flag", "topic");
                    CourseNavigator.openCoursePage(CircleTopicInfoActivity.this.context, intent, courseItemBean);
                }
            });
            this.courseContainer.addView(itemView);
        }
    }

    public void onEventMainThread(CircleAddEvent circleAddEvent) {
        // Keeps the cached circle's join status in step with join and leave events, so the circle
        // page opened from here shows the current status.
        if (!(this.circleInfo == null || circleAddEvent.circle == null)) {
            this.circleInfo.setJoinStatus(circleAddEvent.circle.getJoinStatus());
        }
    }

    public void onEventMainThread(CircleRemoveEvent circleRemoveEvent) {
        if (!(this.circleInfo == null || circleRemoveEvent.circle == null)) {
            this.circleInfo.setJoinStatus(circleRemoveEvent.circle.getJoinStatus());
        }
    }

    // Sends a reply when a comment was picked, otherwise a new comment on the topic
    private void sendCommentBody() {
        // The anonymous option is read at send time, from the widget's views.
        this.anonymousFlag = this.commentWidget.views.isAnonymous ? 1 : 0;
        if (this.replyTo != null) {
            String content = this.commentWidget.getInput().toString();
            String commentId = this.replyTo.getCommentId();
            // When the throttle refuses the text, only a toast is shown and nothing is sent; the
            // input and the reply target stay as they are.
            if (RequestThrottle.tryRecordSubmit(content)) {
                MessageHelper.showToast(this, "您的发送速度太快了，歇会儿吧");
            } else {
                if (!this.loadingShown) {
                    MessageHelper.showLoadingDialog(this, getString(R.string.xlistview_header_hint_loading));
                    this.loadingShown = true;
                }
                // On completion the reply state, the uploaded URLs and the list are reset, the
                // current tab is reloaded from page 1, and the input is cleared 500 ms later.
                CommentSender.sendReply(this, content, commentId, this.subjectId, this.anonymousFlag, new CommentSender.DoneCallback() {
                    @Override
                    public final void onDone() {
                        if (loadingShown) {
                            MessageHelper.dismissLoadingDialog();
                            loadingShown = false;
                        }
                        anonymousFlag = 0;
                        replyTo = null;
                        imageUrls.clear();
                        commentList.clear();
                        pageIndex = 1;
                        if (orderType.equals("01")) {
                            showNewComments();
                        } else {
                            showUpComments();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                CircleTopicInfoActivity.this.commentWidget.clearInput();
                            }
                        }, 500);
                    }
                });
            }
        } else {
            String content = this.commentWidget.getInput().toString();
            // New comments pass the same throttle check as replies.
            if (RequestThrottle.tryRecordSubmit(content)) {
                MessageHelper.showToast(this, "您的发送速度太快了，歇会儿吧");
            } else {
                if (!this.loadingShown) {
                    MessageHelper.showLoadingDialog(this, getString(R.string.xlistview_header_hint_loading));
                    this.loadingShown = true;
                }
                // The comment body carries the text, the anonymous flag, the topic and user ids,
                // the widget's attached courses and, when present, the uploaded picture URLs. It
                // is serialised to JSON and sent.
                CircleCommentVo circleCommentVo = new CircleCommentVo();
                circleCommentVo.setContent(content);
                circleCommentVo.setAnonymousFlag(String.valueOf(this.anonymousFlag));
                circleCommentVo.setSubjectId(String.valueOf(this.subjectId));
                circleCommentVo.setUserId(UserPrefs.getString4("", ""));
                circleCommentVo.setAttachCourses(this.commentWidget.getCourseList());
                if (!(this.imageUrls == null || this.imageUrls.size() == 0)) {
                    circleCommentVo.setImgURLs((String[]) this.imageUrls.toArray(new String[this.imageUrls.size()]));
                }
                // The content variable now holds the JSON body, not the raw input.
                content = JsonUtils.toJson2(circleCommentVo);
                PagedJsonCallback sendCallback = new PagedJsonCallback() {
                    @Override
                    public final void onSuccess(String str, int i, String str2) {
                        MessageHelper.showToast(CircleTopicInfoActivity.this.getApplicationContext(), getString(R.string.topic_info_commint_success));
                        anonymousFlag = 0;
                        imageUrls.clear();
                        // The topic is reloaded when it is missing or had no comments.
                        // countOfComments must be numeric here too.
                        if (topicInfo == null || Integer.parseInt(topicInfo.getCountOfComments()) <= 0) {
                            loadTopic(subjectId);
                        }
                        // After a new comment the list switches to the "01" tab and reloads from
                        // page 1.
                        showNewComments();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                CircleTopicInfoActivity.this.commentWidget.clearInput();
                            }
                        }, 500);
                        if (loadingShown) {
                            MessageHelper.dismissLoadingDialog();
                            loadingShown = false;
                        }
                    }

                    @Override
                    public final void onFailure(int i, String str) {
                        // On failure, before the toast, the throttle's saved submit is overwritten
                        // with empty text and 0.
                        RequestThrottle.saveSubmitTime("", 0);
                        MessageHelper.showToast(CircleTopicInfoActivity.this.getApplicationContext(), getString(R.string.study_searchResult_sendFailed));
                        if (loadingShown) {
                            MessageHelper.dismissLoadingDialog();
                            loadingShown = false;
                        }
                    }
                };
                ApiClient.queryCommentList(this.subjectId, content, sendCallback);
            }
        }
    }

    /**
     * Stores the latest progress while the user drags and seeks the player only on release, so it
     * seeks once per drag rather than on every change.
     */
    public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            CircleTopicInfoActivity.this.audioPlayer.seekTo(this.progress);
        }
    }
}
