/*
 * Plays one live broadcast chosen by id and surrounds it with chat, viewer counts, follow and
 * reservation controls, building on the chat behaviour of LiveChatActivity. Startup runs
 * setContentLayout, then initData (reads the id and registers with EventBus), then initialize
 * (binds listeners and calls loadLiveDetail). The detail response picks one of three paths: a
 * pre-start countdown with a reservation dialog and status polling, immediate playback, or closing
 * the screen. Player callbacks drive the loading bar, a one-retry error path and the superclass
 * timers, whose message 4 comes back through handleTimerMessage. Fields such as liveDetail,
 * playUrl, realBeginTime, started2 and errorCount are shared by these callbacks, and onNewIntent
 * resets them together when it switches to another live.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLMediaPlayer.OnBufferingUpdateListener;
import com.pili.pldroid.player.PLMediaPlayer.OnErrorListener;
import com.pili.pldroid.player.PLMediaPlayer.OnInfoListener;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveStateVo;
import com.sylefen.saas_reconfiguration.modules.live.dialog.AppointmentDialog;
import com.sylefen.saas_reconfiguration.modules.live.dialog.UserInfoDialog;
import com.sylefen.saas_reconfiguration.modules.live.flag.LiveFlag;
import com.sylefen.saas_reconfiguration.modules.live.view.live.LiveCallback;
import com.sylefen.saas_reconfiguration.modules.live.view.live.LivePlayer;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient.OnReceiveMessageListener;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class LiveShowActivity extends LiveChatActivity implements OnBufferingUpdateListener, OnErrorListener, OnInfoListener, LiveCallback, OnReceiveMessageListener {

	/**
	 * Its layout params are replaced with MATCH_PARENT in full screen and restored from the saved
	 * layoutParams when leaving it.
	 */
	@BindView(id = R.id.mLayoutPlayer)
	private RelativeLayout playerLayout;

	@BindView(id = R.id.mLivePlayer)
		LivePlayer livePlayer;
	@BindView(id = R.id.mLayoutTop)
	private LinearLayout topLayout;
	@BindView(id = R.id.mIvBack)
	private ImageView backIcon;
	@BindView(id = R.id.mTvTitle)
	private TextView titleText;
	@BindView(id = R.id.mTvOnlineNum)
	private TextView onlineNumText;
	@BindView(id = R.id.mTvCount)
	private TextView countText;
	@BindView(id = R.id.mIvExit)
	private ImageView exitIcon;
	@BindView(id = R.id.mTvRoomNum)
	private TextView roomNumText;
	@BindView(id = R.id.mLayoutBottomBar)
	private LinearLayout bottomBarLayout;
	@BindView(id = R.id.mTvTime)
	private TextView timeText;
	@BindView(id = R.id.mIvMessage)
	private ImageView messageIcon;
	@BindView(id = R.id.mIvFullScreen)
	private ImageView fullScreenIcon;
	@BindView(id = R.id.mPbLoading)
	private ProgressBar loadingBar;
	@BindView(id = R.id.mLayoutError)
	private LinearLayout errorLayout;
	@BindView(id = R.id.mTvErrorMsg)
	private TextView errorMsgText;
	@BindView(id = R.id.mLayoutEnd)
	private LinearLayout endLayout;
	@BindView(id = R.id.mLayoutReserve)
	private LinearLayout reserveLayout;
	@BindView(id = R.id.mBtnReserve)
		Button reserveButton;
	@BindView(id = R.id.mTvTimer)
		TextView timerText;
	@BindView(id = R.id.mIvAvatar)
	private ImageView avatarIcon;
	@BindView(id = R.id.mTvName)
	private TextView nameText;
	@BindView(id = R.id.mLayoutFollow)
	private LinearLayout followLayout;
	@BindView(id = R.id.mIvFollow)
	private ImageView followIcon;
	@BindView(id = R.id.mTvFollow)
	private TextView followText;
	@BindView(id = R.id.mLayoutIntroduction)
	private LinearLayout introductionLayout;
	@BindView(id = R.id.mIvIntroduction)
	private ImageView introductionIcon;
	@BindView(id = R.id.mLayoutDetail)
	private LinearLayout detailLayout;
	@BindView(id = R.id.mTvTag)
	private TextView tagText;
	@BindView(id = R.id.mTvDetail)
	private TextView detailText;
	@BindView(id = R.id.mTvComment)
	private TextView commentText;
	@BindView(id = R.id.mTvSend)
	private TextView sendText;

	/**
	 * Null until queryLiveById answers and again after onNewIntent resets state; reserve and
	 * cancelReserve check for null before they write to it.
	 */
	LiveDetailVo liveDetail;

	/** 视频地址 */
	String playUrl;

	/**
	 * Zero means the start time is not known yet, so checkLiveStatus keeps polling while it is 0.
	 * Once it is set, onWatchTick measures elapsed time from it.
	 */
	long realBeginTime = 0;

	CountDownTimer countDownTimer;

	UserInfoDialog chatUserDialog;

	AppointmentDialog reserveDialog;

	/**
	 * Set only when the first video frame renders. It gates onSingleTap's bar toggling and
	 * onResume's restart of playback.
	 */
	boolean started2 = false;
	
	/** 错误提示是否显示 */
	boolean errorShown = false;

	/**
	 * Holds 0 or 1. The first player error moves it to 1 and retries, and the next error resets it
	 * to 0 and shows the error layout.
	 */
	int errorCount = 0;

	@Override
	public final void setContentLayout() {
		this.setContentView(R.layout.act_live_show);
	}

	@Override
	public final void initData() {
		super.initData();

		// A missing extra gives id 0, which is still sent to queryLiveById.
		liveId = getIntent().getLongExtra("liveId", 0);

		// Paired with the unregister in onDestroy. While registered, onEventMainThread receives
		// LiveFlag events on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public final void initialize() {
		super.initialize();
		
		// The follow button, tag outline and send button are tinted with the runtime theme colour
		// rather than a fixed resource colour.
		BackgroundTinter.applyThemeColor(followLayout);
		BackgroundTinter.setStrokeColor(tagText, ThemeUtils.getThemeColor());
		tagText.setTextColor(ThemeUtils.getThemeColor());

		BackgroundTinter.setFillColor(sendText, ThemeUtils.getThemeColor());

		// Every view registered here is dispatched through widgetClick. The avatar is registered
		// later, in refreshDetailViews, so it only becomes clickable once liveDetail exists.
		backIcon.setOnClickListener(this);
		exitIcon.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		fullScreenIcon.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		reserveButton.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		introductionLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		commentText.setOnClickListener(this);
		sendText.setOnClickListener(this);

		livePlayer.setOnInfoListener(this);
		livePlayer.setOnErrorListener(this);
		livePlayer.setOnBufferingUpdateListener(this);
		livePlayer.setLiveCallback(this);

		// Two chat lists share the inherited messages data: the full-screen overlay list and the
		// portrait list, each with its own adapter.
		showListView = (ListView) findViewById(R.id.mFullLvChat);
		messageList = (ListView) findViewById(R.id.mLvChat);

		showListView.setAdapter(fullShowAdapter);
		messageList.setAdapter(showAdapter);

		showListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is bounds-checked against messages. Rows whose uuid equals the
				// value stored under that preference key are ignored, so no profile lookup is made
				// for them.
				if ((messages != null) && position < messages.size() && !messages.get(position).get("uuid").equals(UserPrefs.getString4("V4U003", ""))) {
					showLoading();
					ApiClient.queryUserByUuid(liveDetail.getChatRoomId(), messages.get(position).get("uuid"), new JsonCallback() {
						@Override
						public void onSuccess(JSONObject result) {
							super.onSuccess(result);
							// An empty JSON object counts as failure and only shows a toast.
							// onComplete dismisses the loading indicator on both outcomes.
							if ((result != null) && (result.length() > 0)) {
								ChatRoomUserVo ui = JsonUtils.fromJson2(result.toString(), ChatRoomUserVo.class);
								chatUserDialog = new UserInfoDialog(context, ui);
								chatUserDialog.show();
							} else {
								MessageHelper.showToast(LiveShowActivity.this, "获取信息失败");
							}
						};

						@Override
						public void onFailure(int errorCode, String msg) {
							super.onFailure(errorCode, msg);
							MessageHelper.showToast(LiveShowActivity.this, msg);
						}

						@Override
						public void onComplete() {
							super.onComplete();
							dismissLoading();
						}

					});
				}
			}
		});
		// Same lookup as the full-screen list, so a tap in either orientation opens the same user
		// dialog.
		messageList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ((messages != null) && position < messages.size() && !messages.get(position).get("uuid").equals(UserPrefs.getString4("V4U003", ""))) {
					showLoading();
					ApiClient.queryUserByUuid(liveDetail.getChatRoomId(), messages.get(position).get("uuid"), new JsonCallback() {
						@Override
						public void onSuccess(JSONObject result) {
							super.onSuccess(result);
							if ((result != null) && (result.length() > 0)) {
								ChatRoomUserVo ui = JsonUtils.fromJson2(result.toString(), ChatRoomUserVo.class);
								chatUserDialog = new UserInfoDialog(context, ui);
								chatUserDialog.show();
							} else {
								MessageHelper.showToast(LiveShowActivity.this, "获取信息失败");
							}
						};

						@Override
						public void onFailure(int errorCode, String msg) {
							super.onFailure(errorCode, msg);
							MessageHelper.showToast(LiveShowActivity.this, msg);
						}

						@Override
						public void onComplete() {
							super.onComplete();
							dismissLoading();
						}
					});
				}
			}
		});

		// Playback, chat and timers all start from the detail response, not from here.
		showLoading();
		loadLiveDetail();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// If the same id arrives again, nothing happens and the current room keeps playing.
		long tmpLiveId = intent.getLongExtra("liveId", 0);
		if (tmpLiveId != liveId) {
			liveId = tmpLiveId;

			// State is only cleared after the chat room has been left successfully. On failure the
			// old room's views stay, but liveId already holds the new id.
			leaveChatRoom(new JsonCallback() {
				@Override
				public void onSuccess(String data) {
					super.onSuccess(data);

					if (countDownTimer != null) {
						countDownTimer.cancel();
					}

					if (livePlayer != null) {
						livePlayer.videoView.stopPlayback();
					}

					liveDetail = null;
					// Resetting to 0 lets checkLiveStatus poll again for the new live, because it
					// stops as soon as realBeginTime is non-zero.
					realBeginTime = 0;
					playUrl = "";
					started2 = false;
					errorShown = false;
					countDownTimer = null;
					chatUserDialog = null;
					reserveDialog = null;
					errorCount = 0;

					clearMessages();

					showLoading();
					loadLiveDetail();
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					super.onFailure(errorCode, msg);
					MessageHelper.showToast(LiveShowActivity.this, "进入直播间失败，请退出重试");
				}

				@Override
				public void showNetworkError(int errorCode, String msg) {
					super.showNetworkError(errorCode, msg);
					MessageHelper.showToast(LiveShowActivity.this, "进入直播间失败，请退出重试");
				}
			});

			// Runs right after the leave request is sent, without waiting for it, and drops every
			// pending timer message, including status poll 4, that belongs to the old room.
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v == backIcon) {
			onBackPressed();
		} else if (v == exitIcon) {
			finish();
		} else if (v == fullScreenIcon) {
			toggleFullScreen();
		} else if (v == errorLayout) {
			// Taps on the error layout only retry after showPlayError or a failed loadPlayState
			// has set errorShown. Playback is stopped before the state is fetched again.
			if (errorShown) {
				livePlayer.videoView.stopPlayback();
				setLoadingVisible(true);
				loadPlayState();
				errorLayout.setVisibility(View.GONE);
			}
		} else if (v == reserveButton) {
			// The action depends on the cached reservation flag: a reserved live is cancelled,
			// otherwise it is reserved.
			if (liveDetail == null) {
				MessageHelper.showToast(this, "操作失败，请重试");
			} else {
				if (liveDetail.isHadReservation()) {
					cancelReserve();
				} else {
					reserve();
				}
			}
		} else if (v == followLayout) {
			followAnchor();
		} else if (v == avatarIcon) {
			// Request code 3101 is matched in onActivityResult, which copies the follow state back
			// from that screen.
			Intent intent = new Intent(this, LiveManageActivity.class);
			intent.putExtra("fromWhere", "1");
			intent.putExtra("LiveUserId", liveDetail.getLiveUserId());
			startActivityForResult(intent, 3101);
		} else if (v == introductionLayout || v == detailLayout) {
			// The introduction row and the detail panel both toggle the panel, with the arrow icon
			// swapped to match.
			if (detailLayout.getVisibility() == View.GONE) {
				detailLayout.setVisibility(View.VISIBLE);
				introductionIcon.setImageResource(R.drawable.live_icon_up);
			} else {
				detailLayout.setVisibility(View.GONE);
				introductionIcon.setImageResource(R.drawable.live_icon_down);
			}
		} else if (v == commentText || v == sendText) {
			showInputDialog();
		} else if (v == messageIcon) {
			showInputDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (livePlayer != null) {
			livePlayer.videoView.stopPlayback();
		}

		// The result is ignored. The request only notifies the server that this viewer left
		// liveId.
		ApiClient.quitLive(liveId, new JsonCallback() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
			}
		});

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// While in full screen, back returns to portrait instead of closing the activity.
		if (started) {
			toggleFullScreen();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3101:
				if (data != null) {
					// Defaults to the current value, so a result without the isFollow extra leaves
					// the follow state as it was.
					liveDetail.setHadFollow(data.getIntExtra("isFollow", liveDetail.getHadFollow()));
					if (liveDetail.isHadFollow()) {
						followLayout.setEnabled(false);
						followIcon.setImageResource(R.drawable.live_icon_follow2);
						followText.setText("已关注");
					} else {
						followLayout.setEnabled(true);
					followIcon.setImageResource(R.drawable.live_icon_not_follow2);
						followText.setText("关注");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Before the first frame renders, taps are ignored. Afterwards each tap flips the bars: hiding
	 * them also cancels the user refresh schedule, and showing them restarts it.
	 */
	@Override
	public final void onSingleTap() {
		if (started2) {
			if (bottomBarLayout.getVisibility() == View.VISIBLE) {
				onRefreshUsers(false);
				cancelRefreshUsers();
			} else {
				onRefreshUsers(true);
				scheduleRefreshUsers();
			}
		}
	}

	@Override
	public final boolean canScroll() {
		return this.started;
	}

	@Override
	public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
		switch (what) {
		// The first rendered frame starts the watch-count and user-refresh schedules and hides the
		// loading bar.
		case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			started2 = true;
			scheduleWatchCount();
			setLoadingVisible(false);
			scheduleRefreshUsers();
			break;
		case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
			setLoadingVisible(true);
			break;
		case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
			setLoadingVisible(false);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onError(PLMediaPlayer mp, int errorCode) {
		// The first error after any success fetches the live state again and lets loadPlayState
		// restart or end playback. A second consecutive error resets the counter and, for every
		// listed code except -2003, shows the error layout.
		setLoadingVisible(true);
		// 第一次出错时先重新获取直播状态再播放
		if (errorCount <= 0) {
			errorCount++;
			loadPlayState();
		} else {
			errorCount = 0;
			switch (errorCode) {
			case -875574520:
				showPlayError();
				break;

			case -825242872:
				showPlayError();
				break;

			case -541478725:
				showPlayError();
				break;

			// This code leaves the loading bar visible and shows no error layout.
			case -2003:
				break;

			case -2002:
				showPlayError();
				break;

			case -2001:
				showPlayError();
				break;

			case -111:
				showPlayError();
				break;

			case -110:
				showPlayError();
				break;

			case -11:
				showPlayError();
				break;

			case -5:
				showPlayError();
				break;

			case -2:
				showPlayError();
				break;

			default:
				showPlayError();
				break;
			}
		}

		return true;
	}

	@Override
	public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
	}

	@Override
	protected final boolean handleTimerMessage(Message msg) {
		// The superclass gets the message first; only what it does not handle reaches the switch.
		boolean flag = super.handleTimerMessage(msg);
		if (flag) {
			return true;
		}

		switch (msg.what) {
		// Status poll for a live that has not started; checkLiveStatus reschedules it every 10000
		// ms.
		case 4:// 轮询直播状态
			checkLiveStatus();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected final void onRefreshUsers(boolean flag) {
		super.onRefreshUsers(flag);
		if (flag) {
			topLayout.setVisibility(View.VISIBLE);
			roomNumText.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
			roomNumText.setVisibility(View.GONE);
			bottomBarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void updateWatchCount(long totalViewers, long onlineViewers) {
		super.updateWatchCount(totalViewers, onlineViewers);
		countText.setText("累积：" + totalViewers);
		onlineNumText.setText("在线：" + onlineViewers);
	}

	@Override
	protected final void onWatchTick() {
		super.onWatchTick();
		// Example: if realBeginTime is 90000 ms before now, durationMs is 90000 and that value
		// goes to the formatter.
		long now = System.currentTimeMillis();
		long durationMs = now - realBeginTime;
		timeText.setText("正在直播：" + TimeUtils.formatDurationDisplay(durationMs));
	}

	final void loadLiveDetail() {
		ApiClient.queryLiveById(liveId, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				// The whole response is mapped to LiveDetailVo. A null mapping closes the screen
				// with a toast.
				liveDetail = JsonUtils.fromJson2(result.toString(), LiveDetailVo.class);

				MessageHelper.dismissLoadingDialog();

				if (liveDetail == null) {
					MessageHelper.showToast(LiveShowActivity.this, "加载失败，请重试");
					finish();
					return;
				}

				playUrl = liveDetail.getPlayUrl();

				// These values are handed to the chat superclass before connectChatRoom runs in
				// either branch.
				anchorUuid = liveDetail.getUserUuid();
				channelId = liveDetail.getChatRoomId();
				hostNickname = liveDetail.getLiveUserName();
				chatRoomId = liveDetail.getChatRoomUuid();
				realBeginTime = liveDetail.getRealBeginTime();

				// State 1 is the pre-start branch, state 2 plays at once, and any other state
				// closes the screen.
				if (liveDetail.getState() == 1) {
					// 准备中
					refreshDetailViews();

					connectChatRoom();

					// Milliseconds until the scheduled start. Example: a begin time 10 minutes
					// ahead gives 600000, which ticks down once per second.
					long duration = liveDetail.getBeginTime() - System.currentTimeMillis();

				topLayout.setVisibility(View.VISIBLE);
					bottomBarLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.GONE);

					setLoadingVisible(false);

					reserveLayout.setVisibility(View.VISIBLE);
					refreshReserveState();

					timerText.setText("距离开始直播：" + TimeUtils.formatElapsedHms(duration));
					// If the begin time has already passed, the duration is zero or negative, and
					// Android's CountDownTimer goes straight to onFinish, showing the late-anchor
					// text.
					countDownTimer = new CountDownTimer(duration, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							timerText.setText("距离开始直播：" + TimeUtils.formatElapsedHms(millisUntilFinished));

							// Under 5 minutes (300000 ms) left, the reserve button is hidden for
							// the rest of the countdown.
							if (reserveButton.getVisibility() == View.VISIBLE && millisUntilFinished < 5 * 60000) {
								reserveButton.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFinish() {
							timerText.setText("主播迟到啦！");
							reserveButton.setVisibility(View.GONE);
						}
					};
					countDownTimer.start();

					reserveDialog = new AppointmentDialog(context, liveDetail, new AppointmentDialog.AppointmentListener() {
						@Override
						public void onFollow() {
							if (!liveDetail.isHadFollow()) {
								followAnchor();// 关注
							}
						}

						@Override
						public void onReserve() {
							if (liveDetail.isHadReservation()) {
								cancelReserve();// 取消预约
							} else {
								reserve();// 预约收看
							}
						}

						@Override
						public void onLookMore() {
							// Opens the live list and closes this screen, which leads to onDestroy
							// and quitLive.
							Intent newIntent = new Intent(LiveShowActivity.this, LiveListActivity.class);
							startActivity(newIntent);
							finish();
						}
					});
					reserveDialog.show();

					// Starts status polling at once instead of waiting for the countdown, so the
					// live is picked up whenever it actually begins.
					checkLiveStatus();
					loadWatchCount();
				} else if (liveDetail.getState() == 2) {
					// 已开播
					refreshDetailViews();

					// Playback starts before the chat connects, and the loading bar stays up until
					// onInfo reports the first frame.
					startPlayback();

					connectChatRoom();

					topLayout.setVisibility(View.VISIBLE);
					bottomBarLayout.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);

					reserveLayout.setVisibility(View.GONE);

					loadWatchCount();
				} else {
					// 直播已结束
					MessageHelper.showToast(LiveShowActivity.this, "房间已经被关闭了，看下其他的可好？");
					finish();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				// Any failure to load the detail closes the screen.
				dismissLoading();
				MessageHelper.showToast(LiveShowActivity.this, msg);
				finish();
			}
		});
	}

	private void checkLiveStatus() {
		ApiClient.checkLiveState(liveId, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				// Only polls while the start is unknown. Once state 2 comes back with a URL, it
				// records now as the start time, cancels pending polls and plays.
				if (realBeginTime == 0) {
					LiveStateVo liveState = JsonUtils.fromJson2(result.toString(), LiveStateVo.class);
					if (liveState.getState() == 2) {
						// 已开播
						if (!TextUtils.isEmpty(liveState.getPlayUrl())) {
							playUrl = liveState.getPlayUrl();

							realBeginTime = System.currentTimeMillis();

							handler.removeMessages(4);

							startPlayback();
						}
					} else {
						// A state other than 2, or a failed request, schedules the next poll in
						// 10000 ms through message 4.
						handler.sendMessageDelayed(handler.obtainMessage(4), 10000);
					}
				} else {
					// realBeginTime is already set, so any queued poll is removed and polling
					// ends.
					handler.removeMessages(4);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				handler.sendMessageDelayed(handler.obtainMessage(4), 10000);
			}
		});
	}

	/**
	 * <b>功能描述：</b>加载直播的状态 <br>
	 */
	private void loadPlayState() {
		ApiClient.checkLiveState(liveId, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				// Used for retries after an error. Unlike checkLiveStatus, it ignores
				// realBeginTime and never schedules polling.
				LiveStateVo liveState = JsonUtils.fromJson2(result.toString(), LiveStateVo.class);
				if (liveState.getState() == 2) {// 直播中
					if (!TextUtils.isEmpty(liveState.getPlayUrl())) {
						playUrl = liveState.getPlayUrl();
						startPlayback();
					} else {
						MessageHelper.showToast(LiveShowActivity.this, "直播源地址为空");
					}
				} else {// 直播已停止
					// A stopped live shows the end layout and stops the watch-count schedule. The
					// loading bar is hidden because onError had shown it.
					endLayout.setVisibility(View.VISIBLE);
					setLoadingVisible(false);
					cancelWatchCount();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				MessageHelper.showToast(LiveShowActivity.this, msg);
				// Set before showPlayError, so a tap on the error layout can retry this request.
				LiveShowActivity.this.errorShown = true;
				showPlayError();
			}
		});
	}

	/** 关注主播 */
	final void followAnchor() {
		if (liveDetail == null) {
			MessageHelper.showToast(this, "关注失败，请重试");
			return;
		}
		// Follows only when countConfig equals the live's org id as text. Example: orgId 12 is
		// compared with "12".
		if (!AppUtils.equalsSafe(countConfig, "" + liveDetail.getOrgId())) {
			MessageHelper.showToast(this, "暂不支持关注非本企业的主播");
			return;
		}

		showLoading();
		ApiClient.followLiveUser("" + liveDetail.getLiveUserId(), new JsonCallback() {
			@Override
			public void onComplete() {
				super.onComplete();
				dismissLoading();
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);

				followLayout.setEnabled(false);
				followIcon.setImageResource(R.drawable.live_icon_follow2);
				followText.setText("已关注");

				// Keeps the open reservation dialog's follow state in step with the button.
				if (reserveDialog != null && reserveDialog.isShowing()) {
					reserveDialog.updateFollowState(true);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				MessageHelper.showToast(LiveShowActivity.this, msg);
			}
		});
	}

	/** 预约收看 */
	final void reserve() {
		showLoading();
		ApiClient.reserveLive(liveId, new JsonCallback() {

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				MessageHelper.showToast(LiveShowActivity.this, "预约成功");
				if (liveDetail != null) {
					// The local flag is updated from the successful response, without reloading
					// the detail, and refreshReserveState mirrors it on the button and the dialog.
					liveDetail.setHadReservation(1);
					refreshReserveState();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				MessageHelper.showToast(LiveShowActivity.this, msg);
			}

			@Override
			public void onComplete() {
				super.onComplete();
				dismissLoading();
			}
		});
	}

	/** 取消预约 */
	final void cancelReserve() {
		showLoading();
		ApiClient.cancelReservation(liveId, new JsonCallback() {

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				MessageHelper.showToast(LiveShowActivity.this, "预约已取消");
				if (liveDetail != null) {
					liveDetail.setHadReservation(0);
					refreshReserveState();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				MessageHelper.showToast(LiveShowActivity.this, msg);
			}

			@Override
			public void onComplete() {
				super.onComplete();
				dismissLoading();
			}
		});
	}

	/** 开始播放直播 */
	private void startPlayback() {
	errorLayout.setVisibility(View.GONE);

		reserveLayout.setVisibility(View.GONE);

		setLoadingVisible(true);
		// Options are set before the path, because setting the path is what starts loading the
		// stream.
		livePlayer.videoView.setAVOptions(LivePlayer.createAVOptions());
		livePlayer.videoView.setVideoPath(playUrl);
	}

	/** 刷新直播信息 */
	private void refreshDetailViews() {
		if (liveDetail != null) {
			titleText.setText(liveDetail.getName());
			// The room number is only written when the id is present, so an empty id leaves the
			// view's previous text.
			if (!AppUtils.isNullOrEmpty(liveDetail.getLiveRoomId())) {
				roomNumText.setText("直播间：" + liveDetail.getLiveRoomId());
			}
			tagText.setText(liveDetail.getTag());
			nameText.setText(liveDetail.getLiveUserName());
			detailText.setText(liveDetail.getDescription());
			ImageLoader.loadAvatar(avatarIcon, liveDetail.getAvatarUrl(), liveDetail.getGender());
			avatarIcon.setOnClickListener(this);
			// Only the followed state is applied here. An unfollowed anchor keeps the layout's
			// default follow button.
			if (liveDetail.isHadFollow()) {
				followLayout.setEnabled(false);
			followIcon.setImageResource(R.drawable.live_icon_follow2);
			followText.setText("已关注");
		}
		}
	}

	/** 刷新直播预告的预约状态 */
	private void refreshReserveState() {
		if (liveDetail != null) {
			// A reserved live shows a grey cancel label, and an unreserved one a theme-coloured
			// reserve label.
			if (liveDetail.isHadReservation()) {
				reserveButton.setText("取消预约");
				reserveButton.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
			} else {
				reserveButton.setText("预约收看");
				reserveButton.setTextColor(ThemeUtils.getThemeColor());
			}

			if (reserveDialog != null && reserveDialog.isShowing()) {
				reserveDialog.updateReserveState(liveDetail.isHadReservation());
			}
		}
	}
	
	/** 显示播放失败 */
	private void showPlayError() {
		errorShown = true;
		errorLayout.setVisibility(View.VISIBLE);
		errorMsgText.setText("播放中断，点击重试");
		setLoadingVisible(false);
	}

	private void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.GONE);
		}
	}

	/** 切换全屏的状态 */
	private void toggleFullScreen() {
		// The inherited started flag means full screen. canScroll and onBackPressed both read it.
		started = !started;
		if (started) {
			AppUtils.hideKeyboard((View) messageList);

			// The portrait params are saved before they are replaced, so the else branch can
			// restore the original size.
			layoutParams = (LayoutParams) playerLayout.getLayoutParams();

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			playerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fullScreenIcon.setImageResource(R.drawable.live_icon_minimize);
			showListView.setSelection(130);
			showListView.setVisibility(View.VISIBLE);
			messageIcon.setVisibility(View.VISIBLE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			playerLayout.setLayoutParams(layoutParams);
		fullScreenIcon.setImageResource(R.drawable.live_icon_full);
			showListView.setVisibility(View.GONE);
			messageIcon.setVisibility(View.GONE);

			WindowManager.LayoutParams attr = getWindow().getAttributes();
			// A negative screenBrightness hands brightness control back to the system preference
			// when leaving full screen.
			attr.screenBrightness = -1f;
			getWindow().setAttributes(attr);
		}
	}

	/**
	 * Entry point for opening a live. Off WiFi, the launch waits for the confirm dialog, and
	 * cancelling it launches nothing.
	 */
	public static void start(final Context context, long liveId) {
		final Intent intent = new Intent(context, LiveShowActivity.class);
		intent.putExtra("liveId", liveId);
		if (!NetworkUtils.isWifiConnected()) {
			ConfirmDialog dialog = new ConfirmDialog(context, "当前处于非WiFi状态，请注意流量。", new ConfirmDialog.OnConfirmListener() {
				@Override
				public void onSure() {
					context.startActivity(intent);
				}

				@Override
				public void onCancel() {
				}
			});
			dialog.sureText = "继续观看";
			dialog.show();
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * An enabled LiveFlag event pauses the video. A disabled one does nothing, and playback
	 * resumes only through onResume.
	 */
	public void onEventMainThread(LiveFlag event) {
		if (event.enabled) {
			livePlayer.videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Playback restarts on resume only if a frame has rendered before, so a pre-start
		// countdown screen does not try to play.
		if (this.started2) {
			if (!livePlayer.videoView.isPlaying()) {
				livePlayer.videoView.start();
			}
		}
	}
}
