/*
 * Composes a circle topic, either new or an edit of an existing one, and hands the finished data
 * to CircleSendTopicService. readIntent picks up an optional topic, which turns on edit mode, and
 * an optional fixed circle; initViews relies on both. The send button validates the trimmed title
 * and content, then uploadImagesAndSend compresses the images, and sendTopic packs an ImgUrlVo
 * that fillCreateParams or fillEditParams puts on the service intent. The outcome comes back as a
 * SendEvent over EventBus, and gallery picks come back as an ImageSelectEvent. The shared lists
 * imagePaths, atUsers with inviteeUserIds, and attachCourses are filled by pickers and activity
 * results, redrawn by the refresh methods, and read at send time.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.album.ShowImageActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.GalleryActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.ImageSelectEvent;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CoursePickAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.KeyboardListenLayout;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.RecordingWidget;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.FriendListBean;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.EmojiPanel;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.circle.profile.CirclePicker;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.modules.circle.service.CircleSendTopicService;
import com.sylefen.saas_reconfiguration.modules.study.activity.AllCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.v4.compress.ImageCompressor;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 圈子-发表话题
 */
public class PostTopicActivity extends BaseActivity {

	@BindView(id = R.id.ll_root)
	private KeyboardListenLayout keyboardLayout;
	@BindView(id = R.id.normal_head)
	private V4_HeaderView headerView;
	@BindView(id = R.id.edt_title)
	private EditText titleEdit;
	@BindView(id = R.id.edt_content)
	EditText contentEdit;
	@BindView(id = R.id.mContentLength)
	private TextView contentLengthText;

	@BindView(id = R.id.rl_emoji)
	private RelativeLayout emojiButton;
	@BindView(id = R.id.iv_emoji)
	ImageView emojiIcon;
	@BindView(id = R.id.rl_image)
	private RelativeLayout imageButton;
	@BindView(id = R.id.iv_image)
	ImageView imageIcon;
	@BindView(id = R.id.tv_image_num)
	private TextView imageCountText;
	@BindView(id = R.id.rl_at)
	private RelativeLayout atButton;
	@BindView(id = R.id.iv_at)
	ImageView atIcon;
	@BindView(id = R.id.tv_at_num)
	private TextView atCountText;
	@BindView(id = R.id.rl_course)
	private RelativeLayout courseButton;
	@BindView(id = R.id.iv_course)
	ImageView courseIcon;
	@BindView(id = R.id.tv_course_num)
	private TextView courseCountText;
	@BindView(id = R.id.ll_recording, click = true)
	private LinearLayout recordingButton;
	@BindView(id = R.id.iv_recording)
	ImageView recordingIcon;

	@BindView(id = R.id.mRecordingWidget)
	RecordingWidget recordingWidget;
	/** 底部输入面板容器 */
	@BindView(id = R.id.rl_input_content)
	RelativeLayout inputContent;
	/** 表情输入容器 */
	@BindView(id = R.id.rl_emoji_content)
	RelativeLayout emojiContent;
	/** @好友容器 */
	@BindView(id = R.id.ll_at_content)
	LinearLayout atContent;
	@BindView(id = R.id.tv_at, click = true)
	private TextView atText;
	@BindView(id = R.id.mAiteView)
	private LinearLayout atFriendsView;
	@BindView(id = R.id.mImageScrollView)
	HorizontalScrollView imageScrollView;
	/**
	 * 添加图片容器
	 */
	@BindView(id = R.id.mImageContent)
	private LinearLayout imageContainer;
	/** 课程选择容器 */
	@BindView(id = R.id.rl_course_content)
	RelativeLayout courseContent;
	/** 课程选择网格 */
	@BindView(id = R.id.gv_course)
	private GridView courseGrid;
	
	/**底部选择圈子容器*/
	@BindView(id = R.id.ll_circle)
	private LinearLayout circleLayout;
	/**底部选择圈子上方视图*/
	@BindView(id = R.id.mTopView)
	private View topView;

	@BindView(id = R.id.cb_anonymous, click = true)
	private ColorTextView anonymousToggle;
	
	/**
	 * Only shown and loaded when neither a fixed circle nor an edited topic exists, but
	 * fillCreateParams and saveDraft still call getSelected on it, so it is always constructed.
	 */
	CirclePicker circlePicker;

	/**
	 * 是否显示输入法
	 */
	boolean keyboardShown = false;

	/**
	 * @用户ID集合
	 */
	ArrayList<Long> inviteeUserIds = new ArrayList<Long>();
	/**
	 * 已选好友用户信息列表
	 */
	List<UserInfo3rdVo> atUsers = new ArrayList<UserInfo3rdVo>();

	/**
	 * Snapshot of the edited topic's invitees, filled once in loadTopicData. fillEditParams
	 * compares it with the current picks to work out which users were added and which were
	 * removed.
	 */
	private List<UserInfo3rdVo> originalInvitees = new ArrayList<UserInfo3rdVo>();
	/**
	 * 图片缓存文件名称
	 */
	String photoFileName;
	/**
	 * 记录已选择图片的名字的集合
	 */
	public List<String> imagePaths = new ArrayList<String>();

	/**
	 * 图片选择菜单
	 */
	ListPopupMenu picSourceMenu;
	/**
	 * 课程选择菜单
	 */
	ListPopupMenu courseSourceMenu;
	/**
	 * 课程选择适配器
	 */
	private CoursePickAdapter courseAdapter;
	/**
	 * 话题课程列表
	 */
	List<CourseItemBean> attachCourses = new ArrayList<CourseItemBean>();
	/**
	 * 编辑的话题（非空=编辑模式）
	 */
	private TopicVo editingTopic;
	/**
	 * 待发送的圈子
	 */
	private MyCircleVo circle;
	/**
	 * Set from the trimmed edit fields when send is tapped and read later by sendTopic, possibly
	 * after image compression finishes, so the values sent are those that passed validation.
	 */
	private String title;
	private String content;

	/**
	 * 话题允许发布的最大内容字符数
	 */
	private long maxContentLength = 1000;

	/**
	 * 是否设置匿名
	 */
	private boolean anonymous = false;

	@Override
	public void initLayout() {
		setContentView(R.layout.act_post_topic);
	}

	/**
	 * Both extras may be missing. A non-null topic switches the screen to edit mode; a non-null
	 * circle fixes the target circle and hides the picker.
	 */
	@Override
	public void readIntent() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			editingTopic = (TopicVo) bundle.getSerializable("topic");
			circle = (MyCircleVo) bundle.getSerializable("circle");
		}
	}

	@Override
	public void initViews() {
		// 标题栏
		String middleTitle = editingTopic == null ? "发布话题" : "编辑话题";
		headerView.setTitleWithRightText(middleTitle, "发送", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onRightClick() {
				super.onRightClick();
				// Trimmed text is what gets checked and sent, so whitespace-only input counts as
				// empty.
				title = titleEdit.getText().toString().trim();
				content = contentEdit.getText().toString().trim();
				// At least one of title or content is required, but either may be left empty on
				// its own.
				if(TextUtils.isEmpty(title) && TextUtils.isEmpty(content)){
					MessageHelper.showToast(PostTopicActivity.this, "请输入标题或者内容");
					return;
				}
				// A non-empty title needs five or more characters: "abcd" (4) is refused, while an
				// empty title passes if content exists.
				if (title.length() > 0 && title.length() < 5) {
					MessageHelper.showToast(PostTopicActivity.this, getString(R.string.topic_info_commint_error));
					return;
				}
				// Non-empty content needs fifteen or more characters; the upper bound comes from
				// the same V4M037 setting that caps the input field.
				if (content.length() > 0 && content.length() < 15) {
					MessageHelper.showToast(PostTopicActivity.this, getString(R.string.circle_circlePost_invalidFormat));
					return;
				}
				final long itemMCount = ModulePrefs.getInt("V4M037", 1000);
				if (content.length() > itemMCount) {
					MessageHelper.showToast(PostTopicActivity.this, "内容最多只能发布" + itemMCount + "个字哦");
					return;
				}
				// 校验再次发布时间
				if (editingTopic == null && RequestThrottle.isRecentlyRequested(title + content)) {
					MessageHelper.showToast(PostTopicActivity.this, "您的发送速度太快了，歇会儿吧");
					return;
				}
				// While audio is still recording the user must confirm; on confirm recording stops
				// before sending, and on cancel nothing is sent.
				if (recordingWidget.recording) {
					ConfirmDialog dialog = new ConfirmDialog(PostTopicActivity.this, "是否结束录音并发送？", new ConfirmDialog.OnConfirmListener() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onSure() {
							recordingWidget.stopRecording();
							uploadImagesAndSend();
						}
					});
					dialog.show();
				} else {
					uploadImagesAndSend();
				}
			}

			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});
		// Needed so the onEventMainThread handlers for ImageSelectEvent and SendEvent receive
		// events; onDestroy unregisters.
		EventBus.getDefault().register(this);

		// 监听点击事件
		atFriendsView.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		courseButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		atButton.setOnClickListener(this);
		recordingButton.setOnClickListener(this);

		// The limit defaults to 1000. The LengthFilter stops typing or pasting past it, and the
		// counter starts at "0/limit".
		maxContentLength = ModulePrefs.getInt("V4M037", 1000);
		contentLengthText.setText("0/" + maxContentLength);
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter((int) maxContentLength) });

		// The counter shows the trimmed length, so surrounding spaces are not counted: "  hi "
		// shows 2/1000.
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length() < 0) {
					contentLengthText.setText("0/" + maxContentLength);
				} else if (s.toString().trim().length() > maxContentLength) {
					contentLengthText.setText(maxContentLength + "/" + maxContentLength);
				} else {
					contentLengthText.setText(s.toString().trim().length() + "/" + maxContentLength);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// 匿名开关设置按钮
		if (ModulePrefs.getBoolean("V4M035", true)) {
			// Visibility of the anonymous toggle is driven by the V4M035 module setting, which
			// defaults to visible.
			anonymousToggle.setVisibility(View.VISIBLE);
		} else {
			anonymousToggle.setVisibility(View.GONE);
		}

		// 键盘监听，弹出键盘后，隐藏底部面板
		keyboardLayout.setOnKeyboardStateChangeListener(new KeyboardListenLayout.OnKeyboardStateChangeListener() {
			@Override
			public void onKeyboardStateChanged(boolean isShown) {
				// The keyboard and the bottom panel are never shown together. When the keyboard
				// appears the panel closes and every toolbar icon is deselected, and the flag sets
				// the delay used in widgetClick.
				keyboardShown = isShown;
				if (isShown) {
					inputContent.setVisibility(View.GONE);
					emojiIcon.setSelected(false);
					imageIcon.setSelected(false);
					atIcon.setSelected(false);
					courseIcon.setSelected(false);
					recordingIcon.setSelected(false);
				}
			}
		});

		// 圈子选择器
		circlePicker = new CirclePicker(context, circleLayout);
		// The picker is used only for a new topic with no fixed circle. Changing the circle clears
		// all invitees, because friends are picked against the chosen circle's group id.
		if (null == circle && null == editingTopic) {
			circlePicker.listener = new CirclePicker.OnSelectedListener() {
				@Override
				public void onSelected() {
					atUsers.clear();
					inviteeUserIds.clear();
					refreshAtText();
				}
			};
			showLoading();
			// The group id saved under V4U031 by fillCreateParams or saveDraft is handed to
			// addCircles along with the loaded list.
			ApiClient.queryUserPage(1, 0, new PagedJsonCallback() {
				@Override
				public void onSuccess(String result, int pageCount, String jsonArr3) {
					dismissLoading();
					List<MyCircleVo> circles = JsonUtils.fromJsonArray(result, MyCircleVo[].class);
					final String lastSelectedCircle = UserPrefs.getString("V4U031", null);
					circlePicker.addCircles(circles, lastSelectedCircle);
				}

				@Override
				public void onFailure(int errorCode, String result) {
					dismissLoading();
					MessageHelper.showToast(PostTopicActivity.this, "获取圈子列表失败");
				}
			});
		} else {
			// With a fixed or edited circle there is nothing to choose, so the picker and the view
			// above it are hidden.
			AppUtils.hideViews(circleLayout, topView);
		}

		// Draws the add tile first; loadTopicData redraws later if the edited topic brings images.
		refreshImageViews();
		new EmojiPanel().setupEmojiPanel(this, emojiContent, contentEdit);
		// 回显话题标题、内容和图片
		loadTopicData();
		// 课程选择
		attachCourses.clear();
		// In edit mode the course list starts with the topic's attached courses.
		if (null != editingTopic && editingTopic.getAttachCourses() != null) {
			attachCourses.addAll(editingTopic.getAttachCourses());
		}
		// The adapter shares the attachCourses list itself, so removals here and the placeholder
		// handling in refreshCourseViews show up after notifyDataSetChanged. The list may end with
		// a null that serves as the add slot.
		courseAdapter = new CoursePickAdapter(context, attachCourses) {
			@Override
			public void onAddClick() {
				// 添加
				if (getCheckedCourses().size() >= 3) {
					MessageHelper.showToast(PostTopicActivity.this, "最多只能添加3门课程");
					return;
				}
				AppUtils.hideKeyboard(contentEdit);
				if (null == courseSourceMenu) {
					// The menu is built once and reused. Item 0 opens all courses with request 4,
					// item 1 opens the study collection with request 3, and both receive the
					// current real courses.
					courseSourceMenu = new ListPopupMenu(activity, Arrays.asList(activity.getResources().getStringArray(R.array.post_topic_select_course)));
					courseSourceMenu.setItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
							if (postion == 0) {
								Intent intent = new Intent(context, AllCourseActivity.class);
								intent.putExtra("pick_mode", true);
								intent.putExtra("pick_course_vo", new CoursePickUtilsVo(getCheckedCourses()));
								startActivityForResult(intent, 4);
							} else if (postion == 1) {
								Intent intent = new Intent(context, StudyCollectionActivity.class);
								intent.putExtra("pick_mode", true);
								intent.putExtra("pick_course_vo", new CoursePickUtilsVo(getCheckedCourses()));
								startActivityForResult(intent, 3);
							}
							courseSourceMenu.dismiss();
						}
					});
					courseSourceMenu.setCancelListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							courseSourceMenu.dismiss();
						}
					});
					courseSourceMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				} else if (false == courseSourceMenu.isShowing()) {
					courseSourceMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			}

			@Override
			public void onDeleteClick(int position) {
				// 删除
				if (position < attachCourses.size()) {
					attachCourses.remove(position);
					refreshCourseViews();
				}
			}
		};
		courseGrid.setAdapter(courseAdapter);
		refreshCourseViews();

		// 语音
		if (null != editingTopic && !AppUtils.isNullOrEmpty(editingTopic.getAudioUrl())) {
			// An edited topic with audio loads its URL and state; otherwise the widget starts from
			// an empty URL with state 1.
			recordingWidget.loadAudio(editingTopic.getAudioUrl(), editingTopic.getAudioState());
		} else {
			recordingWidget.loadAudio("", 1);
		}
		
		// 从本地缓存取出标题和内容
		if (null == editingTopic) {
			// Only new topics restore the draft saved by saveDraft: title V4U028, content V4U029
			// and anonymous flag V4U032, where 1 means on.
			String localTitle = UserPrefs.getString("V4U028", null);
			String localContent = UserPrefs.getString("V4U029", null);
			if (!TextUtils.isEmpty(localTitle)) {
				titleEdit.setText(localTitle);
				SmileUtils.transSmils(context, titleEdit);
			}
			if (!TextUtils.isEmpty(localContent)) {
				contentEdit.setText(localContent);
				SmileUtils.transSmils(context, contentEdit);
			}
			anonymous = (1 == UserPrefs.getInt("V4U032", 0));
			updateAnonymousStyle(anonymous);
		}
	}

	@Override
	public void widgetClick(View v) {
		// When the keyboard is up, panels are shown 300 ms after hiding it so the layout change
		// has time to finish; otherwise they are shown at once.
		final long delay = keyboardShown ? 300 : 0;
		switch (v.getId()) {
		// The five toolbar cases share one pattern. If their own panel is open inside the
		// container, both close; otherwise the keyboard hides and, after the delay, the container
		// and that panel show while the other four panels hide and icons are reselected.
		case R.id.ll_recording:
			if (AppUtils.isVisible(inputContent) && AppUtils.isVisible(recordingWidget)) {
				AppUtils.hideViews(inputContent, recordingWidget);
				recordingIcon.setSelected(false);
			} else {
				AppUtils.hideKeyboard(contentEdit);
				contentEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						recordingIcon.setSelected(true);
						imageIcon.setSelected(false);
						courseIcon.setSelected(false);
						emojiIcon.setSelected(false);
						atIcon.setSelected(false);
						AppUtils.showViews(inputContent, recordingWidget);
						AppUtils.hideViews(emojiContent, atContent, courseContent, imageScrollView);
					}
				}, delay);
			}
			break;
		case R.id.rl_emoji:
			if (AppUtils.isVisible(inputContent) && AppUtils.isVisible(emojiContent)) {
				AppUtils.hideViews(inputContent, emojiContent);
				emojiIcon.setSelected(false);
			} else {
				AppUtils.hideKeyboard(contentEdit);
				contentEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						emojiIcon.setSelected(true);
						imageIcon.setSelected(false);
						atIcon.setSelected(false);
						courseIcon.setSelected(false);
						recordingIcon.setSelected(false);
						AppUtils.showViews(inputContent, emojiContent);
						AppUtils.hideViews(atContent, courseContent, recordingWidget, imageScrollView);
					}
				}, delay);
			}
			break;
		case R.id.rl_image:
			if (AppUtils.isVisible(inputContent) && AppUtils.isVisible(imageScrollView)) {
				AppUtils.hideViews(inputContent, imageScrollView);
				imageIcon.setSelected(false);
			} else {
				AppUtils.hideKeyboard(contentEdit);
				contentEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						imageIcon.setSelected(true);
						emojiIcon.setSelected(false);
						atIcon.setSelected(false);
						courseIcon.setSelected(false);
						recordingIcon.setSelected(false);
						AppUtils.showViews(inputContent, imageScrollView);
						AppUtils.hideViews(emojiContent, atContent, courseContent, recordingWidget);
					}
				}, delay);
			}
			break;
		case R.id.rl_at:
			if (AppUtils.isVisible(inputContent) && AppUtils.isVisible(atContent)) {
				AppUtils.hideViews(inputContent, atContent);
				atIcon.setSelected(false);
			} else {
				AppUtils.hideKeyboard(contentEdit);
				contentEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						atIcon.setSelected(true);
						imageIcon.setSelected(false);
						emojiIcon.setSelected(false);
						courseIcon.setSelected(false);
						recordingIcon.setSelected(false);
						AppUtils.showViews(inputContent, atContent);
						AppUtils.hideViews(emojiContent, courseContent, recordingWidget, imageScrollView);
					}
				}, delay);
			}
			break;
		case R.id.rl_course:
			if (AppUtils.isVisible(inputContent) && AppUtils.isVisible(courseContent)) {
				AppUtils.hideViews(inputContent, courseContent);
				courseIcon.setSelected(false);
			} else {
				AppUtils.hideKeyboard(contentEdit);
				contentEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						courseIcon.setSelected(true);
						imageIcon.setSelected(false);
						emojiIcon.setSelected(false);
						atIcon.setSelected(false);
						recordingIcon.setSelected(false);
						AppUtils.showViews(inputContent, courseContent);
						AppUtils.hideViews(emojiContent, atContent, recordingWidget, imageScrollView);
					}
				}, delay);
			}
			break;
		// Tapping the invitee text offers to clear every invitee; nothing happens when the list is
		// empty.
		case R.id.tv_at:
			if (false == atUsers.isEmpty()) {
				ConfirmDialog cd = new ConfirmDialog(this, "确定要清除邀请好友列表吗？", new ConfirmDialog.OnConfirmListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onSure() {
						atUsers.clear();
						inviteeUserIds.clear();
						refreshAtText();
					}
				});
				cd.show();
			}
			break;
		case R.id.mAiteView:// @好友
			// The friend picker needs a group id. Edit mode takes it and the publish type from the
			// topic; a new topic uses the fixed circle, else the picker's selection. Publish type
			// APB00 blocks invites.
			String groupId = "";
			if (null != editingTopic) {
				// 公开圈子不能邀请好友
				if ("APB00".equals(editingTopic.getPublishType())) {
					MessageHelper.showToast(this, "本圈子在平台完全公开，暂时不可用此功能");
					return;
				}
				// Opening the picker is refused at three invitees; the picker also gets a limit of
				// 3.
				if (atUsers.size() >= 3) {
					MessageHelper.showToast(this, "最多只能@3个人哦");
					return;
				}
				groupId = editingTopic.getGroupId();
			} else {
				// 公开圈子不能邀请好友
				MyCircleVo circle = this.circle != null ? this.circle : this.circlePicker.getSelected();
				if (circle == null) {
					MessageHelper.showToast(this, "请先选择圈子");
					return;
				}
				if ("APB00".equals(circle.getPublishType())) {
					MessageHelper.showToast(this, "本圈子在平台完全公开，暂时不可用此功能");
					return;
				}
				if (atUsers.size() >= 3) {
					MessageHelper.showToast(this, "最多只能@3个人哦");
					return;
				}
				groupId = circle.getGroupId();
			}
			// The current picks go along so the picker can show them; the new selection returns
			// under request 1 in onActivityResult.
			Intent it = new Intent(this, MyFriendActivity.class);
			FriendListBean c = new FriendListBean();
			c.setChosenList(atUsers);
			c.setChosenUserIdList(inviteeUserIds);
			Bundle b = new Bundle();
			b.putString("groupId", groupId);
			b.putSerializable("choosed", c);
			b.putInt("limited", 3);// 最多只能选择三个人
			it.putExtras(b);
			startActivityForResult(it, 1);
			break;
		case R.id.cb_anonymous:
			// The anonymous state is tracked here and restyled each time; sendTopic sends it as
			// "1" or "0".
			anonymous = !anonymous;
			updateAnonymousStyle(anonymous);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While recording, leaving needs confirmation and then saves the draft and finishes.
		// Otherwise the draft is saved before the normal back handling.
		boolean blockExit = false;
		if (recordingWidget.recording) {
			blockExit = true;
			ConfirmDialog dialog = new ConfirmDialog(this, "当前正在录音，确定退出吗？", new ConfirmDialog.OnConfirmListener() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onSure() {
					saveDraft();
					finish();
				}
			});
			dialog.show();
		}
		if (false == blockExit) {
			saveDraft();
			super.onBackPressed();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 邀请好友
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			FriendListBean friendListBean = (FriendListBean) bundle.getSerializable("choose");
			if (null != friendListBean) {
				// The returned selection replaces both invitee lists, keeping users and ids in
				// step.
				atUsers.clear();
				inviteeUserIds.clear();
				atUsers.addAll(friendListBean.getChosenList());
				inviteeUserIds.addAll(friendListBean.getChosenUserIdList());
				refreshAtText();
			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// 照片回调
			imagePaths.add(StorageUtils2.getTempDir() + "/" + photoFileName);
			refreshImageViews();
		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			// 选择学习中心课程
			CoursePickUtilsVo itemBeans = (CoursePickUtilsVo) data.getSerializableExtra("pick_course_vo");
			// The returned courses replace the list, and refreshCourseViews puts back the add slot
			// when under three.
			attachCourses.clear();
			attachCourses.addAll(itemBeans.getCheckedCourseList());
			refreshCourseViews();
		} else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			// 选择全部课程
			CoursePickUtilsVo itemBeans = (CoursePickUtilsVo) data.getSerializableExtra("pick_course_vo");
			attachCourses.clear();
			attachCourses.addAll(itemBeans.getCheckedCourseList());
			refreshCourseViews();
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the register call in initViews and resets the recorder before the screen goes
		// away.
		EventBus.getDefault().unregister(this);
		AppUtils.hideKeyboard(titleEdit);
		recordingWidget.reset();
		super.onDestroy();
	}

	public void onEventMainThread(ImageSelectEvent e) {
		// Gallery picks arrive by event because the gallery is started without a result. It
		// received the current list, so the event's paths replace it wholesale.
		imagePaths.clear();
		imagePaths.addAll(e.paths);
		refreshImageViews();
	}

	/**
	 * 发送话题结果回调
	 */
	public void onEventMainThread(SendEvent event) {
		MessageHelper.dismissLoadingDialog();
		// On failure the throttle record is reset with an empty key and zero time, so a retry of
		// the same text is not refused as too fast.
		if (!event.isSucceed()) {
			// 重置请求时间
			RequestThrottle.saveRequestTime("", 0);
		} else {
			// Success clears the draft keys but keeps the last circle id under V4U031; the toast
			// appears only for new topics.
			UserPrefs.remove("V4U028");
			UserPrefs.remove("V4U029");
			UserPrefs.remove("V4U032");
			if (null == editingTopic) {
				MessageHelper.showToast(this, getString(R.string.circle_circlePost_releaseOk));
			}
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * 更新匿名开关样式
	 */
	private void updateAnonymousStyle(boolean isChecked) {
		// Checked fills the toggle with the theme color and white text; unchecked uses a white
		// background with grey text and border.
		if (isChecked) {
			anonymousToggle.setBackgroundColorAll(ThemeUtils.getThemeColor());
			anonymousToggle.setTextColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
			anonymousToggle.setBorderColorAll(ThemeUtils.getThemeColor());
		} else {
			anonymousToggle.setBackgroundColorAll(ContextCompat.getColor(context, R.color.v4_sup_ffffff));
			anonymousToggle.setTextColorAll(ContextCompat.getColor(context, R.color.v4_text_999999));
			anonymousToggle.setBorderColorAll(ContextCompat.getColor(context, R.color.v4_sup_ced1d7));
		}
	}

	/**
	 * 是编辑模式，加载数据
	 */
	private void loadTopicData() {
		if (null != editingTopic) {
			// In edit mode the throttle record is reset the same way as after a failed send.
			RequestThrottle.saveRequestTime("", 0);
			// Taken before the copy below, so later picks never change this snapshot.
			if (editingTopic.getInviteeUsers() != null) originalInvitees.addAll(editingTopic.getInviteeUsers());
			titleEdit.setText(editingTopic.getTitle());
			SmileUtils.transSmils(context, titleEdit);
			contentEdit.setText(editingTopic.getContent());
			SmileUtils.transSmils(context, contentEdit);
			// 邀请好友
			List<UserInfo3rdVo> tmpUserInfo3rdVos = editingTopic.getInviteeUsers();
			if (AppUtils.isCollectionEmpty(tmpUserInfo3rdVos) == false) {
				UserInfo3rdVo vo;
				// Invitee users and their ids are added in the same order, so atUsers and
				// inviteeUserIds stay paired.
				for (int i = 0, n = tmpUserInfo3rdVos.size(); i < n; i++) {
					vo = tmpUserInfo3rdVos.get(i);
					atUsers.add(vo);
					inviteeUserIds.add(Long.valueOf(vo.getUserId()));
				}
				refreshAtText();
			}
			// 匿名设置
			anonymous = (1 == editingTopic.getAnonymousFlag());
			updateAnonymousStyle(anonymous);
			// 图片
			if (editingTopic.getImgURLs() != null) {
				// The edited topic's image URLs join imagePaths and go through the same
				// compression step on send.
				imagePaths.addAll(editingTopic.getImgURLs());
			}
			refreshImageViews();
		}
	}

	/**
	 * 压缩选中的图片，压缩成功后执行发布
	 */
	void uploadImagesAndSend() {
		// Any compression error, or an empty result, aborts the whole send with a toast and closes
		// the loading state. Otherwise the compressed paths, not the originals, are sent.
		if (imagePaths != null && imagePaths.isEmpty() == false) {
			showLoading();
			ImageCompressor imageCompress = new ImageCompressor(PostTopicActivity.this, imagePaths, new ImageCompressor.CompressCallback() {
				@Override
				public void onFinished(List<String> compressedPaths, int errorCount) {
					if (errorCount > 0 || compressedPaths == null || compressedPaths.isEmpty()) {
						dismissLoading();
						MessageHelper.showToast(PostTopicActivity.this, "部分图片压缩失败，请重试");
					} else {
						sendTopic(compressedPaths);
					}
				}
			});
			imageCompress.compress();
		} else {
			// Without images the send goes straight on with an empty list.
			sendTopic(new ArrayList<String>());
		}
	}

	/**
	 * 发送话题
	 */
	private void sendTopic(List<String> imagePaths) {
		Intent sendIntent = new Intent(context, CircleSendTopicService.class);
		ImgUrlVo sendVo = new ImgUrlVo();
		sendVo.setTitle(title);
		sendVo.setContent(content);
		sendVo.setAnonymousFlag(anonymous ? 1 + "" : 0 + "");
		sendVo.setLocalUrls(imagePaths);
		// A new recording wins: its path is sent with its duration rounded to seconds, so 2600 ms
		// becomes 3. Otherwise an edited topic whose audio was not cleared keeps its audio id, URL
		// and duration; in any other case no audio is sent.
		if (recordingWidget.getRecordingFile() != null) {
			sendVo.setAudioURL(recordingWidget.getFilePath());
			sendVo.setAudioDuration(Math.round(recordingWidget.getRecordTime() * 1.0d / 1000));
		} else if (editingTopic != null && recordingWidget.cleared == false) {
			sendVo.setAudioId(editingTopic.getAudioId());
			sendVo.setAudioURL(editingTopic.getAudioUrl());
			sendVo.setAudioDuration(editingTopic.getAudioDuration());
		}
		if (editingTopic == null) {// send
			fillCreateParams(sendIntent, sendVo);
		} else {// edit
			fillEditParams(sendIntent, sendVo);
		}
	}

	private void fillCreateParams(Intent service, ImgUrlVo params) {
		// 邀请的好友
		if (false == inviteeUserIds.isEmpty()) {
			long[] uids = new long[inviteeUserIds.size()];
			for (int j = 0; j < inviteeUserIds.size(); j++) {
				uids[j] = inviteeUserIds.get(j);
			}
			params.setInviteeUserIds(uids);
		}
		
		// The fixed circle is used if present, else the picker's selection. Without either the
		// service is never started.
		if(null != circle){
			params.setGroupId(circle.getGroupId());
			params.setCategoryId(circle.getCategory().getId());
		}else{
			MyCircleVo selectedCircle = circlePicker.getSelected();
			// Without a circle the service is never started. Any loading indicator shown for
			// image compression is dismissed on this path.
			if(selectedCircle == null){
				dismissLoading();
				MessageHelper.showToast(this, "请先选择圈子");
				return;
			}else{
				params.setGroupId(selectedCircle.getGroupId());
				params.setCategoryId(selectedCircle.getCategory().getId());
			}
		}
		// 记住上次选中的圈子id
		MyCircleVo circle = circlePicker.getSelected();
		if (null != circle) {
			String groupId = circle.getGroupId();
			if (!TextUtils.isEmpty(groupId)) {
				UserPrefs.putString("V4U031", groupId);
			}
		}
		// 课程列表
		params.setAttachCourses(getCheckedCourses());
		service.putExtra("ImgUrlBean", params);
		// Loading stays up until the SendEvent arrives.
		startService(service);
		showLoading();
	}

	private void fillEditParams(Intent service, ImgUrlVo params) {
		// Edits send only the changes. With original invitees {1,2} and current picks {2,3}, id 3
		// goes as a new invitee and id 1 as removed.
		if (false == atUsers.isEmpty()) {
			// 找出新的好友
			List<Long> originalIds = new ArrayList<Long>();
			for (UserInfo3rdVo vo : originalInvitees) {
				originalIds.add(vo.getUserId());
			}
			List<UserInfo3rdVo> newAtUsers = new ArrayList<UserInfo3rdVo>();
			for (int i = 0; i < atUsers.size(); i++) {
				if (false == originalIds.contains(atUsers.get(i).getUserId())) {
					newAtUsers.add(atUsers.get(i));
				}
			}
			if (false == newAtUsers.isEmpty()) {
				long[] uids = new long[newAtUsers.size()];
				for (int j = 0; j < newAtUsers.size(); j++) {
					uids[j] = newAtUsers.get(j).getUserId();
				}
				params.setInviteeUserIds(uids);
			}
		}

		// 移除的好友
		if (false == originalInvitees.isEmpty()) {
			List<UserInfo3rdVo> removeInvitees = new ArrayList<UserInfo3rdVo>();
			for (int i = 0; i < originalInvitees.size(); i++) {
				if (false == inviteeUserIds.contains(originalInvitees.get(i).getUserId())) {
					removeInvitees.add(originalInvitees.get(i));
				}
			}
			if (false == removeInvitees.isEmpty()) {
				long[] removeids = new long[removeInvitees.size()];
				for (int j = 0; j < removeInvitees.size(); j++) {
					removeids[j] = removeInvitees.get(j).getUserId();
				}
				params.setRemoveInvitee(removeids);
			}
		}
		// 课程列表
		params.setAttachCourses(getCheckedCourses());
		// The category is taken from the topic's subject id rather than from a circle.
		params.setCategoryId(editingTopic.getSubjectId());
		service.putExtra("ImgUrlBean", params);
		service.putExtra("editTopic", true);
		startService(service);
		MessageHelper.showLoadingDialog(PostTopicActivity.this, getString(R.string.loading_tips));
	}

	/**
	 * 刷新已选图片
	 */
	private void refreshImageViews() {
		// Every call rebuilds all tiles. Each tile captures its own index, and a delete removes
		// that index and rebuilds, so later tiles get new indices.
		imageContainer.removeAllViews();
		for (int index = 0; index < imagePaths.size(); index++) {
			String path = imagePaths.get(index);

			View layout = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
			ImageView imgItem = (ImageView) layout.findViewById(R.id.mIvItem);
			ImageView deleteImg = (ImageView) layout.findViewById(R.id.mIvDelete);
			LinearLayout addLayout = (LinearLayout) layout.findViewById(R.id.mAddLayout);
			addLayout.setVisibility(View.GONE);

			ImageLoader.loadImage(imgItem, path);
			final int pos = index;
			// 图片点击事件
			imgItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.hideKeyboard(contentEdit);
					Intent it = new Intent(activity, ShowImageActivity.class);
					it.putExtra("pos", pos);
					// The preview receives the whole path list and the tapped index.
					it.putStringArrayListExtra("list", (ArrayList<String>) imagePaths);
					startActivity(it);
				}
			});
			// 图片删除事件
			deleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pos >= 0 && pos < imagePaths.size()) {
						if (pos < imagePaths.size()) {
							imagePaths.remove(pos);
						}
						refreshImageViews();
					}
				}
			});

			imageContainer.addView(layout);
		}
		// 显示添加按钮
		if (imagePaths.size() < 9) {
			View layout = LayoutInflater.from(this).inflate(R.layout.ll_select_image_item, null);
			ImageView imgItem = (ImageView) layout.findViewById(R.id.mIvItem);
			ImageView deleteImg = (ImageView) layout.findViewById(R.id.mIvDelete);
			LinearLayout addLayout = (LinearLayout) layout.findViewById(R.id.mAddLayout);

			deleteImg.setVisibility(View.GONE);
			imgItem.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);

			addLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imagePaths.size() >= 9) {
						MessageHelper.showToast(PostTopicActivity.this, "最多只能添加9张图片");
					} else {
						AppUtils.hideKeyboard(contentEdit);
						if (null == picSourceMenu) {
							picSourceMenu = new ListPopupMenu(activity, Arrays.asList(activity.getResources().getStringArray(R.array.pic_source)));
							picSourceMenu.setItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
									if (postion == 0) {
										// 相机
										photoFileName = System.currentTimeMillis() + ".jpg";
										Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils2.getTempDir(), photoFileName)));
										activity.startActivityForResult(it, 2);
									} else if (postion == 1) {
										// 相册
										Intent intent = new Intent(activity, GalleryActivity.class);
										intent.putExtra("maxNum", 9);
										// The gallery gets the current selection, and its result
										// comes back as an ImageSelectEvent.
										intent.putStringArrayListExtra("selectedPicUrlList", (ArrayList<String>) imagePaths);
										activity.startActivity(intent);
									}
									picSourceMenu.dismiss();
								}
							});
							picSourceMenu.setCancelListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									picSourceMenu.dismiss();
								}
							});
							picSourceMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
						} else if (false == picSourceMenu.isShowing()) {
							picSourceMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
						}
					}
				}
			});

			imageContainer.addView(layout);
		}
		// 显示已选择图片数量
		if (imagePaths.size() <= 0) {
			imageCountText.setVisibility(View.GONE);
		} else {
			imageCountText.setText(String.valueOf(imagePaths.size()));
			imageCountText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新@好友UI
	 */
	final void refreshAtText() {
		// Names are prefixed with @ and joined by four spaces: two users A and B give "@A    @B"
		// with a badge of 2. An empty list hides both the text and the badge.
		atText.setText("");
		if (atUsers.isEmpty()) {
			AppUtils.hideViews(atCountText, atText);
		} else {
			StringBuilder sb = new StringBuilder();
			int n = atUsers.size();
			atCountText.setText(String.valueOf(n));
			for (int i = 0; i < n; i++) {
				if (0 != i) {
					sb.append("    ");
				}
				sb.append("@");
				sb.append(atUsers.get(i).getNickName());
			}
			AppUtils.showViews(atCountText, atText);
			atText.setText(sb.toString());
		}
	}

	/**
	 * 刷新课程UI
	 */
	final void refreshCourseViews() {
		// Keeps one trailing null as the add slot while there are fewer than three courses: []
		// becomes [null] and [c1] becomes [c1,null], while [c1,c2,c3] gets no slot. Deleting c1
		// from three gives [c2,c3,null].
		if (attachCourses.isEmpty() == true) {
			attachCourses.add(null);
		} else {
			int pos = attachCourses.size() - 1;
			if (attachCourses.get(pos) != null && attachCourses.size() < 3) {
				attachCourses.add(null);
			}
		}
		courseAdapter.notifyDataSetChanged();
		int courseCount = 0;
		// The badge counts real courses only, leaving out the null slot.
		for (int i = 0, n = attachCourses.size(); i < n; i++) {
			if (attachCourses.get(i) != null) {
				courseCount++;
			}
		}
		if (courseCount == 0) {
			AppUtils.hideViews(courseCountText);
		} else {
			AppUtils.showViews(courseCountText);
			courseCountText.setText(String.valueOf(courseCount));
		}
	}

	/**
	 * 获取已选中的课程（忽略空）
	 */
	final List<CourseItemBean> getCheckedCourses() {
		// Returns a new list without the null add slots, so callers can change it without touching
		// the adapter's list.
		List<CourseItemBean> courses = new ArrayList<CourseItemBean>();
		for (int i = 0, n = attachCourses.size(); i < n; i++) {
			if (attachCourses.get(i) != null) {
				courses.add(attachCourses.get(i));
			}
		}
		return courses;
	}

	/**
	 * 保存标题和内容
	 */
	final void saveDraft() {
		// Drafts are kept only for new topics and only once a circle is known; with no circle
		// nothing is written and any earlier draft stays.
		if (null == editingTopic) {
			String title = titleEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			int anonymousFlag = anonymous ? 1 : 0;
			MyCircleVo circle = this.circle != null ? this.circle : circlePicker.getSelected();
			if (circle != null) {
				String groupId = circle.getGroupId();
				UserPrefs.putInt("V4U032", anonymousFlag);
				UserPrefs.putString("V4U028", title);
				UserPrefs.putString("V4U029", content);
				if (!TextUtils.isEmpty(groupId)) {
					UserPrefs.putString("V4U031", groupId);
				}
			}
		}
	}
}
