/*
 * Wraps a PLVideoTextureView inflated from a layout and adds vertical-drag controls. A drag that
 * starts far enough right changes the music-stream volume, and any other drag changes this
 * window's brightness, each with its own progress overlay. A GestureDetectorCompat feeds taps and
 * scrolls to LiveGestureListener, which asks LiveCallback whether dragging is allowed. touchModes
 * ties a drag to the adjustment it started with until ACTION_UP clears both modes and hides the
 * overlays. Player listeners are forwarded to the video view, and createAVOptions builds streaming
 * options for callers.
 */
package com.sylefen.saas_reconfiguration.modules.live.view.live;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sylefen.manager_cps.R;

/**
 * 拥有亮度, 音量调节, 点击回调的直播控件
 */
public class LivePlayer extends LinearLayout {
	//播放器
	public PLVideoTextureView videoView;
	//监听及手势
	private GestureDetectorCompat gestureDetector;
	//屏幕相关
	private int viewHeight, viewWidth;
	/**
	 * Cast from getContext in init, so the view must be created with an Activity context or
	 * construction throws ClassCastException.
	 */
	private Activity activity;

	//音量相关
	private static int TOUCH_VOLUME = 0;
	private static int TOUCH_BRIGHTNESS = 1;
	/**
	 * Indexed by TOUCH_VOLUME and TOUCH_BRIGHTNESS; claimTouchMode keeps at most one of them true.
	 */
	private boolean[] touchModes = new boolean[2];

	private View volumeLayout;
	private ProgressBar volumeProgress;
	/**
	 * Static and shared; window brightness runs 0 to 1, so this is both the clamp limit and the
	 * amount a full-height drag changes.
	 */
	private static float maxBrightness = 1.0f;
	private int maxVolume;
	private int startVolume;
	private AudioManager audioManager;
	/**
	 * Step offset last applied, so setStreamVolume is only called when a move changes the
	 * whole-step result; it is not reset between drags.
	 */
	private int lastVolumeDelta;

	//亮度相关
	private View brightnessLayout;
	private ProgressBar brightnessProgress;
	private float startBrightness;
	private float lastBrightnessDelta;

	private LiveCallback liveCallback;

	public LivePlayer(Context context) {
		super(context);
		init();
	}

	public LivePlayer(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LivePlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public LivePlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A drag over 90% of the height spans the full range; viewWidth is 70% of the width, so on
		// a 1000 px wide view the volume side starts at x 350.
		viewHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) * 0.9f);
		viewWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.7f);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		if (gestureDetector.onTouchEvent(event)) {
			result = true;
		} else {
			// Reached on finger-up because the tap and scroll handlers return false; both modes
			// are released so the next drag can choose afresh.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchModes[TOUCH_VOLUME] = false;
				touchModes[TOUCH_BRIGHTNESS] = false;

				volumeLayout.setVisibility(GONE);
				brightnessLayout.setVisibility(GONE);
				result = true;
			} else {
				result = super.onTouchEvent(event);
			}
		}
		return result;
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View root = inflater.inflate(R.layout.live_player, null);
		addView(root);

		videoView = (PLVideoTextureView) findViewById(R.id.mPLVideoTextureView);

		volumeLayout = findViewById(R.id.mLayoutVolume);
		volumeProgress = (ProgressBar) findViewById(R.id.mVolumeProgress);

		brightnessLayout = findViewById(R.id.mLayoutBrightness);
		brightnessProgress = (ProgressBar) findViewById(R.id.mBrightnessProgress);

		activity = (Activity) getContext();
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		//最大音量值
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		videoView.setDisplayOrientation(0);//左右旋转0, 90, 180, 270
		videoView.setMirror(false);
		gestureDetector = new GestureDetectorCompat(getContext(), new LiveGestureListener());
	}

	/**
	 * 改变触摸模式
	 */
	private boolean claimTouchMode(int touchMode) {
		// Fails if the other mode is already held; claiming the mode already held succeeds.
		boolean result = true;
		for (int index = 0; index < touchModes.length; index++) {
			if (index != touchMode && touchModes[index]) {
				result = false;
				break;
			}
		}
		if (result) touchModes[touchMode] = true;
		return result;
	}

	/**
	 * 调节音量大小
	 */
	private void adjustVolume(float startY, float endY) {
		// The first scroll of a drag only shows the overlay and records the starting volume;
		// changes begin with the next event.
		if (volumeLayout.getVisibility() == GONE) {
			volumeLayout.setVisibility(VISIBLE);
			startVolume = clampVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			setVolumeViewProgress(startVolume);
		} else {
			// Dragging up lowers y, so the sign is flipped to raise volume: max 15, height 900,
			// 120 px up gives 120 / 900 * 15 = 2 steps; the cast truncates toward zero.
			int delta = (int) (-1.0f * (endY - startY) / viewHeight * maxVolume);
			if (delta != lastVolumeDelta) {
				lastVolumeDelta = delta;
				int mVolume = clampVolume(startVolume + lastVolumeDelta);
				// FLAG_PLAY_SOUND plays the system feedback sound on each change.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, AudioManager.FLAG_PLAY_SOUND);
				setVolumeViewProgress(mVolume);
			}
		}
	}

	/**
	 * 音量值矫正
	 */
	private int clampVolume(int volume) {
		if (volume < 0) {
			volume = 0;
		} else if (volume > maxVolume) {
			volume = maxVolume;
		}
		return volume;
	}

	/**
	 * 调整音量值进度
	 */
	private void setVolumeViewProgress(int mVolume) {
		// Converts to a percentage: 7 of 15 gives 46.
		int volumeProgress = (int) (mVolume * 1.0f / maxVolume * 100);
		this.volumeProgress.setProgress(volumeProgress);
		// The muted background is shown only at 0%.
		volumeLayout.setBackgroundResource(volumeProgress > 0 ? R.drawable.live_bg_voice : R.drawable.live_bg_no_voice);
	}

	/**
	 * 调节亮度
	 */
	private void adjustBrightness(float startY, float endY) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The first scroll of a drag only shows the overlay and picks the start level.
		if (brightnessLayout.getVisibility() == GONE) {
			brightnessLayout.setVisibility(VISIBLE);
			// startBrightness is 0 only until it is first set. At that point the system setting is
			// read, with automatic mode treated as mid-level, 128/255. Later gestures start from
			// the window's own value once one is set.
			if (startBrightness == 0) {
				int mode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					startBrightness = 128.0f / 255.0f;
				} else {
					startBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255.0f;
				}
			} else if (lp.screenBrightness >= 0) {
				// A negative window value means no override is set, so the previous
				// startBrightness is kept.
				startBrightness = clampBrightness(lp.screenBrightness);
			}
			setBrightnessViewProgress(startBrightness);
		} else {
			// Example: height 900 and a 450 px upward drag give +0.5, so a start of 0.5 reaches
			// 1.0.
			float deltaV = -1.0f * (endY - startY) / viewHeight * maxBrightness;
			if (deltaV != lastBrightnessDelta) {
				lastBrightnessDelta = deltaV;
				float mBrightness = clampBrightness(startBrightness + lastBrightnessDelta);
				// Changes only this activity window's brightness, not the system setting.
				lp.screenBrightness = mBrightness;
				activity.getWindow().setAttributes(lp);
				setBrightnessViewProgress(mBrightness);
			}
		}
	}

	/**
	 * 亮度矫正
	 */
	private static float clampBrightness(float brightness) {
		if (brightness < 0) {
			brightness = 0;
		} else if (brightness > maxBrightness) {
			brightness = maxBrightness;
		}
		return brightness;
	}

	/**
	 * 亮度调整UI
	 */
	private void setBrightnessViewProgress(float mBrightness) {
		// Maps the 0 to 1 brightness onto a 0 to 100 progress bar.
		brightnessProgress.setProgress((int) (mBrightness * 100));
	}

	/**
	 * 设置直播参数
	 */
	public static AVOptions createAVOptions() {
		// Static, with no tie to any instance; callers apply the returned options to a player
		// themselves.
		AVOptions options = new AVOptions();

		// the unit of timeout is ms
		options.setInteger("timeout", 10 * 1000);
		options.setInteger("get-av-frame-timeout", 10 * 1000);

		// Some optimization with buffering mechanism when be set to 1
		options.setInteger("live-streaming", 1);
		options.setInteger("delay-optimization", 1);

		//最小缓存时间
		options.setInteger("cache-buffer-duration", 2000);

		// decoder mode
		options.setInteger("mediacodec", 2);

		// whether start play automatically after prepared
		options.setInteger("start-on-prepared", 1);

		// Probe size of 128 KiB.
		options.setInteger("probesize", 128 * 1024);
		return options;
	}

	//---------- 各种监听设置

	/**
	 * 播放器点击回调
	 */
	public void setLiveCallback(LiveCallback liveCallback) {
		this.liveCallback = liveCallback;
	}

	/**
	 * 状态信息回调
	 */
	public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
		// These setters pass the listener straight to the video view created in init.
		videoView.setOnInfoListener(listener);
	}

	public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
		videoView.setOnErrorListener(listener);
	}

	public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
		videoView.setOnBufferingUpdateListener(listener);
	}

	/**
	 * 监听手势
	 */
	private final class LiveGestureListener extends GestureDetector.SimpleOnGestureListener {
		// 必须重写此方法, 实现SimpleOnGestureListener接口要求return true
		@Override
		public final boolean onDown(MotionEvent e) {
			// Makes the detector report ACTION_DOWN as handled so the rest of the gesture is
			// delivered here.
			return true;
		}

		@Override
		public final boolean onSingleTapConfirmed(MotionEvent e) {
			// Unlike onSingleTapUp, this waits until a double tap is ruled out.
			if (LivePlayer.this.liveCallback != null) liveCallback.onSingleTap();
			return false;
		}

		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Without a callback, or when it refuses, no mode is claimed and the drag changes
			// nothing.
			if (LivePlayer.this.liveCallback == null || !liveCallback.canScroll()) return false;
			// Once a mode is held, the drag keeps adjusting it even if it turns sideways or
			// crosses to the other side.
			if (touchModes[TOUCH_VOLUME]) {
				adjustVolume(e1.getY(), e2.getY());
			} else if (touchModes[TOUCH_BRIGHTNESS]) {
				adjustBrightness(e1.getY(), e2.getY());
			} else if (Math.abs(distanceX) < Math.abs(distanceY)) {
				// e1 is the down event, so the side is fixed by where the finger first touched.
				if (e1.getX() > viewWidth / 2.0f) {
					if (claimTouchMode(TOUCH_VOLUME)) adjustVolume(e1.getY(), e2.getY());
				} else {
					if (claimTouchMode(TOUCH_BRIGHTNESS)) adjustBrightness(e1.getY(), e2.getY());
				}
			}
			return false;
		}
	}
}
