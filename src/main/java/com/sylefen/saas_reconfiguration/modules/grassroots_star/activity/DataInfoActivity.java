/*
 * Shows one library item's detail screen, with its title, author, media or open button,
 * interaction buttons and a paged comment list underneath. initData reads the item id and origin
 * from the intent, so it has to run before initViews, which uses them. initViews builds a header
 * view for the comment list, then fetches the item; the response fills libraryDetail, which stays
 * null until then and which the click handlers, comment loading and EventBus handler all read.
 * Comments come in pages through pageIndex and the shared comments list, and replyComment with
 * isReplying decides whether a send is a top-level comment or a reply. The read-timing fields
 * decide when a one-shot read report is posted: readTimerHandler and readTimerTask exist only for
 * items not yet read, and isReadTimerRunning and remainingReadTime carry a read-time budget across
 * visits to the resource viewers.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.video.MyVideoView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.AwardActivity;
import com.sylefen.saas_reconfiguration.modules.circle.event.IntHolder;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter2;
import com.sylefen.saas_reconfiguration.modules.comments.bean.NewCommentVo;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtml5Activity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayImageActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowImgActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.ShowVideoActivity;
import com.sylefen.saas_reconfiguration.modules.course.helper.CourseUtils;
import com.sylefen.saas_reconfiguration.modules.course.helper.ReadTimer;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayer;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.OffLineLibrary;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryDetailVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.offline.ReadRecordCallback;
import com.sylefen.saas_reconfiguration.statistics.Behavior;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.c.c;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.f;

/**
 * 资料详情页
 */
public class DataInfoActivity extends BaseActivity implements
		MyVideoView.WatchEventListener, CommentSender.NewCommentCallback {

	// title
	@BindView(id = R.id.ll_header)
	private V4_HeaderView    titleBar;

	// 资料评论布局
	@BindView(id = R.id.lv_comment)
	XListView commentList;
	/**
	 * Bottom input bar used both for new comments and for replies; its send and cancel actions are
	 * set in initViews.
	 */
	@BindView(id = R.id.comment_widget)
	CommentWidget   commentInput;

	/*****************  list 布局  ******************/
	// 课程资料头部布局
	 private View listHeaderView;
	 /**
	  * Child of listHeaderView holding the title, author avatar, nickname and publish time.
	  */
	 private View    courseHeaderView;
	 TextView titleText;
	 ImageView          userIcon;
	 TextView           usernameText;
	 TextView publishTimeText;

	// 课程资料内容显示相关布局
	private View contentView;
	private LinearLayout  descriptionLayout;
	TextView     descText;
	ImageView    coverImage;
	ImageView    videoPlayButton;
	/**
	 * Found in the activity layout rather than the list header, so it stays outside the scrolling
	 * list.
	 */
	MyVideoView		 videoView;
	View       videoContainer;
	ImageView viewButton;
	View      audioProgressBar;
	ImageView audioPlayButton;
	SeekBar            audioSeekBar;
	TextView audioPlayedText;
	TextView           audioTotalText;
	TextView    contentText;

	// 课程资料底部布局
	View interactionBar;
	LinearLayout   praiseLayout;
	ImageView praiseIcon;
	TextView praiseCountText;
	LinearLayout collectLayout;
	ImageView    collectIcon;
	TextView collectText;
	LinearLayout shareLayout;
	private ImageView shareIcon;
	private TextView shareCountText;
	LinearLayout   downloadLayout;
	private ImageView  downloadIcon;
	private TextView downloadText;
	LinearLayout rewardLayout;
	ImageView   rewardIcon;
	TextView rewardCountText;
	private LinearLayout   likeUsersLayout;
	private RelativeLayout likeUserRow;
	private LinearLayout   likeUsersList;
	private ImageView             myAvatarIcon;

	// 资料评论
	private RelativeLayout commentHeaderLayout;
	private TextView commentTitleText;
	///////////////////////////////////////////////////////////////

	/************************ 业务相关数据 ***************************/
	// 资料ID
	 String   libraryId;
	// 资料详情
	 UserLibraryDetailVo libraryDetail;

	// 音频播放器
	 AudioPlayer audioPlayer;

	/************************ 评论相关数据 ***************************/
	// 从哪个页面进入 (0 或 1)，决定显示的时间和交互开关
	int            fromWhere       = 0;
	/**
	 * Created in initViews over the shared comments list; its replyCallback points back at this
	 * activity, so choosing a comment to reply to arrives in onSuccess(NewCommentVo).
	 */
	private CommentAdapter2       commentAdapter;
	// 评论
	ArrayList<NewCommentVo> comments        = new ArrayList<NewCommentVo>();
	// 评论分页
	int                    pageIndex       = 1;
	/**
	 * Page size sent with each comment request; loadComments compares each result count against it
	 * to decide whether more pages may exist.
	 */
	private int                 pageSize        = 10;
	// 评论查询方式
	private int                 queryMode       = 1;
	// 被回复的评论
	NewCommentVo replyComment;

	// 是否在回复
	boolean isReplying = false;

	// 阅读计时器，用于统计阅读时长
	ReadTimer mediaController;
	// 阅读计时器是否已经开始计时
	boolean isReadTimerRunning = false;
	// 阅读计时器线程
	Runnable       readTimerTask;
	// 阅读计时器线程控制器
	Handler readTimerHandler;
	// 剩余阅读时长
	public long remainingReadTime = Long.MAX_VALUE;

	 /**
	  * True when an org-specific reward image was loaded in initViews; when true the reward icon
	  * is not swapped to the highlighted drawable after a reward.
	  */
	 boolean hasRewardIcon = false;

	/***************************** 响应事件 *******************************/

	// 资料点击事件
	View.OnClickListener resourceClickListener = new View.OnClickListener() {
		// Attached only to viewButton, and only after the item has loaded, so libraryDetail is set
		// whenever this runs.
		@Override
		public void onClick(View v) {
			// Type 8 is the one type allowed through without a resource URL; any other type with
			// an empty URL returns here with no viewer and no timing change.
			long resourceType = libraryDetail.getResTypeId();
			// 类型8单独处理，不需要资源地址
			if (resourceType != 8
					&& AppUtils.isNullOrEmpty(libraryDetail.getResUrl())) {
				// 文件不存在
				return;
			}

			// Parameters collected in one map and read back below; "fromwhere" is fixed at "2" and
			// becomes the request code, which onActivityResult matches to pick up the viewer's
			// reading time.
			Map<String, String> resourceMap = new HashMap<String, String>();
			resourceMap.put("resType", String.valueOf(resourceType));
			resourceMap.put("courseId", libraryDetail.getLibraryId() + "");
			resourceMap.put("coueseTitle", libraryDetail.getTitle());
			resourceMap.put("resUrl", libraryDetail.getResUrl());
			resourceMap.put("pages", libraryDetail.getPages() + "");
			resourceMap.put("resName", libraryDetail.getResName());
			resourceMap.put("fromwhere", "2");
			if (!AppUtils.isNullOrEmpty(libraryDetail.getContents())) {
				resourceMap.put("contents", libraryDetail.getContents());
			}
			// 按资源类型打开对应的查看页面
			Context context = DataInfoActivity.this;
			if (context != null
					&& !TextUtils.isEmpty(resourceMap.get("courseId"))
					&& !TextUtils.isEmpty(resourceMap.get("resType"))) {
				TextUtils.isEmpty(resourceMap.get("coueseTitle"));
				if (Integer.parseInt(resourceMap.get("resType")) == 8
						|| !TextUtils.isEmpty(resourceMap.get("resUrl"))) {
					Intent intent = new Intent();
					intent.putExtra("courseId", resourceMap.get("courseId"));
					intent.putExtra("title", resourceMap.get("coueseTitle"));
					intent.putExtra("fromwhere", resourceMap.get("fromwhere"));
					// Chooses the viewer by resource type; each case passes the URL (and for some
					// types the page count or type), and the default shows a message for an
					// unsupported type.
					switch (Integer.parseInt(resourceMap.get("resType"))) {
						case 1:
							intent.putExtra("resUrl", resourceMap.get("resUrl"));
							intent.setClass(context, ShowVideoActivity.class);
							((Activity) context).startActivityForResult(intent,
									Integer.parseInt(resourceMap.get("fromwhere")));
							break;
						case 2:
							intent.putExtra("resUrl", resourceMap.get("resUrl"));
							intent.setClass(context, ShowImgActivity.class);
							((Activity) context).startActivityForResult(intent,
									Integer.parseInt(resourceMap.get("fromwhere")));
							break;
						case 3:
						// Types 3 and 4 share the image-page viewer, which also receives the page
						// count.
						case 4:
							intent.putExtra("resUrl", resourceMap.get("resUrl"));
							intent.putExtra("resType", resourceMap.get("resType"));
							intent.putExtra("pages", resourceMap.get("pages"));
							intent.setClass(context, DisplayImageActivity.class);
							((Activity) context).startActivityForResult(intent,
									Integer.parseInt(resourceMap.get("fromwhere")));
							break;
						case 5:
							// Type 5 builds a page path from the URL and the resource name, e.g.
							// resUrl "files/doc" with resName "intro" becomes
							// "files/doc/intro.html".
							intent.putExtra("resUrl", resourceMap.get("resUrl") + "/"
									+ resourceMap.get("resName") + ".html");
							intent.putExtra("resType", resourceMap.get("resType"));
							intent.setClass(context, DisplayHtmlActivity.class);
							((Activity) context).startActivityForResult(intent,
									Integer.parseInt(resourceMap.get("fromwhere")));
							break;
						case 6:
							intent.putExtra("resUrl", resourceMap.get("resUrl"));
							intent.putExtra("resType", resourceMap.get("resType"));
							intent.setClass(context, DisplayHtmlActivity.class);
							((Activity) context).startActivityForResult(intent,
									Integer.parseInt(resourceMap.get("fromwhere")));
							break;
						case 8:
							intent.putExtra("resUrl", resourceMap.get("resUrl"));
							intent.setClass(context, DisplayHtml5Activity.class);
							((Activity) context).startActivityForResult(intent,
									Integer.parseInt(resourceMap.get("fromwhere")));
							break;
						default:
							f.a(context.getString(R.string.dataUtil_noDataType));
							break;
					}
				}
			}
			// 视频单独处理
			if (resourceType != 1) {
				if (!isReadTimerRunning) {
					isReadTimerRunning = true;
					if (remainingReadTime == Long.MAX_VALUE)
						remainingReadTime = 15000;
				}
			} else {
				isReadTimerRunning = true;
			}
		}
	};

	/*************************** 功能函数 ************************************/

	@Override
	public void setContentLayout() {
		setContentView(R.layout.act_data_info);
	}

	@Override
	public void initData() {
		// Must run before initViews, which uses libraryId for the comment draft and the item
		// request.
		super.initData();
		libraryId = getIntent().getStringExtra("libraryId");
		// 0 and 1 are the only origins the code handles; they pick which publish time is shown and
		// which module switches control the interaction buttons.
		fromWhere = getIntent().getIntExtra("fromWhere", 0);

		// Reading-duration tracker for this item; the media handlers below call report, restart
		// and cancel on it as playback starts and stops.
		mediaController = new ReadTimer(libraryId);
	}

	@Override
	public void initViews() {
		super.initViews();
		// --------- register EventBus ---------------
		EventBus.getDefault().register(this);

		// -------- title --------
		titleBar.setTitleAndListener("资料详情", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				DataInfoActivity.this.finish();
			}

			@Override
			public void onTitleClick() {
				super.onTitleClick();
				// Tapping the title scrolls the comment list, and with it the header, back to the
				// top.
				AppUtils.scrollListToTop(commentList);
			}
		});

		// ---------- list头部布局 ----------
		listHeaderView = LayoutInflater.from(this).inflate(
				R.layout.header_data_info, null);
		// 资料头
		courseHeaderView = listHeaderView.findViewById(R.id.course_header);
		titleText = (TextView) courseHeaderView
				.findViewById(R.id.tv_content_title);
		userIcon = (ImageView) courseHeaderView.findViewById(R.id.iv_user_icon);
		usernameText = (TextView) courseHeaderView
				.findViewById(R.id.tv_username);
		publishTimeText = (TextView) courseHeaderView
				.findViewById(R.id.public_time);
		// 资料内容
		contentView = listHeaderView.findViewById(R.id.course_content);
		descriptionLayout = (LinearLayout) contentView
				.findViewById(R.id.course_description_view);
		descText = (TextView) contentView
				.findViewById(R.id.course_description);
		coverImage = (ImageView) contentView
				.findViewById(R.id.iv_image);
		videoPlayButton = (ImageView) contentView
				.findViewById(R.id.iv_video_play);
		videoView = (MyVideoView) findViewById(R.id.my_video);
		videoContainer = findViewById(R.id.ll_video);
		viewButton = (ImageView) contentView
				.findViewById(R.id.iv_look);
		contentText = (TextView) contentView.findViewById(R.id.tv_content);
		// Sets the global text size offset from a user preference (default 0) and applies it to
		// the title, content and short description.
		TextSizeUtils.setTextSizeOffset(UserPrefs.getInt3("V4U034", 0));
		TextSizeUtils.applyTextSizeOffset(titleText);
		TextSizeUtils.applyTextSizeOffset(contentText);
		TextSizeUtils.applyTextSizeOffset(descText);
		// 音频播放布局
		audioProgressBar = listHeaderView.findViewById(R.id.progress_bar);
		audioPlayButton = (ImageView) audioProgressBar
				.findViewById(R.id.voice_course_play);
		audioSeekBar = (SeekBar) audioProgressBar
				.findViewById(R.id.voice_seekbar);
		audioPlayedText = (TextView) audioProgressBar
				.findViewById(R.id.course_has_play_tv);
		audioTotalText = (TextView) audioProgressBar
				.findViewById(R.id.course_all_play_tv);
		// 交互布局
		interactionBar = listHeaderView.findViewById(R.id.course_interaction);
		// 点赞
		praiseLayout = (LinearLayout) interactionBar
				.findViewById(R.id.layout_zan);
		praiseIcon = (ImageView) interactionBar.findViewById(R.id.zan);
		// Tints the praise icon background with the app's theme color; the collect and download
		// icons get the same treatment below.
		praiseIcon.setBackgroundColor(ThemeUtils.getThemeColor());
		praiseCountText = (TextView) interactionBar.findViewById(R.id.zan_num);
		// 收藏
		collectLayout = (LinearLayout) interactionBar
				.findViewById(R.id.layout_colect);
		collectIcon = (ImageView) interactionBar.findViewById(R.id.iv_collect);
		collectIcon.setBackgroundColor(ThemeUtils.getThemeColor());
		collectText = (TextView) interactionBar.findViewById(R.id.colect_text);
		// 分享
		shareLayout = (LinearLayout) interactionBar
				.findViewById(R.id.layout_share);
		shareIcon = (ImageView) interactionBar.findViewById(R.id.share);
		shareCountText = (TextView) interactionBar.findViewById(R.id.share_num);
		// 下载
		downloadLayout = (LinearLayout) interactionBar
				.findViewById(R.id.layout_down);
		downloadIcon = (ImageView) interactionBar.findViewById(R.id.down_btn);
		downloadIcon.setBackgroundColor(ThemeUtils.getThemeColor());
		downloadText = (TextView) interactionBar.findViewById(R.id.down_text);
		// 打赏
		rewardLayout = (LinearLayout) interactionBar
				.findViewById(R.id.layout_award);
		rewardIcon = (ImageView) interactionBar
				.findViewById(R.id.iv_award_icon);
		rewardCountText = (TextView) interactionBar
				.findViewById(R.id.tv_award_size);
		// 设置新打赏图标
		if (StorageUtils2.fileExists(CourseUtils
				.getCurrentOrgId())) {
			hasRewardIcon = true;
			ImageLoader.loadImageWithPlaceholders(rewardIcon, CourseUtils
					.getCurrentOrgId(), R.drawable.v4_pic_circle_icon_reward_nor,
					R.drawable.v4_pic_circle_icon_reward_nor);
		} else {
			hasRewardIcon = false;
			rewardIcon.setBackgroundColor(ThemeUtils.getThemeColor());
		}
		// 点赞用户
		likeUsersLayout = (LinearLayout) interactionBar
				.findViewById(R.id.ll_up_user);
		likeUserRow = (RelativeLayout) interactionBar
				.findViewById(R.id.rl_user);
		likeUsersList = (LinearLayout) interactionBar
				.findViewById(R.id.lv_up_user);
		myAvatarIcon = (ImageView) interactionBar
				.findViewById(R.id.iv_my_head);

		commentHeaderLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.comment_header);
		commentTitleText = (TextView) listHeaderView
				.findViewById(R.id.comment_title);

		// ----------- 评论输入栏 -----------
		commentInput.setTitle("资料评论");
		commentInput.setModel(false);
		// Keys the unsent comment draft by library id, so drafts for different items are kept
		// apart.
		commentInput.setDraftId(libraryId);
		commentInput.setSendAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog is shown before branching; each path below dismisses it,
				// either in onDone or at once when the needed data is missing.
				MessageHelper.showLoadingDialog(context, "发表中...");
				// 发表评论，根据当前状态是否在回复，进行分类调用

				if (!isReplying) {
					if (libraryDetail != null)
						CommentSender.sendComment(DataInfoActivity.this,
								commentInput.getInput(), "8",
								libraryDetail.getLibraryId() + "", "0",
								new CommentSender.DoneCallback() {
									@Override
									public void onDone() {
										// After sending, paging and reply state are reset and page
										// 1 is reloaded; the input is cleared 500 ms later on a
										// new Handler.
										pageIndex = 1;
										replyComment = null;
										isReplying = false;
										comments.clear();
										loadComments();
										MessageHelper
												.dismissLoadingDialog();
										(new Handler())
												.postDelayed(
														new Runnable() {
															public void run() {
																commentInput
																		.clearInput();
															}
														}, 500);
									}
								});
					else {
						MessageHelper.dismissLoadingDialog();
						MessageHelper.showToast(context,
								getString(R.string.data_is_null));
					}
				} else {
					if (replyComment != null)
						CommentSender.sendComment(DataInfoActivity.this,
								commentInput.getInput(), "8",
								libraryDetail.getLibraryId() + "",
								replyComment.getCommentId(),
								new CommentSender.DoneCallback() {
									@Override
									public void onDone() {
										pageIndex = 1;
										replyComment = null;
										isReplying = false;
										comments.clear();
										loadComments();
										MessageHelper
												.dismissLoadingDialog();
										(new Handler())
												.postDelayed(
														new Runnable() {
															public void run() {
																commentInput
																		.clearInput();
															}
														}, 500);
									}
								});
					else {
						MessageHelper.dismissLoadingDialog();
						MessageHelper.showToast(context,
								getString(R.string.data_is_null));
					}
				}
			}
		});
		commentInput.setCancelAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling drops the reply target so the next send is a top-level comment again.
				replyComment = null;
				isReplying = false;
			}
		});

		// ---------- 评论列表 ----------
		commentAdapter = new CommentAdapter2(context, comments);
		commentAdapter.replyCallback = this;
		commentList.setAdapter(commentAdapter);
		commentList.addHeaderView(listHeaderView);
		// Pull-to-refresh restarts at page 1; load-more asks for the current pageIndex, which
		// loadComments only moves forward after a full page.
		commentList.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadComments();
			}

			@Override
			public void onLoadMore() {
				loadComments();
			}
		});

		// Reset before the item loads so the first media play or resource open can arm the read
		// timer.
		isReadTimerRunning = false;
		logBehavior("资料详情", "");

		// 加载页面内容
		MessageHelper.showLoadingDialog(context, getString(R.string.loading_tips));
		// The response state decides the screen: state 1 builds the view, states 2 to 4 show a
		// message and close, and any other state does nothing; the loading dialog is dismissed in
		// onFinish in every case.
		ApiClient.queryLibraryById(libraryId, new JsonCallback() {

			@Override
			public void onSuccess(JSONObject t) {
				super.onSuccess(t);
				libraryDetail = JsonUtils.fromJson2(t
						.toString(), UserLibraryDetailVo.class);
				logBehavior("资料详情", "拿到ID：" + libraryDetail.getLibraryId());
				switch (libraryDetail.getOssState()) {
					case 1:
						// 显示初始化逻辑
						// 标题
						titleText.setText(libraryDetail.getTitle());
						// 头像和昵称
						ImageLoader.loadAvatar(
								userIcon, libraryDetail
										.getCreator().getAvasterURL(),
								libraryDetail.getCreator().getSex());
						usernameText.setText(libraryDetail.getCreator()
								.getNickName());
						// 发布时间
						if (fromWhere == 0) {
							publishTimeText.setText(TimeUtils
									.formatTimeAgo(libraryDetail
											.getPubTime()));
						} else if (fromWhere == 1) {
							publishTimeText.setText(TimeUtils
									.formatTimeAgo(libraryDetail
											.getCreateDate()));
						}
						// 描述
						if (!c.a(libraryDetail
								.getMinDescription())) {
							descText.setText(libraryDetail
									.getMinDescription());
							descText.setVisibility(View.VISIBLE);
						}
						// 图片
						if (libraryDetail.getMiddleIcon() != null) {
							ImageLoader.loadImage(coverImage
									, libraryDetail.getMiddleIcon());
							coverImage.setVisibility(View.VISIBLE);
						}
						// Video (type 1): the cover and play button are shown, and tapping the
						// button hides it, registers this activity as the watch listener, starts
						// playback and resets the reading tracker.
						if (libraryDetail.getResTypeId() == 1) {
							// 视频资料
							ImageLoader.loadImage(coverImage,
									libraryDetail.getMiddleIcon());
							coverImage.setVisibility(View.VISIBLE);
							videoPlayButton.setVisibility(View.VISIBLE);
							videoView.setVideoUrl(libraryDetail
									.getResUrl());
							videoPlayButton
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											videoPlayButton.setVisibility(View.GONE);
											videoView.setSendWatchEven(DataInfoActivity.this);
											videoView.startPlayback();
											videoView.setVisibility(View.VISIBLE);
											videoContainer.setVisibility(View.VISIBLE);
											// 开始计时
											mediaController.report();
											mediaController.restart();
										}
									});
						} else if (libraryDetail.getResTypeId() == 9) {
							// 音频作品
							audioProgressBar
									.setVisibility(View.VISIBLE);
							audioPlayer = new AudioPlayer(audioSeekBar,
									audioTotalText, audioPlayedText,
									audioPlayButton);
							if (libraryDetail.getAudioTime() > 0) {
								audioTotalText.setText(TimeUtils
										.formatPlaybackPosition(libraryDetail
												.getAudioTime()));
							}
							audioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener());
							audioPlayButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 阅读计时
									if (!isReadTimerRunning)
										if (libraryDetail.getAudioTime() <= 0)
											postReadTimer(15000);
										else
											postReadTimer(libraryDetail
													.getAudioTime()
													/ 2 * 1000);
									// 音频播放
									if (audioPlayer.idle) {
										audioPlayer.showLoading();
										audioPlayer.load(libraryDetail.getResUrl());
										// 开启计时
										mediaController.report();
										mediaController.restart();
										logBehavior("资料详情", "播放音频");
									} else if (audioPlayer.isPlaying()) {
										audioPlayer.pause();
										mediaController.cancel();
										logBehavior("资料详情", "音频暂停");
									} else {
										audioPlayer.play();
										mediaController.report();
										mediaController.restart();
										logBehavior("资料详情", "音频继续");
									}
									logBehavior("资料详情", "在线音频");
								}
							});
						} else if (libraryDetail.getResTypeId() == 7) {
							// 不做单独处理
						} else {
							// 其他资料直接显示按钮
							viewButton.setVisibility(View.VISIBLE);
							viewButton
									.setOnClickListener(resourceClickListener);
						}
						// 介绍
						if (!c.a(libraryDetail.getDescription()) && libraryDetail.getResTypeId() != 8) {
							contentText.setText(libraryDetail.getDescription());
							contentText.setVisibility(View.VISIBLE);
						}

						// 交互按钮
						// 点赞
						if ((fromWhere == 0 && ModulePrefs.getBoolean2(
								"V4M095", true))
								|| (fromWhere == 1 && ModulePrefs.getBoolean2(
								"V4M098", true))) {
							praiseLayout.setVisibility(View.VISIBLE);
							praiseIcon.setOnClickListener(DataInfoActivity.this);
							if (libraryDetail.isAppraiseFlag()) {
								praiseIcon.setSelected(true);
								praiseCountText.setText("已赞·"
										+ libraryDetail.getAppraiseNum());
							} else {
								praiseCountText.setText("点赞·"
										+ libraryDetail.getAppraiseNum());
							}
						} else {
							praiseLayout.setVisibility(View.GONE);
						}
						// 收藏
						if ((fromWhere == 0 && ModulePrefs.getBoolean2(
								"V4M097", true))
								|| (fromWhere == 1 && ModulePrefs.getBoolean2(
								"V4M100", true))) {
							collectLayout.setVisibility(View.VISIBLE);
							collectIcon.setOnClickListener(DataInfoActivity.this);
							if (libraryDetail.isCollectFlag()) {
								collectIcon.setSelected(true);
								collectText
										.setText(getString(R.string.study_courseinfo_collected));
							} else {
								collectIcon.setSelected(false);
								collectText
										.setText(getString(R.string.study_courseinfo_collect));
							}
						} else {
							collectLayout.setVisibility(View.GONE);
						}
						// 分享
						shareLayout.setVisibility(View.GONE);
						// 下载
						downloadLayout.setVisibility(View.GONE);
						// 打赏
						if ((fromWhere == 0 && ModulePrefs.getBoolean2(
								"V4M096", true))
								|| (fromWhere == 1 && ModulePrefs.getBoolean2(
								"V4M099", true))) {
							rewardLayout.setVisibility(View.VISIBLE);
							rewardIcon.setOnClickListener(DataInfoActivity.this);
							if (libraryDetail.isRewardFlag()) {
								rewardCountText.setText("已打赏·"
										+ libraryDetail.getObtainCoin());
								if (!hasRewardIcon) {
									rewardIcon.setImageResource(R.drawable.v4_pic_circle_icon_reward_hl);
								}
							} else {
								rewardCountText.setText("打赏·"
										+ libraryDetail.getObtainCoin());
							}
						} else {
							rewardLayout.setVisibility(View.GONE);
						}

						// 显示交互布局
						interactionBar.setVisibility(View.VISIBLE);
						// Comments load only after libraryDetail is set, because loadComments
						// reads the item id from it.
						loadComments();
						commentList.setVisibility(View.VISIBLE);

						// 未读资料：计时结束后上报已读
						if (!libraryDetail.isReadFlag()) {
							// 创建task
							readTimerHandler = new Handler();
							readTimerTask = new Runnable() {
								@Override
								public void run() {
									// The task saves a local behavior entry and sends the read
									// report with a record of the item id, the current time and
									// send state 0; libraryId has to parse as a long here.
									if (!AppUtils.isNullOrEmpty(String.valueOf(libraryId))) {
										long readTime = System.currentTimeMillis();
										long libraryId1 = Long.parseLong(libraryId);
										OffLineLibrary offLineLibrary = new OffLineLibrary();
										offLineLibrary.setLibraryId(libraryId1);
										offLineLibrary.setReadTime(readTime);
										offLineLibrary.setSendState(0);
										ReadRecordCallback callback = new ReadRecordCallback(offLineLibrary);
										DbUtils2.saveBehavior(new Behavior("资料已读接口", String
												.valueOf(libraryId1)));
										ApiClient.queryLibraryByOrg(libraryId1,
												callback);
									}
								}
							};
							// Type 7 has no player or viewer, so its read report is scheduled
							// 15000 ms after the page opens.
							if (libraryDetail.getResTypeId() == 7
									&& !isReadTimerRunning)
								postReadTimer(15000);
						}
						break;
					case 2:
						MessageHelper.showToast(DataInfoActivity.this,
								libraryDetail.getDisplayReason());
						finish();
						break;
					case 3:
						MessageHelper.showToast(DataInfoActivity.this,
								"资料转换处理中，请稍后再查看");
						finish();
						break;
					case 4:
						MessageHelper.showToast(DataInfoActivity.this,
								"资料等待处理中，请稍后再查看");
						finish();
						break;
					default:
						break;
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Only the parent's failure handling runs here; the dialog is closed in onFinish.
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				MessageHelper.dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles the reward, collect and praise icons, whose listeners are this activity; each
		// case does nothing until libraryDetail has loaded.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_award_icon: {
				// ---- 打赏 ----
				if (libraryDetail != null) {
					// The signed-in user's stored id is compared with the creator's id so users
					// cannot reward their own items.
					String masterId = UserPrefs.getString4("V4U002", "");
					if (masterId.equals(libraryDetail.getCreator().getUserId())) {
						MessageHelper.showToast(this, "亲，你只能打赏他人的资料。");
						return;
					}
					// A new reward opens AwardActivity with the creator and item data; its result
					// comes back through EventBus to onEventMainThread.
					if (!libraryDetail.isRewardFlag()) {
						// 没有被打赏
						Intent intent = new Intent(this,
								AwardActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("user", libraryDetail.getCreator());
						bundle.putString("objId", libraryDetail.getLibraryId()
								+ "");
						bundle.putString("objName", libraryDetail.getTitle());
						bundle.putString("objType", "DSZL");
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						MessageHelper.showToast(this, "已经打赏过了，亲");
					}
				}
			}
			break;
			case R.id.iv_collect: {
				// ----- 收藏资料 / 取消收藏资料 -----
				if (libraryDetail != null) {
					// Toggles collection: the current flag picks either the cancel call or the
					// collect call, both with type "5", and the flag and icon change only after
					// the server responds.
					if (libraryDetail.isCollectFlag()) {
						// 取消收藏 type : 5
						ApiClient.cancelLikeObject(libraryDetail.getLibraryId()
								+ "", "5", new l() {

							@Override
							public void b(String content) {
								super.b(content);
								if (!c.a(content)) {
									JSONObject json = JsonUtils
											.parseJsonObject(content);
									try {
										f.a(json.getString("msg"));
										libraryDetail.setCollectFlag(false);
										if (libraryDetail.isCollectFlag()) {
											collectIcon.setSelected(true);
											collectText
													.setText(getString(R.string.data_collected));
										} else {
											collectIcon.setSelected(false);
											collectText
													.setText(getString(R.string.data_collect));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void b(int errorNo, String strMsg) {
								MessageHelper.showToast(DataInfoActivity.this,
										getString(R.string.netWork_error));
							}
						});
					} else {
						// 收藏 type : 5
						ApiClient.likeObject(libraryDetail.getLibraryId() + "",
								"5", new l() {
									@Override
									public void b(String content) {
										super.b(content);
										if (!c.a(
												content)) {
											JSONObject json = JsonUtils
													.parseJsonObject(content);
											try {
												MessageHelper.showToast(context,
														json.getString("msg"));
												libraryDetail.setCollectFlag(true);
												if (libraryDetail.isCollectFlag()) {
													collectIcon.setSelected(true);
													collectText
															.setText(getString(R.string.data_collected));
												} else {
													collectIcon.setSelected(false);
													collectText
															.setText(getString(R.string.data_collect));
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void b(int errorNo, String strMsg) {
										MessageHelper.showToast(DataInfoActivity.this,
												getString(R.string.netWork_error));
									}
								});
					}
				} else {
					MessageHelper.showToast(this,
							getString(R.string.data_is_null));
				}
			}
			break;
			case R.id.zan: {
				// 点赞功能
				if (libraryDetail != null) {
					if (libraryDetail.isAppraiseFlag()) {
						// 已赞过，不需要再赞
						MessageHelper.showToast(this, getString(R.string.circle_topicInfo_praiseNoNeed));
					} else {
						// A successful praise takes the new count from the response "result" field
						// and marks both the flag and the icon as selected; a false "flag" only
						// shows a failure message.
						ApiClient.queryLibraryDetail(libraryDetail.getLibraryId(), new l() {
							@Override
							public void b(String content) {
								super.b(content);
								if (!c.a(content)) {
									try {
										JSONObject json = JsonUtils.parseJsonObject(content);
										if (json.getBoolean("flag")) {
											praiseCountText.setText("已赞·" + json.getString("result"));
											praiseCountText.setSelected(true);
											libraryDetail.setAppraiseFlag(true);
											praiseIcon.setSelected(true);
											MessageHelper.showToast(context,"点赞成功");
										} else MessageHelper.showToast(context,"点赞失败");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void b(int errorNo, String strMsg) {
								MessageHelper.showToast(DataInfoActivity.this,
										getString(R.string.netWork_error));
							}
						});
					}
				}
			}
			break;
			default:
				break;
		}
	}

	/********************* 数据加载函数 *******************/
	@Override
	public void onSuccess(NewCommentVo comment) {
		// Called from the comment adapter when a comment is picked: it enters reply mode and sets
		// the hint to the author's name unless the comment is anonymous.
		commentInput.updateLayout(false);
		replyComment = comment;
		if (!"匿名".equals(comment.getUserName())) {
			commentInput.setMainInputHint("回复" + comment.getUserName());
		}
		isReplying = true;
	}

	@Override
	public void onHalfWatched() {
		// Half of the video has been watched, so the read report is posted at once; it only takes
		// effect for unread items, where the handler exists.
		postReadTimer(0);
		logBehavior("资料详情", "标记已读");
	}

	@Override
	public void onBackPressed2() {
		// Collapses inline video back to the cover with the play button; also called from
		// onBackPressed.
		videoPlayButton.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.GONE);
		videoContainer.setVisibility(View.GONE);
	}

	@Override
	public void onEnterFullScreen() {
		// The comment bar is hidden in full screen and shown again on exit.
		commentInput.setVisibility(View.GONE);
	}

	@Override
	public void onExitFullScreen() {
		commentInput.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPlayPaused() {
		// The reading tracker follows video playback: paused stops it and started restarts it.
		mediaController.cancel();
		logBehavior("资料详情", "视频暂停");
	}

	@Override
	public void onPlayStarted() {
		mediaController.restart();
		logBehavior("资料详情", "视频继续");
	}

	/******************** 辅助函数 *********************/
	 void loadComments() {
		// On success, page 1 clears the old comments first, so the list stays on screen until the
		// new page arrives. With a page size of 10, a page of 10 enables load-more and moves to
		// the next page, while a shorter or empty page disables it and keeps pageIndex; e.g. 10
		// then 4 leaves pageIndex at 2 with load-more off.
		ApiClient.queryObjectCommentsType8(libraryDetail.getLibraryId(),
				pageIndex, pageSize, queryMode, new PagedJsonCallback() {
					@Override
					public void onSuccess(String jsonStr, int totalItems, String jsonArray) {
						if (pageIndex == 1)
							comments.clear();
						@SuppressWarnings("unchecked")
						List<NewCommentVo> result = JsonUtils
								.fromJsonArray(jsonStr, NewCommentVo[].class);
						// 设置评论列表数量
						commentTitleText.setText("评论(" + totalItems + ")");
						if (!result.isEmpty()) {
							int loadCount = result.size();

							if (loadCount < pageSize) {
								// 不足一页，不能再加载分页
								commentList.setPullLoadEnable(false);
							} else if (loadCount == pageSize) {
								// 刚好一页，可以继续加载分页
								commentList.setPullLoadEnable(true);
								pageIndex++;
							}
							comments.addAll(result);
							commentAdapter.notifyDataSetChanged();
						} else {
							commentList.setPullLoadEnable(false);
						}

						// 没有评论则不显示标题
						if (AppUtils.isCollectionEmpty(comments)) {
							commentHeaderLayout.setVisibility(View.GONE);
						} else {
							commentHeaderLayout.setVisibility(View.VISIBLE);
						}

						commentList.stopRefresh();
						commentList.stopLoadMore();

						MessageHelper.dismissLoadingDialog();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						// pageIndex only moves on a full page in onSuccess, so a failed request
						// leaves it as it is and a retry asks for the same page.
						commentList.stopRefresh();
						commentList.stopLoadMore();
						MessageHelper.dismissLoadingDialog();
					}
				});
	}

	 /**
	  * Schedules the read report after delay ms and marks the timer running; it does nothing while
	  * readTimerHandler is null, that is for read items or before the item loads.
	  */
	 void postReadTimer(int delay) {
		if (readTimerHandler != null) {
			readTimerHandler.postDelayed(readTimerTask, delay);
			isReadTimerRunning = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the "fromwhere" value 2 that resourceClickListener uses as the request code.
		if (requestCode == Integer.parseInt("2")) {
			if (resultCode == RESULT_OK) {
				// 处理完成，去掉倒计时
				// 处理相关的结束操作
				if (libraryDetail.getResTypeId() == 1) {
					// 视频资料
					int videoTime = data.getIntExtra("video_time", 0);
					// The video budget is set only once: half of the returned video_time, or 15000
					// when none is given.
					if (remainingReadTime == Long.MAX_VALUE)
						if (videoTime > 0)
							remainingReadTime = videoTime / 2;
						else
							remainingReadTime = 15000;
				}
				// Each viewer visit subtracts its returned read time from the budget. If the
				// budget runs out it is clamped to 0 and the report is posted at once; otherwise
				// the running flag is cleared so the next open re-arms it. E.g. 15000 minus 6000
				// leaves 9000, then minus 10000 goes below zero and posts.
				long readTime = data.getLongExtra("read_time", 0);
				remainingReadTime -= readTime;
				if (isReadTimerRunning)
					if (remainingReadTime <= 0) {
						remainingReadTime = 0;
						postReadTimer(0);
					} else isReadTimerRunning = false;
			}
		}
	}

	/******************** EventBus *********************/
	public void onEventMainThread(IntHolder event) {
		// A value other than -1 adds the rewarded amount to the stored coin string, e.g. "20" plus
		// 5 shows 25; the reward flag is set whatever the value, so a second reward is refused.
		if (event.value != -1) {
			int tempAward = Integer.parseInt(libraryDetail.getObtainCoin())
					+ event.value;
			rewardCountText.setText("已打赏·" + tempAward);
			if (!hasRewardIcon) {
				rewardIcon
						.setImageResource(R.drawable.v4_pic_circle_icon_reward_hl);
			}
		}
		libraryDetail.setRewardFlag(true);
	}

	/*************************** lifecycle ***************************/
	@Override
	protected void onDestroy() {
		// Cleanup undoes the setup: unregisters from EventBus, releases the video, stops the
		// tracker, removes any pending read report and closes the loading dialog.
		super.onDestroy();
		// ----- unregister EventBus -----
		EventBus.getDefault().unregister(this);
		videoView.releasePlayer();
		mediaController.cancel();
		if (readTimerHandler != null && readTimerTask != null)
			readTimerHandler.removeCallbacks(readTimerTask);
		// The audio player is released only while it is playing.
		if (audioPlayer != null && audioPlayer.isPlaying())
			audioPlayer.release();
		MessageHelper
				.dismissLoadingDialog();
		logBehavior("资料详情", "页面关闭");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the video view pick up playback again when the screen returns to the front.
		videoView.resumePlayback();
	}

	@Override
	public void onBackPressed() {
		// 返回键是否退出视频全屏
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			videoView.exitFullScreen();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& videoView.getVisibility() == View.VISIBLE) {
			// 停止计时
			mediaController.report();
			mediaController.cancel();
			videoView.pausePlayback();
			onBackPressed2();
		} else {
			super.onBackPressed();
		}
	}

	/*************************** classes ***************************/
	public final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
		// seekbar当前进度
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			this.progress = progress;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 拉动进度条
			return;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 停止拉动进度条调整播放进度
			audioPlayer.seekTo(progress);
			// The same log entry is written here for every seek, whatever the media.
			logBehavior("资料详情", "调整视频进度");
		}
	}
}
