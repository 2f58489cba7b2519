/*
 * Wraps an ExoPlayer instance in a custom layout that adds its own control bar, a seek bar in
 * seconds, touch gestures for seeking, brightness and volume, a full-screen toggle and an offer to
 * resume from a saved position. Control runs from startPlayback, which prepares the media source,
 * to the onTracksChanged callback, which reads the duration, offers the saved position and starts
 * a one-second Timer. Each tick is posted to progressHandler to move the seek bar, hide idle
 * controls and count watch time. The playState field (0 idle, 1 preparing, 2 playing, 3 paused)
 * gates startPlayback, pausePlayback and resumePlayback. Hosts receive callbacks through
 * WatchEventListener and call releasePlayer when done.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import java.util.Timer;
import java.util.TimerTask;

public class MyVideoView extends LinearLayout implements View.OnClickListener, ExoPlayer.EventListener {
	/**
	 * Static, so every instance shares it: once any view reports half watched, no instance fires
	 * onHalfWatched again until releasePlayer resets it to false.
	 */
	private static boolean halfWatched = false;
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 根视图
	 */
	private View rootView;
	/**
	 * 视频容器布局
	 */
	private RelativeLayout videoLayout;
	/**
	 * Created once per view in initView; releasePlayer stops and releases it, and no method here
	 * creates a new one.
	 */
	public SimpleExoPlayer player;
	private SimpleExoPlayerView playerView;
	/**
	 * 缓冲中视图
	 */
	private LinearLayout loadingLayout;
	/**
	 * 控制条布局
	 */
	private LinearLayout controlLayout;
	/**
	 * 开始/暂停按钮
	 */
	private ImageView playButton;
	/**
	 * 当前播放时间
	 */
	private TextView startTimeText;
	/**
	 * 视频结束时间
	 */
	private TextView endTimeText;
	/**
	 * 可拖动进度条
	 */
	private SeekBarExt seekBar;
	/**
	 * 全屏按钮
	 */
	private ImageView fullScreenButton;
	/**
	 * 画面预览
	 */
	private ImageView thumbnailView;
	/**
	 * 播放按钮(中央)
	 */
	private ImageView centerPlayIcon;
	/**
	 * 音量控制面板
	 */
	private LinearLayout volumeLayout;
	private ImageView volumeIcon;
	private ProgressBar volumeBar;
	private AudioManager audioManager;
	/**
	 * Upper bound for volumeBar, read from the music stream when the view is built.
	 */
	private int maxVolume;
	/**
	 * Refreshed from AudioManager after each volume gesture step, so it follows the system level
	 * rather than a local counter.
	 */
	private int currentVolume;
	/**
	 * 亮度控制面板
	 */
	private LinearLayout brightnessLayout;
	private ProgressBar brightnessBar;
	/**
	 * Brightness on the 1..255 scale used by setScreenBrightness; it starts from the system
	 * setting and moves by 3 per vertical gesture step.
	 */
	private int brightness;
	/**
	 * 快进快退面板
	 */
	private LinearLayout speedLayout;
	private ImageView speedIcon;
	private TextView timeToText;
	private TextView timeAllText;
	/**
	 * 电源管理
	 */
	private PowerManager powerManager;
	/**
	 * Not reference counted, so the single release in pausePlayback undoes any number of acquire
	 * calls made by startPlayback or onTracksChanged.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * 历史记录缓冲弹窗
	 */
	LinearLayout historyHintLayout;
	/**
	 * 历史记录播放跳转按钮
	 */
	private TextView goHistoryText;
	private RelativeLayout.LayoutParams fullLayoutParams;
	/**
	 * 供外层标签调用的事件listener
	 */
	private WatchEventListener watchListener;
	/**
	 * 调整亮度/音量/快进面板的动画
	 */
	private AlphaAnimation fadeInAnimation;
	/**
	 * Both fades last 250 ms and do not keep their end state; setVisibility is called right after
	 * startAnimation, so the view's final look comes from visibility.
	 */
	private AlphaAnimation fadeOutAnimation;
	/**
	 * 屏幕宽/高
	 */
	private int screenWidth;
	/**
	 * Filled in initView from AppUtils.getScreenWidth, while screenWidth comes from
	 * getScreenHeight. screenHeight/255 is the minimum vertical move for brightness or volume
	 * steps, and half of it splits the view in portrait.
	 */
	private int screenHeight;
	/**
	 * 加载中视图
	 */
	private CircleProgressBar loadingProgress;
	/**
	 * 返回键
	 */
	private ImageView backButton;
	/**
	 * 是否启用手势控制
	 */
	private boolean touchEnabled = false;
	/**
	 * 是否使用了手势事件
	 * 1：亮度
	 * 2：音量
	 * 3：快进，快退
	 */
	private int gestureEnabled = 0;
	/**
	 * 进度条手势控件模式
	 */
	private int seeking = 0;
	/**
	 * 手势方向
	 */
	private int gestureDirection = 0;
	/**
	 * 视频播放URL
	 */
	private String videoUrl;
	/**
	 * 视频上次播放到的位置,单位为毫秒
	 */
	private int historyPosition = 0;
	/**
	 * 历史记录是否已经决定过是否加载了
	 */
	boolean historyHandled = false;
	/**
	 * 播放状态
	 * 0:未播放
	 * 1:准备中
	 * 2:播放中
	 * 3:暂停中
	 */
	private int playState = 0;
	/**
	 * progressBar进度计时器
	 */
	public Timer progressTimer;
	/**
	 * 当前播放或快进快退定位到的位置,单位为毫秒
	 */
	public int seekPosition = 0;
	/**
	 * 视频时长
	 */
	private int duration = 0;
	/**
	 * 最后一次与用户交互的时间,用来判断控制条是否需要显示
	 */
	private long lastInteractionTime = Long.MAX_VALUE;
	/**
	 * 记录播放进度用来统计观看时长
	 */
	private int watchTime = 0;
	/**
	 * 原始高度，全屏恢复需要
	 */
	private int originalHeight;

	/**
	 * Only stored here; startPlayback reads it while playState is 0, so it must be set before the
	 * first play.
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * One listener at a time: a later call replaces it, and releasePlayer clears it.
	 */
	public void setSendWatchEven(WatchEventListener watchEvent) {
		watchListener = watchEvent;
	}

	/**
	 * 供外界标签调用的事件接口
	 */
	public interface WatchEventListener {
		void onPlayStarted();

		void onPlayPaused();

		void onBackPressed2();

		void onHalfWatched();

		void onEnterFullScreen();

		void onExitFullScreen();
	}

	/**
	 * Every constructor goes through initView, which casts the context to Activity, so the view
	 * must be built with an Activity context or a ClassCastException follows.
	 */
	public MyVideoView(Context context) {
		super(context);
		initView(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 视频加载完成时返回视频时长
	 *
	 * @return
	 */
	public int getVideoTime() {
		return duration;
	}

	/**
	 * 获取观看时长(毫秒)
	 *
	 * @return
	 */
	public int getWatchTime() {
		return watchTime;
	}

	/**
	 * 获取播放状态
	 * 0:未开始
	 * 1:正在准备
	 * 2:播放中
	 * 3:暂停中
	 *
	 * @return
	 */
	public int getPlayStat() {
		return playState;
	}

	/**
	 * 获取当前播放进度
	 *
	 * @return
	 */
	public long getCurrentPosition() {
		// Reads straight from ExoPlayer in milliseconds, unlike seekPosition, which is refreshed
		// only on ticks, seeks and pauses.
		return player.getCurrentPosition();
	}

	/**
	 * 设置预览画面
	 *
	 * @param drawable
	 */
	public void setThumbnail(Drawable drawable) {
		thumbnailView.setImageDrawable(drawable);
	}

	/**
	 * 设置预览画面
	 *
	 * @param bitmap
	 */
	public void setThumbnail(Bitmap bitmap) {
		thumbnailView.setImageBitmap(bitmap);
	}

	/**
	 * Enabling replaces videoLayout's click listener with a gesture listener that also handles
	 * taps on ACTION_UP; disabling puts the click listener back so onClick toggles the controls.
	 */
	public void setTouchState(boolean state) {
		touchEnabled = state;
		if (playerView != null && state) {
			videoLayout.setOnClickListener(null);
			videoLayout.setOnTouchListener(new OnTouchListener() {
				// Coordinates of the last handled point; each accepted move resets x and y to the
				// current point, so steps are measured from the previous step, not from where the
				// finger went down.
				float x = 0, x2 = 0, y = 0, y2 = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							x = event.getX();
							y = event.getY();
							break;
						case MotionEvent.ACTION_MOVE:
							x2 = event.getX();
							y2 = event.getY();
							lastInteractionTime = System.currentTimeMillis();
							// A move counts as horizontal seeking when it covers more than 50 px
							// along x and more along x than along y; gestureEnabled 3 then locks
							// the gesture to seeking until ACTION_UP.
							if (Math.abs(x - x2) > Math.abs(y - y2) && Math.abs(x - x2) > 50) {
								if (gestureEnabled == 0) {
									controlLayout.setVisibility(VISIBLE);
									gestureEnabled = 3;
								}
								if (x2 > x) {
									gestureDirection = 1;
								} else {
									gestureDirection = -1;
								}
								x = x2;
								y = y2;
								if (gestureEnabled == 3) {
									if (speedLayout.getVisibility() == GONE) {
										speedLayout.startAnimation(fadeInAnimation);
										speedLayout.setVisibility(VISIBLE);
									}
									if (gestureDirection == 1) {
										speedIcon.setImageResource(R.drawable.bg_video_player_fast_forward);
										// Each accepted step moves 3000 ms, clamped at both ends.
										// Example: at 58000 ms in a 60000 ms video, a forward step
										// gives 61000, which is past the end, so the player seeks
										// to 60000 and the bar shows 60.
										if (player.getCurrentPosition() + 3000 > duration) {
											player.seekTo(duration);
											timeToText.setText(TimeFormatter.formatTime(duration));
											seekBar.setProgress(duration / 1000);
										} else {
											seekPosition = (int) player.getCurrentPosition() + 3000;
											player.seekTo(seekPosition);
											timeToText.setText(TimeFormatter.formatTime(seekPosition));
											seekBar.setProgress(seekPosition / 1000);
										}
									} else if (gestureDirection == -1) {
										speedIcon.setImageResource(R.drawable.bg_video_player_rewind);
										// Rewind mirrors the forward step: at 2000 ms, subtracting
										// 3000 goes below zero, so it seeks to 0.
										if (player.getCurrentPosition() - 3000 < 0) {
											player.seekTo(0);
											timeToText.setText(TimeFormatter.formatTime(0L));
											seekBar.setProgress(0);
										} else {
											seekPosition = (int) player.getCurrentPosition() - 3000;
											player.seekTo(seekPosition);
											timeToText.setText(TimeFormatter.formatTime(seekPosition));
											seekBar.setProgress(seekPosition / 1000);
										}
									}
								}
							} else if (Math.abs(x - x2) < Math.abs(y - y2)
									&& Math.abs(y - y2) > (gestureEnabled == 2 ? 3 : screenHeight / 255)
									&& (gestureEnabled != 0 || Math.abs(y - y2) >= 20)) {
								if (gestureEnabled == 0) {
									controlLayout.setVisibility(VISIBLE);
									// 根据触摸位置选择调整亮度或音量
									if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
										if (x < screenHeight / 2) {
											gestureEnabled = 1;
										} else {
											gestureEnabled = 2;
										}
									} else {
										if (x < screenWidth / 2) {
											gestureEnabled = 1;
										} else {
											gestureEnabled = 2;
										}
									}
								}

								// Screen y grows downward, so y > y2 means the finger moved up,
								// which raises brightness or volume.
								if (y > y2) {
									gestureDirection = 1;
								} else {
									gestureDirection = -1;
								}
								x = x2;
								y = y2;
								if (gestureEnabled == 1 || gestureEnabled == 2) {
									switch (gestureEnabled) {
										case 1:
											if (brightnessLayout.getVisibility() == GONE) {
												brightnessLayout.startAnimation(fadeInAnimation);
												brightnessLayout.setVisibility(VISIBLE);
											}
											if (gestureDirection == 1) {
												brightness += 3;
												setScreenBrightness(brightness);
											} else if (gestureDirection == -1) {
												brightness -= 3;
												setScreenBrightness(brightness);
											}
											break;
										case 2:
											if (volumeLayout.getVisibility() == GONE) {
												volumeLayout.startAnimation(fadeInAnimation);
												volumeLayout.setVisibility(VISIBLE);
											}
											if (gestureDirection == 1) {
												// Volume moves one system step per accepted move
												// event; the bar and the mute icon then mirror the
												// level AudioManager reports.
												audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
											} else if (gestureDirection == -1) {
												audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
											}
											currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
											volumeBar.setProgress(currentVolume);
											if (currentVolume == 0) {
												volumeIcon.setImageResource(R.drawable.bg_video_player_volumemute);
											} else {
												volumeIcon.setImageResource(R.drawable.bg_video_player_volume);
											}
											break;
									}
								}
							}
							break;
						// With no gesture chosen, the lift is a tap and toggles the control bar;
						// otherwise only the open panels fade out. Gesture state is then cleared
						// for the next touch.
						case MotionEvent.ACTION_UP:
							lastInteractionTime = System.currentTimeMillis();
							if (gestureEnabled == 0) {
								if (controlLayout.getVisibility() == GONE) {
									controlLayout.setVisibility(VISIBLE);
								} else {
									controlLayout.setVisibility(GONE);
								}
							}
							if (brightnessLayout.getVisibility() == VISIBLE) {
								brightnessLayout.startAnimation(fadeOutAnimation);
								brightnessLayout.setVisibility(GONE);
							}
							if (volumeLayout.getVisibility() == VISIBLE) {
								volumeLayout.startAnimation(fadeOutAnimation);
								volumeLayout.setVisibility(GONE);
							}
							if (speedLayout.getVisibility() == VISIBLE) {
								speedLayout.startAnimation(fadeOutAnimation);
								speedLayout.setVisibility(GONE);
							}
							gestureEnabled = 0;
							gestureDirection = 0;
							x = x2 = y = y2 = 0;
							break;

					}
					// Returning false leaves the event unconsumed, so videoLayout's own touch
					// handling still receives it.
					return false;
				}
			});
		} else {
			videoLayout.setOnClickListener(this);
		}
	}

	/**
	 * 初始化播放器
	 */
	private void initView(Context context) {
		// The context is cast to Activity throughout for window flags, orientation and screen
		// size.
		this.context = context;
		((Activity) this.context).getWindow().setFormat(PixelFormat.TRANSLUCENT);
		rootView = LayoutInflater.from(context).inflate(R.layout.ll_my_video_view, this, true);
		videoLayout = (RelativeLayout) rootView.findViewById(R.id.ll_video);
		playerView = (SimpleExoPlayerView) rootView.findViewById(R.id.videoView);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		controlLayout = (LinearLayout) rootView.findViewById(R.id.ll_k);
		playButton = (ImageView) rootView.findViewById(R.id.play);
		startTimeText = (TextView) rootView.findViewById(R.id.tv_time_start);
		endTimeText = (TextView) rootView.findViewById(R.id.tv_time_end);
		seekBar = (SeekBarExt) rootView.findViewById(R.id.seekBar);
		fullScreenButton = (ImageView) rootView.findViewById(R.id.iv_full);
		thumbnailView = (ImageView) rootView.findViewById(R.id.iv_preview);
		centerPlayIcon = (ImageView) rootView.findViewById(R.id.iv_video_play);
		volumeLayout = (LinearLayout) rootView.findViewById(R.id.ll_volume);
		volumeIcon = (ImageView) rootView.findViewById(R.id.iv_volume);
		volumeBar = (ProgressBar) rootView.findViewById(R.id.bar_volume);
		brightnessLayout = (LinearLayout) rootView.findViewById(R.id.ll_brightness);
		brightnessBar = (ProgressBar) rootView.findViewById(R.id.bar_brightness);
		// The bar range matches the 1..255 brightness scale used by setScreenBrightness.
		brightnessBar.setMax(255);
		speedLayout = (LinearLayout) rootView.findViewById(R.id.ll_speed);
		speedIcon = (ImageView) rootView.findViewById(R.id.iv_speed_state);
		volumeBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		brightnessBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		timeToText = (TextView) rootView.findViewById(R.id.tv_time_to);
		timeAllText = (TextView) rootView.findViewById(R.id.tv_time_all);
		historyHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_history_hint);
		goHistoryText = (TextView) rootView.findViewById(R.id.tv_go_history);
		loadingProgress = (CircleProgressBar) rootView.findViewById(R.id.progressWithoutBg);
		loadingProgress.setColorSchemeColors(ThemeUtils.getThemeColor());
		backButton = (ImageView) rootView.findViewById(R.id.back);
		/**
		 * 事件监听
		 */
		videoLayout.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		centerPlayIcon.setOnClickListener(this);
		goHistoryText.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// 用户最后一次与手机屏交互的时间(用以超时隐藏控制条)
		lastInteractionTime = System.currentTimeMillis();
		screenWidth = AppUtils.getScreenHeight((Activity) this.context);
		screenHeight = AppUtils.getScreenWidth((Activity) this.context);
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setMax(maxVolume);
		// Starts from the system brightness setting, with 255 as fallback, so the first gesture
		// step continues from the current level.
		brightness = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		powerManager = (PowerManager) this.context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager
				.newWakeLock(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "VIDEO");
		wakeLock.setReferenceCounted(false);

		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(250);
		fadeInAnimation.setRepeatCount(0);
		fadeInAnimation.setFillAfter(false);
		fadeInAnimation.setStartOffset(0);

		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(250);
		fadeOutAnimation.setRepeatCount(0);
		fadeOutAnimation.setFillAfter(false);
		fadeOutAnimation.setStartOffset(0);

		fullLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		fullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		fullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		fullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		//播放器代码开始
		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
		AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory =
				new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
		DefaultTrackSelector trackSelector =
				new DefaultTrackSelector(videoTrackSelectionFactory);
		DefaultLoadControl loadControl = new DefaultLoadControl();
		// The player is built once here with an adaptive track selector; startPlayback later only
		// prepares a media source on it.
		player = ExoPlayerFactory.newSimpleInstance(this.context, trackSelector, loadControl);
		playerView.setPlayer(player);
		// ExoPlayer's own controller is turned off; controlLayout, seekBar and the gestures
		// replace it.
		playerView.setUseController(false);
		player.addListener(this);
		//播放器代码结束

		setTouchState(true);

		// The bar works in whole seconds: onProgressChanged labels progress*1000 ms, and the
		// player seeks only once the finger lifts.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				this.progress = progress;
				startTimeText.setText(TimeFormatter.formatTime(progress * 1000));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// seeking is the message code the progress timer sends; 1 makes progressHandler
				// skip its position update, so the thumb stays where the user drags it.
				seeking = 1;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				player.seekTo(progress * 1000);
				lastInteractionTime = System.currentTimeMillis();
				seeking = 0;
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Every click counts as interaction, which restarts the six-second auto-hide window.
		lastInteractionTime = System.currentTimeMillis();
		switch (view.getId()) {
			case R.id.play:
			case R.id.iv_video_play:
				// Only toggles between playing and paused; with playState 0 or 1 these buttons do
				// nothing, so first playback must start through startPlayback.
				if (playState == 2) {
					pausePlayback();
				} else if (playState == 3) {
					startPlayback();
				}
				break;
			case R.id.ll_video:
				// A tap shows the controls only once playback has begun; otherwise it hides them.
				if (controlLayout.getVisibility() == View.GONE && playState > 0) {
					controlLayout.setVisibility(View.VISIBLE);
				} else {
					controlLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_full:
				if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
						attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
						((Activity) context).getWindow().setAttributes(attrs);
						((Activity) context).getWindow().addFlags(
								WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
						((Activity) context).setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

						// The current height is kept so exitFullScreen can restore it after the
						// MATCH_PARENT params replace it.
						originalHeight = getLayoutParams().height;
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						this.setLayoutParams(layoutParams);
						fullScreenButton.setImageResource(R.drawable.v4_pic_course_player_icon_minimize);
						if (watchListener != null) {
							watchListener.onEnterFullScreen();
						}
					}
				} else {
					exitFullScreen();
				}

				break;
			case R.id.back: {
				// In portrait the back button pauses and hands control back to the host; in
				// landscape it only leaves full screen.
				if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					pausePlayback();
					if (watchListener != null) {
						watchListener.onBackPressed2();
					}
				} else {
					exitFullScreen();
				}
			}
			break;
			case R.id.tv_go_history:
				// Choosing the saved position marks history as handled, so later onTracksChanged
				// calls no longer offer it.
				historyHandled = true;
				int seekPos = historyPosition;
				player.seekTo(seekPos);
				seekBar.setProgress(seekPos / 1000);
				historyHintLayout.setVisibility(GONE);
				break;
		}
	}

	public final void exitFullScreen() {
		// Acts only when landscape was requested; it restores the window flags, portrait
		// orientation and the height saved on entry.
		if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			((Activity) context).getWindow().setAttributes(attrs);
			((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			((Activity) context).setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					originalHeight);
			this.setLayoutParams(layoutParams);
			fullScreenButton.setImageResource(R.drawable.v4_pic_course_player_icon_maximize);
			if (watchListener != null) {
				watchListener.onExitFullScreen();
			}
		}
	}

	/**
	 * 开始播放
	 */
	public final void startPlayback() {
		// State 0 builds an ExtractorMediaSource for videoUrl, sets state 1 and asks to play. The
		// switch to 2, the wake lock and the progress timer follow in onTracksChanged.
		if (playState <= 0) {
			// An empty URL shows a toast and returns with playState still 0.
			if (AppUtils.isNullOrEmpty(videoUrl)) {
				Toast.makeText(context, "视频源为空", Toast.LENGTH_LONG).show();
				return;
			}
			centerPlayIcon.setVisibility(View.GONE);
			thumbnailView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			Uri uri = Uri.parse(videoUrl);
			// 构建视频数据源
			DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
			DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(SaasApplication.instance, "SaasApplication"), bandwidthMeter);
			DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
			ExtractorMediaSource videoSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
			player.prepare(videoSource);
			playState = 1;
			player.setPlayWhenReady(true);
		} else {
			// From preparing or paused, playback resumes at once with a fresh one-second timer,
			// because pausePlayback cancelled the old one and a cancelled Timer cannot be
			// rescheduled.
			if (playState == 1 || playState == 3) {
				centerPlayIcon.setVisibility(View.GONE);
				thumbnailView.setVisibility(View.GONE);
				playState = 2;
				player.setPlayWhenReady(true);
				wakeLock.acquire();
				playButton.setImageResource(R.drawable.course_icon_pause);
				progressTimer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						// Runs on the Timer's own thread, so it only posts the current seeking
						// code; the UI work happens in progressHandler.
						progressHandler.sendEmptyMessage(seeking);
					}
				};
				progressTimer.schedule(task, 0, 1000);
			}
			if (watchListener != null) {
				watchListener.onPlayStarted();
			}
		}
	}

	/**
	 * 停止播放并释放播放器
	 */
	public final void releasePlayer() {
		// Pausing first stores seekPosition and cancels the timer. The position is saved before
		// stop and release because it is read from the player.
		pausePlayback();
		// Saves the player's current position as the history position for this URL.
		TimeFormatter.savePlayHistory(videoUrl, (int) player.getCurrentPosition());
		player.stop();
		player.release();
		watchListener = null;
		// Clears the static flag so the next video can report half watched again.
		halfWatched = false;
		if (progressTimer != null) {
			progressTimer.cancel();
		}
	}

	/**
	 * 暂停播放
	 */
	public final void pausePlayback() {
		// State changes only while playing, but seekPosition is always refreshed and the listener
		// always gets onPlayPaused.
		if (playState == 2) {
			centerPlayIcon.setVisibility(View.VISIBLE);
			player.setPlayWhenReady(false);
			// Because the lock is not reference counted, this one call frees it however many times
			// it was acquired.
			wakeLock.release();
			playButton.setImageResource(
					R.drawable.course_icon_start);
			playState = 3;
			if (progressTimer != null) {
				progressTimer.cancel();
			}
		}
		seekPosition = (int) player.getCurrentPosition();
		if (watchListener != null) {
			watchListener.onPlayPaused();
		}
	}

	/**
	 * 设置亮度
	 *
	 * @param brightness
	 */
	private void setScreenBrightness(int brightness) {
		// Clamps to 1..255 and writes the clamp back to the field, so further steps start from the
		// limit. Example: 254 + 3 = 257 becomes 255, a window brightness of 1.0; 128 gives about
		// 0.502.
		int tmpInt = brightness;
		if (tmpInt <= 1) {
			tmpInt = 1;
			this.brightness = 1;
		}
		if (tmpInt >= 255) {
			tmpInt = 255;
			this.brightness = 255;
		}
		WindowManager.LayoutParams wl = ((Activity) context).getWindow().getAttributes();
		wl.screenBrightness = Float.valueOf(tmpInt / 255f);
		brightnessBar.setProgress(tmpInt);
		((Activity) context).getWindow().setAttributes(wl);
	}

	/**
	 * 恢复播放
	 */
	public final void resumePlayback() {
		// Seeks back to seekPosition, which the last pause or tick recorded.
		player.seekTo(seekPosition);
		seekBar.setProgress(seekPosition / 1000);
		lastInteractionTime = System.currentTimeMillis();
		controlLayout.setVisibility(View.VISIBLE);
		// From playing, the state drops to 1 so startPlayback's resume branch runs and schedules a
		// new timer.
		if (playState == 2) {
			if (progressTimer != null) {
				progressTimer.cancel();
			}
			playState = 1;
			startPlayback();
		} else {
			// 先播放再暂停，保持暂停状态
			player.setPlayWhenReady(true);
			player.setPlayWhenReady(false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Log.i("VideoView", "dispatchTouchEvent");
		// While touch handling is on, the parent is told not to intercept, so vertical gesture
		// drags reach the listener instead of a scrolling container.
		this.getParent().
				requestDisallowInterceptTouchEvent(touchEnabled);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The Handler binds to the looper of the thread that builds the view, so ticks posted from the
	 * Timer thread run their updates there.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Secondary progress is in seconds: duration times the percentage, divided by 100000.
			// Example: 120000 ms with 50% buffered gives 60.
			seekBar.setSecondaryProgress(
					duration * player.getBufferedPercentage() / 100000);
			switch (msg.what) {
				// Code 0 means the user is not dragging; only then does a tick move the thumb,
				// refresh seekPosition and hide the controls after 6000 ms without interaction.
				case 0:
					if (playState == 2) {
						seekBar.setProgress((int) player.getCurrentPosition() / 1000);
						seekPosition = (int) player.getCurrentPosition();
						if (System.currentTimeMillis() - lastInteractionTime > 6000) {
							if (controlLayout.getVisibility() == View.VISIBLE) {
								controlLayout.setVisibility(View.GONE);
							}
						}
					}
					break;
			}
			if (playState == 2) {
				// Watch time grows by 1000 per tick while playing, whatever the seek code; for a
				// 600000 ms video, onHalfWatched fires on the tick that reaches 300000.
				watchTime += 1000;
				if (!halfWatched && watchTime >= duration / 2) {
					if (watchListener != null) {
						watchListener.onHalfWatched();
					}
					halfWatched = true;
				}
			}
		}
	};

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest) {
		Log.i("VideoView", "onTimelineChanged");

	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		Log.i("VideoView", "onTracksChanged");
		// Track info marks the end of preparation: loading is hidden, and the duration is read for
		// the bar maximum (in seconds) and both time labels.
		loadingLayout.setVisibility(View.GONE);
		lastInteractionTime = System.currentTimeMillis();
		controlLayout.setVisibility(View.VISIBLE);
		duration = (int) player.getDuration();
		seekBar.setMax(duration / 1000);
		endTimeText.setText(TimeFormatter.formatTime(duration));
		timeAllText.setText(TimeFormatter.formatTime(duration));
		if (!historyHandled) {
			int history = TimeFormatter.getPlayHistory(videoUrl);
			// Only positions past 15 seconds are offered; the hint hides itself after 10 seconds
			// and marks history as handled, just as tapping it does.
			if (history > 15 * 1000) {
				historyPosition = history;
				historyHintLayout.setVisibility(View.VISIBLE);
				new android.os.Handler().postDelayed(
						new Runnable() {
							public void run() {
								historyHintLayout.setVisibility(GONE);
								historyHandled = true;
							}
						},
						10000);
			}
		}
		centerPlayIcon.setVisibility(View.GONE);
		thumbnailView.setVisibility(View.GONE);
		// The playing state starts here, together with the wake lock, the pause icon and the
		// one-second progress timer.
		playState = 2;
		wakeLock.acquire();
		playButton.setImageResource(R.drawable.course_icon_pause);
		progressTimer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				progressHandler.sendEmptyMessage(seeking);
			}
		};
		progressTimer.schedule(task, 0, 1000);
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		// The loading layout is visible only while the player reports buffering.
		if (playbackState == ExoPlayer.STATE_BUFFERING) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
		// At the end, playback is paused, rewound to the start, and the controls are shown for
		// another six seconds.
		if (playbackState == ExoPlayer.STATE_ENDED) {
			pausePlayback();
			player.seekTo(0);
			controlLayout.setVisibility(VISIBLE);
			lastInteractionTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {

	}

	@Override
	public void onPositionDiscontinuity() {

	}
}
