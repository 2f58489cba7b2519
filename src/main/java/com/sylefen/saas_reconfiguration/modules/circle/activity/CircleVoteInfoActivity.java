/*
 * Shows one vote post from a circle: an author and source-circle header, the vote question, and
 * below it a paged list of comments with a reply box. initView wires the views and calls
 * reloadData, which runs loadTopic for the post and vote and then loadComments for the active sort
 * tab. loadTopic picks one of four request paths from objStage and finishFlag; only the path with
 * objStage other than 3 and finishFlag false shows an editable vote with a submit button, and the
 * other three show read-only results. The shared loading flag keeps one loading dialog across
 * overlapping requests. The EventBus registration made in initView is undone in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.CommentWidget;
import com.sylefen.saas_reconfiguration.modules.base.view.ListPopupMenu;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleAddEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.CircleRemoveEvent;
import com.sylefen.saas_reconfiguration.modules.circle.event.EnabledFlag;
import com.sylefen.saas_reconfiguration.modules.circle.profile.CircleLimitConfig;
import com.sylefen.saas_reconfiguration.modules.circle.profile.CircleProfile;
import com.sylefen.saas_reconfiguration.modules.circle.profile.ProfileGenerator;
import com.sylefen.saas_reconfiguration.modules.circle.profile.RequestThrottle;
import com.sylefen.saas_reconfiguration.modules.comments.a.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.send.CommentSender;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionRenderer;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Implements the CommentVo2 callback so the comment adapter can hand back the comment the user
 * picked to reply to, through onSuccess(CommentVo2).
 */
public class CircleVoteInfoActivity extends BaseActivity implements
		CommentSender.CommentVo2Callback {

	@BindView(id = R.id.comment_widget)
	CommentWidget commentWidget;// /新增评论

	@BindView(id = R.id.ll_header)
	private V4_HeaderView headerView;

	@BindView(id = R.id.list_topic_desc)
	XListView listView;

	/**
	 * Comes from the "SubjectId" intent extra. It keys the topic request, the comment pages, the
	 * comment draft and the delete request.
	 */
	String subjectId;

	/**
	 * Stays null until a loadTopic request parses a topic, so click handlers and the comment
	 * callbacks check it before use.
	 */
	TopicVo topic;

	private View fromCircleLayout;
	private TextView fromCircleName;

	private ImageView avatarView;
	private TextView nameText;
	private TextView timeText;

	/**
	 * Set only on the editable path, to the first flattened question, since a vote has a single
	 * question.
	 */
	ExamQuestionVo voteQuestion;//投票
	LinearLayout voteContentLayout;
	ColorTextView submitButton;
	/**
	 * Draws the vote into voteContentLayout. Each load path sets allowEdit and showCorrect before
	 * rendering, choosing between answering and showing results.
	 */
	ExamQuestionRenderer examHelper;

	private View commentTitleView;//分割线

	private TextView commentCountText;

	private LinearLayout newTabLayout;
	private LinearLayout upTabLayout;

	private TextView newTabText;
	private TextView upTabText;

	private View newTabIndicator;
	private View upTabIndicator;

	/**
	 * Text colours for the selected and unselected sort tab; showNewComments and showHotComments
	 * swap them.
	 */
	private int selectedColor;
	private int unselectedColor;

	/**
	 * Built on the first tap of the header's right button and reused after that.
	 */
	ListPopupMenu moreMenu;

	/**
	 * Cached circle for the source-circle row. It is filled by the first queryGroupBrief success
	 * and then kept current by the CircleAddEvent and CircleRemoveEvent handlers.
	 */
	MyCircleVo myCircle;

	/**
	 * True while a loading dialog opened by this class is showing. Code opens the dialog only when
	 * this is false, and whichever callback finishes resets it, so overlapping requests share one
	 * dialog.
	 */
	boolean loading = false;
	/**
	 * The same list instance backs commentAdapter, so it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	ArrayList<CommentVo2> comments = new ArrayList<CommentVo2>();// 评论列表
	private CommentAdapter commentAdapter = null;
	/**
	 * 1-based page number. It is reset to 1 on refresh and on a tab switch, and raised by
	 * load-more.
	 */
	int pageIndex = 1;
	private int pageSize = 15;
	/**
	 * "01" sorts by newest and "02" by hot. It picks which tab reloadData and a sent reply reload.
	 */
	String sortType = "02";// 评论排序方式，默认热门评论

	/** 回复某人评论时的目标 */
	CommentVo2 replyTarget = null;
	/**
	 * Sent with a comment as 1 for anonymous or 0 otherwise. sendCommentNow copies it from the
	 * widget's checkbox, and it goes back to 0 after a send.
	 */
	int anonymousFlag = 0;
	/**
	 * URLs returned by image uploads for the comment being sent. When its size equals
	 * selectedImages' size, every upload has come back.
	 */
	List<String> imageUrls = new ArrayList<String>();
	List<String> selectedImages = new ArrayList<String>();

	/**
	 * Read in initData. It decides whether the comment widget offers the anonymous option.
	 */
	private boolean anonymousAllowed;

	private List<View> headerViews = new ArrayList<View>();

	/**
	 * Parsed papers from the editable path, kept so the submit button can derive the result id
	 * from them.
	 */
	List<ExamPaperQuestionsVo> paperQuestions = new ArrayList<ExamPaperQuestionsVo>();
	List<ExamQuestionOptionVo> questionOptions = new ArrayList<ExamQuestionOptionVo>();


	@Override
	public void setLayout() {
		setContentView(R.layout.act_circle_topic_desc);
	}

	@Override
	public void initData() {
		super.initData();
		subjectId = getIntent().getStringExtra("SubjectId");

		// Module switch for anonymous comments; it defaults to true when no value is stored.
		anonymousAllowed = ModulePrefs.getBoolean2("V4M035", true);

	}

	@Override
	public void initView() {
		super.initView();

		// Needed for the onEventMainThread handlers below; onDestroy unregisters it.
		EventBus.getDefault().register(this);

		headerView.setTitleAndListener("投票详情",
				new V4_HeaderView.OnHeaderClickListener() {

					@Override
					public void onRightClick() {
						super.onRightClick();

						// The menu holds a single delete item, and its colour array sets that item
						// to the red resource.
						if (null == moreMenu) {
							final List<String> list = new ArrayList<String>();
							list.add("删除");

							moreMenu = new ListPopupMenu(
									CircleVoteInfoActivity.this, list);
							moreMenu.setItemColors(new int[] { getResources()
									.getColor(R.color.v4_sup_fb4e4e) });
							moreMenu.setItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									// 删除
									if (list.get(position).equals(
											"删除")) {
										// Asks for confirmation before calling queryBySubject with
										// this subject; cancelling does nothing.
										new ConfirmDialog(context,
												"确认删除这条投票?",
												new ConfirmDialog.OnConfirmListener() {

													@Override
													public void onSure() {
														showLoading();

														ApiClient
																.queryBySubject(
																		subjectId,
																		new PagedJsonCallback() {

																			@Override
																			public void onSuccess(
																					String result,
																					int count,
																					String errorMsg) {
																				// On success it posts EnabledFlag for other screens
																				// and closes this one. A failure keeps the page open
																				// and shows the server's message.
																				EventBus.getDefault()
																						.post(new EnabledFlag());

																				finish();

																				dismissLoading();
																			}

																			@Override
																			public void onFailure(
																					int errorType,
																					String errorMsg) {
																				MessageHelper
																						.showToast(
																								CircleVoteInfoActivity.this,
																								errorMsg);
																				dismissLoading();
																			}
																		});
													}

													@Override
													public void onCancel() {

													}
												}).show();
									}
									moreMenu.dismiss();
								}
							});
							moreMenu.setCancelListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									moreMenu.dismiss();
								}
							});

							moreMenu.showAtLocation(listView, Gravity.BOTTOM,
									0, 0);
						} else if (!moreMenu.isShowing()) {
							// The menu already exists, so it is only shown again if it is not
							// open.
							moreMenu.showAtLocation(listView, Gravity.BOTTOM,
									0, 0);
						}

					}

					@Override
					public void onLeftClick() {
						finish();
					}

					@Override
					public void onTitleClick() {
						super.onTitleClick();
						// Tapping the title scrolls the comment list back to the top.
						AppUtils.scrollListToTop(listView);
					}
				});

		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());

		// Inflated with no parent and added later as a list header, so the vote and author rows
		// scroll with the comments.
		View headView = inflater.inflate(R.layout.act_circle_vote_info_header,
				null);

		// ---------------------------------------------------------------
		fromCircleLayout = headView.findViewById(R.id.ll_from_circle);
		fromCircleName = (TextView) headView
				.findViewById(R.id.tv_from_circle_name);

		avatarView = (ImageView) headView.findViewById(R.id.iv_avatar);

		nameText = (TextView) headView.findViewById(R.id.tv_name);
		timeText = (TextView) headView.findViewById(R.id.tv_time);

		voteContentLayout = (LinearLayout) headView.findViewById(R.id.mVoteContent);
		// Clicks on the vote area go to onClick, where they are only logged.
		voteContentLayout.setOnClickListener(this);

		submitButton = (ColorTextView) headView.findViewById(R.id.btn_submit);
		// Starts disabled; the renderer's answer listener enables it once canSubmit is true.
		submitButton.setBackgroundColorWithoutUnable(ThemeUtils.getThemeColor());
		submitButton.setEnabled(false);

		examHelper = new ExamQuestionRenderer(context, voteContentLayout);
		// Called by the renderer whenever the chosen answer changes, so the button state always
		// follows the latest answer.
		examHelper.optionHelper = new ExamQuestionRenderer.OnAnswerChangedListener() {

			@Override
			public void onAnswerChanged(boolean canSubmit) {
				if (canSubmit) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		};

		commentTitleView = headView.findViewById(R.id.new_course_title);

		fromCircleLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		nameText.setOnClickListener(this);

		commentCountText = (TextView) headView
				.findViewById(R.id.tv_comment_count);

		newTabLayout = (LinearLayout) headView.findViewById(R.id.new_view);
		upTabLayout = (LinearLayout) headView.findViewById(R.id.up_view);

		newTabLayout.setOnClickListener(this);
		upTabLayout.setOnClickListener(this);

		newTabText = (TextView) headView.findViewById(R.id.new_text);
		upTabText = (TextView) headView.findViewById(R.id.up_text);

		newTabIndicator = headView.findViewById(R.id.new_bottom_view);
		upTabIndicator = headView.findViewById(R.id.up_bottom_view);

		selectedColor = getResources().getColor(R.color.v4_sup_373d49);
		unselectedColor = getResources().getColor(R.color.v4_text_999999);

		// The header is added as not selectable, so list clicks on it are not treated as item
		// selections.
		listView.addHeaderView(headView, null, false);

		commentWidget.setTitle("投票评论");
		commentWidget.setOptions(true, anonymousAllowed, false);
		// The subject id doubles as the draft key, so an unsent comment is kept per vote post.
		commentWidget.setDraftId(subjectId);// 传入草稿id

		// 实现 CommentWidget 的交互
		commentWidget.setSendAction(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed before counting. For example, "  hi  " counts as 2, under
				// the minimum of 5, and shows the too-short toast; above CircleLimitConfig's limit
				// the toast names that limit.
				int length = commentWidget.getInput().toString().trim().length();
				int maxLimit = CircleLimitConfig.getLimit();
				if (length < 5) {
					MessageHelper.showToast(CircleVoteInfoActivity.this,
							getString(R.string.study_searchResult_simple));
				} else if (length > maxLimit) {
					MessageHelper.showToast(CircleVoteInfoActivity.this,
							"输入内容字数最多为 " + maxLimit + " 个");
				} else {
					showLoading();

					commentWidget.submit(new CommentWidget.CommentCallback() {

						@Override
						public void onSuccess(List<String> selectedFiles) {
							dismissLoading();
							// Clears URLs left over from an earlier send, so only this
							// submission's uploads are counted.
							imageUrls.clear();

							// 如果没有选择图片则直接发送
							if (AppUtils.isCollectionEmpty(selectedFiles)) {
								// With no images the comment is sent straight away, with no upload
								// step.
								sendCommentNow();
								return;
							}

							// 选择了图片，需要先上传图片再发送评论
							selectedImages = selectedFiles;

							// Copies the selection into an array before looping, so the loop works
							// over a fixed set of names.
							final String[] fileNames = selectedImages
									.toArray(new String[selectedImages.size()]);

							MessageHelper
									.showLoadingDialog(
											CircleVoteInfoActivity.this,
											getString(R.string.circle_circlePost_uploadPicture));

							// Each file is uploaded separately. The comment is sent from whichever
							// upload callback brings imageUrls up to the number of selected files.
							for (String fileName : fileNames) {
								ApiClient
										.uploadAvatarFile(
												fileName,
												new PagedJsonCallback() {
													@Override
													public void onSuccess(
															String result,
															int flag,
															String errorMsg) {
														// 加入到Url列表中
														imageUrls
																.add(result);

														// 等待全部图片上传完成
														if (imageUrls.size() == selectedImages
																.size()) {
															// Reached once per submission, when the last URL
															// arrives; for example, with 3 images the third
															// success makes both sizes 3 and sends.
															try {
																dismissLoading();
																sendCommentNow();
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}

													@Override
													public void onFailure(
															int errorType,
															String errorMsg) {
														// A failed upload adds no URL, so imageUrls can no
														// longer reach the selected count and this
														// submission is not sent.
														MessageHelper.showToast(
																CircleVoteInfoActivity.this,
																"上传失败...");
														dismissLoading();
													}
												});
							}
						}

						@Override
						public void onFailure() {
							dismissLoading();
						}
					});
				}
			}
		});

		// 取消动作
		commentWidget.setCancelAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling the input leaves reply mode, so the next send is a plain comment.
				replyTarget = null;
			}
		});

		// ---------------------------------------------------------------
		commentAdapter = new CommentAdapter(this, comments, subjectId);
		// Lets the adapter report which comment the user wants to reply to through
		// onSuccess(CommentVo2).
		commentAdapter.replyListener = this;
		listView.setAdapter(commentAdapter);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads both the topic and page 1 of comments in the current
				// sort.
				pageIndex = 1;
				reloadData();
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the next page in the current sort without reloading the
				// topic.
				pageIndex++;
				loadComments(subjectId, sortType);
			}
		});

		// First load once the views and listeners exist.
		reloadData();
	}

	/**
	 * Sends the typed text either as a reply to replyTarget or as a new comment with any uploaded
	 * images. Each path first asks RequestThrottle and sends nothing when tryRecordSubmit returns
	 * true.
	 */
	private void sendCommentNow() {
		// 根据评论框的匿名选项设置匿名标记
		if (commentWidget.views.isAnonymous) {
			anonymousFlag = 1;
		} else {
			anonymousFlag = 0;
		}

		// 如果是某人的回复评论
		if (null != replyTarget) {
			// The reply request carries only the text, the target comment id, the subject and the
			// anonymous flag; imageUrls is just cleared when it finishes.
			String content = commentWidget.getInput().toString();// 赋值内容
			String targetCommentId = replyTarget.getCommentId();
			// A true result means a submit came too soon, so the user gets a slow-down toast and
			// nothing is sent.
			if (RequestThrottle.tryRecordSubmit(content)) {
				MessageHelper.showToast(CircleVoteInfoActivity.this,
						"您的发送速度太快了，歇会儿吧");
			} else {
				// Shows the dialog only if no other request has already opened it.
				if (!loading) {
					MessageHelper.showLoadingDialog(
							CircleVoteInfoActivity.this,
							getString(R.string.xlistview_header_hint_loading));
					loading = true;
				}

				// The reply callback has a single onDone, so the cleanup below runs whatever the
				// outcome.
				CommentSender.sendReply(CircleVoteInfoActivity.this, content,
						targetCommentId, subjectId, anonymousFlag,
						new CommentSender.DoneCallback() {
							@Override
							public void onDone() {
								if (loading) {
									dismissLoading();
									loading = false;
								}

								anonymousFlag = 0;
								replyTarget = null;
								imageUrls.clear();

								// Clears the list and reloads page 1 in the active sort, so the
								// new reply appears in place.
								comments.clear();
								pageIndex = 1;

								if (sortType.equals("01")) {
									showNewComments();
								} else {
									showHotComments();
								}

								// Clears the input half a second later, after the reload has been
								// started.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										commentWidget.clearInput();
									}
								}, 500);
							}
						});
			}
		} else {
			// 直接发评论，不管是否有图片
			if (RequestThrottle.tryRecordSubmit(commentWidget.getInput().toString())) {
				MessageHelper.showToast(CircleVoteInfoActivity.this,
						"您的发送速度太快了，歇会儿吧");
			} else {
				if (!loading) {
					MessageHelper.showLoadingDialog(
							CircleVoteInfoActivity.this,
							getString(R.string.xlistview_header_hint_loading));
					loading = true;
				}

				// Builds the comment body; image URLs are attached only when at least one upload
				// came back.
				CircleCommentVo commentVo = new CircleCommentVo();
				commentVo.setContent(commentWidget.getInput().toString());// 赋值内容
				commentVo.setAnonymousFlag(String.valueOf(anonymousFlag));
				commentVo.setSubjectId(String.valueOf(subjectId));
				// The user id is the value stored under V4U002; the topic-owner check compares
				// against the same stored value.
				commentVo.setUserId(UserPrefs.getString4("V4U002", ""));
				if (null != imageUrls && 0 != imageUrls.size()) {
					commentVo.setImgURLs(imageUrls.toArray(new String[imageUrls
							.size()]));
				}

				// Serialises the comment to JSON and posts it for this subject through
				// queryCommentList.
				String act_data = JsonUtils.toJson2(commentVo);
				ApiClient.queryCommentList(subjectId, act_data,
						new PagedJsonCallback() {
							@Override
							public void onSuccess(String result, int flag,
												  String errorMsg) {
								MessageHelper.showToast(
										CircleVoteInfoActivity.this,
										getString(R.string.topic_info_commint_success));
								anonymousFlag = 0;
								imageUrls.clear();

								// With no topic or zero comments, the topic is fetched again so
								// the header and the more button match the new count.
								if (null == topic || Integer.parseInt(topic.getCountOfComments()) <= 0) {
									loadTopic(subjectId);
								}
								// Switches to the newest tab and reloads, so the user sees their
								// comment at the top.
								showNewComments();

								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										commentWidget.clearInput();
									}
								}, 500);

								if (loading) {
									dismissLoading();
									loading = false;
								}
							}

							@Override
							public void onFailure(int errorType,
												  String errorMsg) {
								// 恢复发送时间
								RequestThrottle.saveSubmitTime("", 0L);
								// The throttle record was cleared just above so that a retry after
								// a failed send is not blocked.
								MessageHelper
										.showToast(
												CircleVoteInfoActivity.this,
												getString(R.string.study_searchResult_sendFailed));
								if (loading) {
									dismissLoading();
									loading = false;
								}
							}
						});
			}
		}
	}

	/**
	 * 重新加载数据
	 */
	private void reloadData() {
		// 每次从网络取得最新的数据
		loadTopic(subjectId);

		// Any value other than "02" loads the newest tab.
		if ("02".equals(sortType)) {
			showHotComments();
		} else {
			showNewComments();
		}
	}

	/**
	 * 头部各组件的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Handles header clicks: author links, the source-circle row, the vote area and the two
		// sort tabs.
		switch (v.getId()) {
			case R.id.iv_avatar:
				// Opens the author's profile only when a topic has loaded with a user and the post
				// is not anonymous (flag 1).
				if (null != topic && null != topic.getUser()
						&& topic.getAnonymousFlag() != 1) {
					Intent intent = new Intent(this, PersonInfoActivity.class);
					intent.putExtra("userId", topic.getUser().getUserId());
					intent.putExtra("name", topic.getUser().getNickName());
					startActivity(intent);
				}
				break;
			case R.id.ll_from_circle:
				if (null != topic) {
					// A cached circle opens at once. Otherwise the circle brief is fetched by the
					// topic's group id, cached, and then opened.
					if (null != myCircle) {
						// 进入
						startActivity(new Intent(context, CircleCircleInfoActivity.class)
								.putExtra("circle", myCircle));
					} else {
						if (null != topic) {
							// 从服务器获取圈子信息并保存
							ApiClient.queryGroupBrief(topic.getGroupId(), new PagedJsonCallback() {
								@Override
								public void onSuccess(String result, int flag, String errorMsg) {
									MyCircleVo ret = JsonUtils.fromJson2(result, MyCircleVo.class);
									if (null != ret) {
										myCircle = ret;
										// 进入
										startActivity(new Intent(context, CircleCircleInfoActivity.class)
												.putExtra("circle", myCircle));
									}
								}

								@Override
								public void onFailure(int errorType, String errorMsg) {
									MessageHelper.showToast(CircleVoteInfoActivity.this, errorMsg);
								}
							});
						}
					}
				}
				break;
			case R.id.mVoteContent:
				// Taps on the vote area are only logged; answering is handled inside the rendered
				// question.
				Log.i("debug","aaaa");
				break;
			case R.id.tv_name:
				if (null != topic && null != topic.getUser()
						&& topic.getAnonymousFlag() != 1) {
					Intent intent = new Intent(this, PersonInfoActivity.class);
					intent.putExtra("userId", topic.getUser().getUserId());
					intent.putExtra("name", topic.getUser().getNickName());
					startActivity(intent);
				}
				break;
			case R.id.new_view:
				// Both tabs reset to page 1 and reload; see showNewComments and showHotComments.
				showNewComments();
				break;
			case R.id.up_view:
				showHotComments();
				break;
		}
	}

	/**
	 * 获取详情内容
	 *
	 * @param subjectId
	 */
	private void loadTopic(String subjectId) {
		// Loads the post and then chooses how to show the vote. Errors in the nested requests only
		// show a toast.
		if (!loading) {
			showLoading();
			loading = true;
		}

		// With no network it only shows a toast and makes no request.
		if (!NetworkUtils.isNetworkAvailable()) {
			MessageHelper.showToast(CircleVoteInfoActivity.this,
					getString(R.string.netWork_error));
		} else {
			ApiClient.queryBySubjectAlt(subjectId, new PagedJsonCallback() {
				@Override
				public void onSuccess(String result, int count, String errorMsg) {
					// An unparsable or empty result gives null, which ends the callback after a
					// toast.
					topic = JsonUtils.fromJson2(result, TopicVo.class);
					if (null == topic) {
						MessageHelper.showToast(CircleVoteInfoActivity.this,
								getString(R.string.loading_dataNull));
						return;
					} else {
						if (topic.getAnonymousFlag() == 1) {
							// Anonymous posts show a generated profile keyed by the topic id
							// instead of the real author.
							CircleProfile profile = ProfileGenerator.getOrCreateProfile(topic.getId());
							avatarView.setImageResource(profile.iconRes);
							nameText.setText(profile.name);
						} else {
							// This branch reads getUser() only after checking it for null.
							if (null != topic.getUser()) {
								ImageLoader.loadAvatar(avatarView, topic.getUser().getAvasterURL(), topic.getUser()
										.getSex());
							}
							nameText.setText(null != topic.getUser() ? topic.getUser().getNickName() : "null");
						}

						// Missing values show the literal text "null".
						fromCircleName.setText(null != topic.getGroupName() ? topic.getGroupName() : "null");

						timeText.setText(TimeUtils.formatTimeAgo(topic.getCreateDate()));

						listView.setVisibility(View.VISIBLE);
					}

					// 设置右上角[更多]
					if (null != topic.getUser() && topic.getUser().getUserId().equals(UserPrefs.getString4("V4U002", "")) && Integer.parseInt(topic.getCountOfComments()) <= 0) {
						// The more (delete) button is shown only when the post's author matches
						// the stored user id and the post has no comments; otherwise the right
						// image is cleared with 0.
						headerView.setRightImage(R.drawable.v4_pic_circle_icon_more);
					} else {
						// 否则不显示右边[更多]的栏目
						headerView.setRightImage(0);
					}

					// Four paths by stage and finish flag. When finishFlag is set, either stage
					// loads records and shows results. Stage 3 without it loads questions
					// read-only, and any other stage without it loads the user's questions for
					// answering.
					if (topic.getObjStage() == 3) {
						// 已提交
						if (topic.isFinishFlag()) {
							// 显示投票结果
							ApiClient.queryActivityRecords(topic.getObjId(), new PagedJsonCallback() {
								@Override
								public void onSuccess(String result, int flag, String errorMsg) {
									List<ExamPaperQuestionsVo> resultList = JsonUtils.fromJsonArray(result, ExamPaperQuestionsVo[].class);
									ExamQuestionUtils.flattenQuestions(resultList, false);

									List<ExamQuestionVo> questions = ExamQuestionUtils.flattenQuestions(resultList, false);
									// An empty result shows a "results still being counted, pull
									// to refresh" toast and hides the vote area.
									if (questions.isEmpty()) {
										MessageHelper.showToast(CircleVoteInfoActivity.this, "正在统计投票结果，请稍后下拉刷新页面");
										AppUtils.hideViews(voteContentLayout);
										MessageHelper.dismissLoadingDialog();
									} else {
										// A vote has one question, so only the first flattened
										// question is drawn.
										ExamQuestionVo questionVo = ExamQuestionUtils.flattenQuestions(resultList, false).get(0);
										voteContentLayout.removeAllViews();
										AppUtils.showViews(voteContentLayout);
										AppUtils.hideViews(submitButton);

										// Read-only with results marked, and the submit button
										// stays hidden.
										examHelper.allowEdit = false;
										examHelper.showCorrect = true;

										List<ExamQuestionVo> loadQuestions = new ArrayList<ExamQuestionVo>();
										// When the post has an image, the question takes the post
										// image and type "2".
										if (!TextUtils.isEmpty(topic.getImgURL())) {
											questionVo.setUrl(topic.getImgURL());
											questionVo.setQuesType("2");
										}
										loadQuestions.add(questionVo);

										// Rebuilds the stored answer for display with result id 0.
										// Option ids whose result is non-empty become the user's
										// answer; for example, options 11, 12 and 13 with only 12
										// having a result give {12}.
										ExamSubmitBean b = new ExamSubmitBean(0L);
										List<ExamQuestionOptionVo> options = questionVo.getExamQuestionOptionVos();
										if (options != null) {
											HashSet<Long> sel = new HashSet<Long>();
											for (ExamQuestionOptionVo o : options) {
												if (!TextUtils.isEmpty(o.getResult())) {
													sel.add(o.getId());
												}
											}
											b.setUserAnswer(sel);
										}
										// Passes the question's own result along for the renderer
										// to show.
										b.setProbResult(questionVo.getResult());

										List<ExamSubmitBean> submitBeanList = new ArrayList<ExamSubmitBean>();
										submitBeanList.add(b);

										// 带答案
										examHelper.renderQuestions(loadQuestions, submitBeanList);
										MessageHelper.dismissLoadingDialog();
									}
								}

								@Override
								public void onFailure(int flag, String errorMsg) {
									MessageHelper.showToast(CircleVoteInfoActivity.this, errorMsg);
								}
							});
						} else {
							// 未提交，显示投票结果
							ApiClient.queryActivityQuestions(topic.getObjId(), new PagedJsonCallback() {
								@Override
								public void onSuccess(String result, int flag, String errorMsg) {
									// Same read-only display as the finished branches, but the
									// data comes from queryActivityQuestions.
									List<ExamPaperQuestionsVo> resultList = JsonUtils.fromJsonArray(result, ExamPaperQuestionsVo[].class);
									ExamQuestionUtils.flattenQuestions(resultList, false);

									List<ExamQuestionVo> questions = ExamQuestionUtils.flattenQuestions(resultList, false);
									if (questions.isEmpty()) {
										MessageHelper.showToast(CircleVoteInfoActivity.this, "正在统计投票结果，请稍后下拉刷新页面");
										AppUtils.hideViews(voteContentLayout);
										MessageHelper.dismissLoadingDialog();
									} else {
										ExamQuestionVo questionVo = ExamQuestionUtils.flattenQuestions(resultList, false).get(0);
										voteContentLayout.removeAllViews();
										AppUtils.showViews(voteContentLayout);
										AppUtils.hideViews(submitButton);

										examHelper.allowEdit = false;
										examHelper.showCorrect = true;

										List<ExamQuestionVo> loadQuestions = new ArrayList<ExamQuestionVo>();
										if (!TextUtils.isEmpty(topic.getImgURL())) {
											questionVo.setUrl(topic.getImgURL());
											questionVo.setQuesType("2");
										}
										loadQuestions.add(questionVo);

										ExamSubmitBean b = new ExamSubmitBean(0L);
										List<ExamQuestionOptionVo> options = questionVo.getExamQuestionOptionVos();
										if (options != null) {
											HashSet<Long> sel = new HashSet<Long>();
											for (ExamQuestionOptionVo o : options) {
												if (!TextUtils.isEmpty(o.getResult())) {
													sel.add(o.getId());
												}
											}
											b.setUserAnswer(sel);
										}
										b.setProbResult(questionVo.getResult());

										List<ExamSubmitBean> submitBeanList = new ArrayList<ExamSubmitBean>();
										submitBeanList.add(b);

										// 带答案
										examHelper.renderQuestions(loadQuestions, submitBeanList);
										MessageHelper.dismissLoadingDialog();
									}
								}

								@Override
								public void onFailure(int flag, String errorMsg) {
									MessageHelper.showToast(CircleVoteInfoActivity.this, errorMsg);
								}
							});
						}
					} else {
						// 已提交
						if (topic.isFinishFlag()) {
							// 显示投票结果
							ApiClient.queryActivityRecords(topic.getObjId(), new PagedJsonCallback() {
								@Override
								public void onSuccess(String result, int flag, String errorMsg) {
									List<ExamPaperQuestionsVo> resultList = JsonUtils.fromJsonArray(result, ExamPaperQuestionsVo[].class);
									ExamQuestionUtils.flattenQuestions(resultList, false);

									List<ExamQuestionVo> questions = ExamQuestionUtils.flattenQuestions(resultList, false);
									if (questions.isEmpty()) {
										MessageHelper.showToast(CircleVoteInfoActivity.this, "正在统计投票结果，请稍后下拉刷新页面");
										AppUtils.hideViews(voteContentLayout);
										MessageHelper.dismissLoadingDialog();
									} else {
										ExamQuestionVo questionVo = ExamQuestionUtils.flattenQuestions(resultList, false).get(0);
										voteContentLayout.removeAllViews();
										AppUtils.showViews(voteContentLayout);
										AppUtils.hideViews(submitButton);

										examHelper.allowEdit = false;
										examHelper.showCorrect = true;

										List<ExamQuestionVo> loadQuestions = new ArrayList<ExamQuestionVo>();
										if (!TextUtils.isEmpty(topic.getImgURL())) {
											questionVo.setUrl(topic.getImgURL());
											questionVo.setQuesType("2");
										}
										loadQuestions.add(questionVo);

										ExamSubmitBean b = new ExamSubmitBean(0L);
										List<ExamQuestionOptionVo> options = questionVo.getExamQuestionOptionVos();
										if (options != null) {
											HashSet<Long> sel = new HashSet<Long>();
											for (ExamQuestionOptionVo o : options) {
												if (!TextUtils.isEmpty(o.getResult())) {
													sel.add(o.getId());
												}
											}
											b.setUserAnswer(sel);
										}
										b.setProbResult(questionVo.getResult());

										List<ExamSubmitBean> submitBeanList = new ArrayList<ExamSubmitBean>();
										submitBeanList.add(b);

										// 带答案
										examHelper.renderQuestions(loadQuestions, submitBeanList);
										MessageHelper.dismissLoadingDialog();
									}
								}

								@Override
								public void onFailure(int flag, String errorMsg) {
									MessageHelper.showToast(CircleVoteInfoActivity.this, errorMsg);
								}
							});
						} else {
							// The only editable path: it loads the user's questions and wires the
							// submit button.
							ApiClient.queryUserEvents(topic.getObjId(), 1, new PagedJsonCallback() {
								@Override
								public void onSuccess(String result, int count, String errorMsg) {
									List<ExamPaperQuestionsVo> resultList = JsonUtils.fromJsonArray(result, ExamPaperQuestionsVo[].class);
									List<ExamQuestionVo> questions = ExamQuestionUtils.flattenQuestions(resultList, false);

									// No question means the vote can't be shown; it returns after
									// a toast, and the loading flag is not reset here.
									if (questions.isEmpty()) {
										MessageHelper.showToast(CircleVoteInfoActivity.this, "投票数据异常，请重试");
										return;
									}
									// Kept for the submit click, which reads the result id from
									// these papers.
									paperQuestions.clear();
									paperQuestions.addAll(resultList);

									// 投票仅一题
									voteQuestion = questions.get(0);

									questionOptions.clear();
									if (null != voteQuestion.getExamQuestionOptionVos()) {
										questionOptions.addAll(voteQuestion.getExamQuestionOptionVos());
									}

									// A question with no options hides the vote area and ends
									// loading without rendering.
									if(questionOptions == null || questionOptions.isEmpty()) {
										AppUtils.hideViews(voteContentLayout);
										if (loading) {
											dismissLoading();
											loading = false;
										}
										return;
									}

									voteContentLayout.removeAllViews();
									AppUtils.showViews(voteContentLayout, submitButton);

									// Editable mode lets the user choose options, and changes
									// reach onAnswerChanged.
									examHelper.allowEdit = true;
									List<ExamQuestionVo> loadQuestions = ExamQuestionUtils.flattenQuestions(paperQuestions, false);
									// The image rule matches the read-only paths but applies to
									// the first question of the fresh flatten.
									if (loadQuestions.get(0) != null && !TextUtils.isEmpty(topic.getImgURL())) {
										loadQuestions.get(0).setUrl(topic.getImgURL());
										loadQuestions.get(0).setQuesType("2");
									}
									// Every answer bean carries this result id, which the submit
									// click reads again from paperQuestions.
									long resultId = ExamQuestionUtils.getExamResultId2(paperQuestions);
									List<ExamSubmitBean> submitBeanList = new ArrayList<ExamSubmitBean>();
									// One empty answer bean per question, holding its question id,
									// group (suit) id and type id for the renderer to fill.
									for (ExamQuestionVo it : loadQuestions) {
										ExamSubmitBean b = new ExamSubmitBean(resultId);
										b.setProbId(it.getId());
										b.setGroupId(it.getSuitId());
										b.setQuestionTypeId(it.getQuestionTypeId());
										submitBeanList.add(b);
									}

									examHelper.renderQuestions(loadQuestions, submitBeanList);

									// Set again on each load of this path, so only the newest
									// listener stays attached.
									submitButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (v == submitButton) {
												final long resultId = ExamQuestionUtils.getExamResultId2(paperQuestions);
												// A non-empty value is an error message about the
												// current answer; submission stops and the message
												// is shown.
												String err = examHelper.getFirstAnswer();
												if (!TextUtils.isEmpty(err)) {
													MessageHelper.showToast(CircleVoteInfoActivity.this, err);
													return;
												}

												showLoading();
												final ExamQuestionParams params = new ExamQuestionParams();
												// Tags the submission with module "voteSubject" and
												// this topic's subject id.
												params.put("moduleCode", "voteSubject");
												params.put("subjectId", topic.getSubjectId());
												final List<ExamSubmitBean> submitBeans = examHelper.getSubmitBeans();

												// Submits the renderer's filled beans. On success
												// the results are fetched and drawn read-only in
												// place of the form.
												ApiClient.submitExamV2(resultId, topic.getObjId(), params, submitBeans, new PagedJsonCallback() {
													@Override
													public void onSuccess(String result, int flag, String errorMsg) {
														// Loads the just-submitted results and renders them
														// the same way as the finished branches.
														ApiClient.queryActivityRecords(topic.getObjId(), new PagedJsonCallback() {
															@Override
															public void onSuccess(String result, int flag, String errorMsg) {
																List<ExamPaperQuestionsVo> resultList = JsonUtils.fromJsonArray(result, ExamPaperQuestionsVo[].class);
																ExamQuestionUtils.flattenQuestions(resultList, false);

																List<ExamQuestionVo> questions = ExamQuestionUtils.flattenQuestions(resultList, false);
																if (questions.isEmpty()) {
																	MessageHelper.showToast(CircleVoteInfoActivity.this, "正在统计投票结果，请稍后下拉刷新页面");
																	AppUtils.hideViews(voteContentLayout);
																	MessageHelper.dismissLoadingDialog();
																} else {
																	ExamQuestionVo questionVo = ExamQuestionUtils.flattenQuestions(resultList, false).get(0);
																	voteContentLayout.removeAllViews();
																	AppUtils.showViews(voteContentLayout);
																	AppUtils.hideViews(submitButton);

																	examHelper.allowEdit = false;
																	examHelper.showCorrect = true;

																	List<ExamQuestionVo> loadQuestions = new ArrayList<ExamQuestionVo>();
																	if (!TextUtils.isEmpty(topic.getImgURL())) {
																		questionVo.setUrl(topic.getImgURL());
																		questionVo.setQuesType("2");
																	}
																	loadQuestions.add(questionVo);

																	ExamSubmitBean b = new ExamSubmitBean(0L);
																	List<ExamQuestionOptionVo> options = questionVo.getExamQuestionOptionVos();
																	if (options != null) {
																		HashSet<Long> sel = new HashSet<Long>();
																		for (ExamQuestionOptionVo o : options) {
																			if (!TextUtils.isEmpty(o.getResult())) {
																				sel.add(o.getId());
																			}
																		}
																		b.setUserAnswer(sel);
																	}
																	b.setProbResult(questionVo.getResult());

																	List<ExamSubmitBean> submitBeanList = new ArrayList<ExamSubmitBean>();
																	submitBeanList.add(b);

																	// 带答案
																	examHelper.renderQuestions(loadQuestions, submitBeanList);
																	MessageHelper.dismissLoadingDialog();
																}
															}

															@Override
															public void onFailure(int flag, String errorMsg) {
																MessageHelper.showToast(CircleVoteInfoActivity.this, errorMsg);
															}
														});
													}

													@Override
													public void onFailure(int errorType, String errorMsg) {
														// A failed submit closes the dialog and leaves the
														// form editable for another try.
														dismissLoading();
														MessageHelper.showToast(CircleVoteInfoActivity.this, errorMsg);
													}
												});
											}
										}
									});
									// Loading ends after the form is drawn, not after a submit.
									if (loading) {
										dismissLoading();
										loading = false;
									}
								}

								@Override
								public void onFailure(int flag, String errorMsg) {
									MessageHelper.showToast(CircleVoteInfoActivity.this, errorMsg);
									if (loading) {
										dismissLoading();
										loading = false;
									}
								}
							});
						}
					}
				}

				@Override
				public void onFailure(int flag, String errorMsg) {
					MessageHelper.showToast(CircleVoteInfoActivity.this, errorMsg);
				}
			});
		}
	}

	/**
	 * Fetches one page of comments. Page 1 replaces the list and later pages append; flag is taken
	 * as the total comment count.
	 */
	private void loadComments(String subjectId, String orderType) {
		if (!loading) {
			MessageHelper.showLoadingDialog(CircleVoteInfoActivity.this,
					getString(R.string.xlistview_header_hint_loading));
			loading = true;
		}

		// 主动获取列表内容
		PagedJsonCallback callback = new PagedJsonCallback() {
			@Override
			public void onSuccess(String result, int flag, String errorMsg) {
				if (!AppUtils.isNullOrEmpty(result)) {
					List<CommentVo2> ret = JsonUtils.fromJsonArray(result, CommentVo2[].class);
					// Page 1 means a refresh or a tab switch, so earlier entries are dropped.
					if (1 == pageIndex) {
						comments.clear();
					}

					// A short page ends paging. For example, 7 of 15 turns load-more off and
					// exactly 15 turns it on; a larger page leaves the setting as it was.
					int size = ret.size();
					if (size < pageSize) {
						listView.setPullLoadEnable(false);
					} else if (size == pageSize) {
						listView.setPullLoadEnable(true);
					}

					comments.addAll(ret);
					commentAdapter.notifyDataSetChanged();

					// The callback's flag is shown as the total comment count in the header title.
					commentCountText.setText("投票评论(" + flag + ")");

					// 修改评论条数
					if (null != topic) {
						// Keeps the topic's count current, so the more button reappears when the
						// count reaches 0.
						topic.setCountOfComments(String.valueOf(flag));

						// 如果评论条数->0 需要显示右边[更多]的栏目
						if (null != topic.getUser() && topic.getUser().getUserId().equals(UserPrefs.getString4("V4U002", "")) && Integer.parseInt(topic.getCountOfComments()) <= 0) {
							headerView.setRightImage(R.drawable.v4_pic_circle_icon_more);
						} else {
							// 否则不显示右边[更多]的栏目
							headerView.setRightImage(0);
						}
					}

				} else {
					listView.setPullLoadEnable(false);
				}

				// Ends any pull or load-more animation whether or not data came back.
				stopListRefresh();

				if (loading) {
					dismissLoading();
					loading = false;
				}

				// The comment section title shows only when at least one comment is listed.
				commentTitleView.setVisibility((null == comments || comments.isEmpty()) ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onFailure(int errorType, String errorMsg) {
				MessageHelper.showToast(CircleVoteInfoActivity.this, errorMsg);

				stopListRefresh();

				if (loading) {
					dismissLoading();
					loading = false;
				}

				commentTitleView.setVisibility((null == comments || comments.isEmpty()) ? View.GONE : View.VISIBLE);
			}
		};

		// Page and size go out as strings, with the sort code first.
		ApiClient.queryOrderedSubjects(orderType, subjectId, String
				.valueOf(pageIndex), String.valueOf(pageSize), callback);
	}

	/**
	 * Highlights the newest tab, then reloads from page 1 sorted "01".
	 */
	private void showNewComments() {
		newTabText.setTextColor(selectedColor);

		upTabIndicator.setVisibility(View.INVISIBLE);
		newTabIndicator.setVisibility(View.VISIBLE);

		upTabText.setTextColor(unselectedColor);

		pageIndex = 1;
		sortType = "01";
		loadComments(subjectId, sortType);
	}

	/**
	 * Highlights the hot tab, then reloads from page 1 sorted "02".
	 */
	private void showHotComments() {
		newTabText.setTextColor(unselectedColor);

		newTabIndicator.setVisibility(View.INVISIBLE);
		upTabIndicator.setVisibility(View.VISIBLE);

		upTabText.setTextColor(selectedColor);

		pageIndex = 1;
		sortType = "02";
		loadComments(subjectId, sortType);
	}

	/**
	 * Stops both the refresh and the load-more indicators of the list.
	 */
	public final void stopListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Called by the adapter with the comment to reply to. It enters reply mode, and sendCommentNow
	 * then sends a reply to this comment.
	 */
	@Override
	public void onSuccess(CommentVo2 comment) {
		replyTarget = comment;
		commentWidget.updateLayout(anonymousAllowed);

		// Only non-anonymous comments (flag 0) put the author's name in the hint; anonymous ones
		// keep the current hint.
		if (comment.getAnonymousFlag() == 0) {
			// 评论不是匿名，则显示名字
			commentWidget.setMainInputHint("回复" + comment.getUserName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 重新注册事件总线
		if (null != commentWidget) {
			// Registers the widget's own event handling again each time the screen comes back.
			commentWidget.registerBus();
		}
	}

	/**
	 * Hides the keyboard before closing, so it does not stay open over the previous screen.
	 */
	@Override
	public void finish() {
		// 主动隐藏键盘
		AppUtils.hideKeyboard(headerView);

		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the widget's views before this activity's EventBus registration is removed.
		commentWidget.views.release();

		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is forwarded so the comment widget can process it.
		commentWidget.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 各种标记，更改状态
	 */
	public void onEventMainThread(CircleAddEvent event) {
		// Copies the new join status into the cached circle so the next open of the circle page
		// shows it; with no cached circle the event is ignored.
		if (null != myCircle) {
			MyCircleVo circle = event.circle;
			if (null != circle) {
				myCircle.setJoinStatus(circle.getJoinStatus());
			}
		}
	}

	/**
	 * Same update as for CircleAddEvent, taking the join status carried by the removal event.
	 */
	public void onEventMainThread(CircleRemoveEvent event) {
		if (null != myCircle) {
			MyCircleVo circle = event.circle;
			if (null != circle) {
				myCircle.setJoinStatus(circle.getJoinStatus());
			}
		}
	}

}
