/*
 * Plays one video full-screen in landscape from a URL passed in the launching Intent. It offers
 * tap-to-toggle controls, a seek bar counted in seconds, and swipe gestures for brightness, volume
 * and seeking. onCreate reads the start position, play state, watch time and two flags from the
 * Intent, sets up listeners and starts loading. The prepared callback then sets the duration,
 * seeks, may show a resume hint, and either plays or stays paused. While playing, play() runs a
 * one-second Timer that posts to messageHandler on the main thread, which moves the bar, hides
 * idle controls and adds to the watch time. Back presses, the back buttons, completion and
 * onDestroy all go through finishWithResult, which stops playback and hands the same extras back
 * to the caller.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own clicks in onClick. playState is 1, 2 (playing) or 3 (paused), and play() and
 * pause() switch it between 2 and 3.
 */
public class VideoActivity extends Activity implements OnClickListener
{
	LinearLayout		volumeLayout;
	ImageView			volumeIcon;
	ProgressBar			volumeBar;
	LinearLayout		brightnessLayout;
	private ProgressBar	brightnessBar;
	LinearLayout		speedLayout;
	ImageView			speedIcon;
	
	/**
	 * Overlay labels used during swipe seeking: the target time and the total length.
	 */
	TextView			timeToView;
	TextView			timeAllView;
	
	LinearLayout		historyHintLayout;
	private TextView	goHistoryView;
	
	private CircleProgressBar		progressBar;
	private Uri			videoUri;
	private RelativeLayout videoLayout;
	VideoView			videoView;
	ImageView			backButton;
	LinearLayout		loadingLayout;
	LinearLayout		controlLayout;
	private ImageView	playButton;
	TextView			timeStartView;
	/**
	 * Bar units are whole seconds of video, so every millisecond value is divided by 1000 before
	 * it is set.
	 */
	SeekBarExt			seekBar;
	TextView			timeEndView;
	private ImageView	backIcon;
	private ImageView	previewImage;
	private ImageView	playIcon;
	
	/**
	 * Acquired in play() and released in pause(), onPause and finishWithResult. It is not
	 * reference counted, so one release frees it however many times play() acquired it.
	 */
	private PowerManager.WakeLock	wakeLock;
	private PowerManager			powerManager;
	
	/**
	 * Last read music-stream volume, in the stream's own steps from 0 to maxVolume.
	 */
	int					volume;
	/**
	 * Brightness on a 1 to 255 scale; setBrightness clamps it and applies it to this window only.
	 */
	int					brightness;
	
	AudioManager		audioManager;
	
	private int			maxVolume;
	int					screenHeight;
	int					screenWidth;
	
	AlphaAnimation		fadeInAnimation;
	AlphaAnimation		fadeOutAnimation;
	
	int					touchMode	= 0;							//0:null, 1:brightness, 2:volume, 3:progress
	
	/**
	 * Time of the last interaction in ms; messageHandler hides the controls 6 s after it. onCreate
	 * sets it to the current time before any tick can read it.
	 */
	long				lastTouchTime	= Long.MAX_VALUE;
	
	/** 在拖动滑动条则为1，拖动结束则为0，不同状态回传给messageHandler */
	int					seekState	= 0;							
	/**
	 * Source URL from the Intent, also used as the key for the saved resume position.
	 */
	String				videoUrl;
	/**
	 * Position in ms. It starts as the Intent's start position and is updated by swipe seeks,
	 * onPause and finishWithResult.
	 */
	int					videoProgress;
	/**
	 * The Intent default is 3, so the video opens paused unless 2 is passed; onPrepared plays only
	 * for 2.
	 */
	int					playState;
	/**
	 * Video length in ms, 0 until the prepared callback sets it.
	 */
	int					duration;
	
	/**
	 * Replaced on each play() and cancelled on pause, onPause and finishWithResult.
	 */
	private Timer		timer;
	
	int					scrollDirection	= 0;							//1 fast forward , -1 rewind
	
	/**
	 * Previous touch point. It is moved forward after every handled step, so each move is measured
	 * from the last handled point, not from the first touch.
	 */
	float				lastX					= 0;
	float				currentX				= 0;
	float				lastY					= 0;
	float				currentY				= 0;
	
	/**
	 * Milliseconds counted while playing, one second per tick, passed in and back out through the
	 * Intent.
	 */
	private int			watchTime 				= 0;
	/**
	 * Turns true once watchTime reaches half the duration; nothing here sets it back to false.
	 */
	private boolean		sendWatchState 			= false;
	
	/**
	 * Saved resume position in ms, set when the hint is shown and used by the go-to-history click.
	 */
	int historyPosition = 0;
	/**
	 * True once the resume hint has been handled or was not needed. It guards the position save in
	 * onDestroy and is returned as hintState.
	 */
	boolean hintShown = false;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The full-screen flag and the landscape lock are applied before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.act_my_video);
		
		videoUrl = getIntent().getStringExtra("videoUrl");
		videoProgress = getIntent().getIntExtra("videoProgress", 0);
		// The key is playStat, matching the key finishWithResult writes back.
		playState = getIntent().getIntExtra("playStat", 3);
		watchTime = getIntent().getIntExtra("watchTime", 0);
		sendWatchState = getIntent().getBooleanExtra("sendWatchState", false);
		hintShown  = getIntent().getBooleanExtra("hintState", false);
		
		lastTouchTime = System.currentTimeMillis();
		screenHeight = AppUtils.getScreenHeight(this);
		screenWidth = AppUtils.getScreenWidth(this);
		
		audioManager = (AudioManager) VideoActivity.this.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// System brightness, with 255 as the fallback when the setting is absent.
		brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "VIDEO");
		wakeLock.setReferenceCounted(false);
		
		// 250 ms fades shared by the three gesture overlays. Fill-after is off, so the visibility
		// set right after each start decides what stays on screen.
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
		
		videoLayout = (RelativeLayout) findViewById(R.id.ll_video);
		videoView = (VideoView) this.findViewById(R.id.videoView);
		backButton = (ImageView) findViewById(R.id.back);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		controlLayout = (LinearLayout) findViewById(R.id.ll_k);
		playButton = (ImageView) findViewById(R.id.play);
		timeStartView = (TextView) findViewById(R.id.tv_time_start);
		timeEndView = (TextView) findViewById(R.id.tv_time_end);
		seekBar = (SeekBarExt) findViewById(R.id.seekBar);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		previewImage = (ImageView) findViewById(R.id.iv_preview);
		playIcon = (ImageView) findViewById(R.id.iv_video_play);
		
		volumeLayout = (LinearLayout) findViewById(R.id.ll_volume);
		volumeIcon = (ImageView) findViewById(R.id.iv_volume);
		volumeBar = (ProgressBar) findViewById(R.id.bar_volume);
		// The volume bar uses the stream's step range, so a volume value can be set on it
		// directly.
		volumeBar.setMax(maxVolume);
		
		brightnessLayout = (LinearLayout) findViewById(R.id.ll_brightness);
		brightnessBar = (ProgressBar) findViewById(R.id.bar_brightness);
		// 0 to 255 matches the scale setBrightness uses.
		brightnessBar.setMax(255);
		
		speedLayout = (LinearLayout) findViewById(R.id.ll_speed);
		speedIcon = (ImageView) findViewById(R.id.iv_speed_state);
		
		volumeBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		brightnessBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		timeToView = (TextView) findViewById(R.id.tv_time_to);
		timeAllView = (TextView) findViewById(R.id.tv_time_all);
		historyHintLayout = (LinearLayout) findViewById(R.id.ll_history_hint);
		goHistoryView = (TextView)findViewById(R.id.tv_go_history);
		progressBar = (CircleProgressBar)findViewById(R.id.progressWithoutBg);
		progressBar.setColorSchemeColors(ThemeUtils.getThemeColor());
		
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		playIcon.setOnClickListener(this);
		goHistoryView.setOnClickListener(this);
		
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		// With automatic brightness on and a level under 150, the window is raised to 150, about
		// 59% (150/255). A missing mode setting counts as not automatic.
		boolean autoBright = false;
		try
		{
			autoBright = (Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		}
		catch (SettingNotFoundException e)
		{
			e.printStackTrace();
		}
		if (autoBright && brightness < 150)
		{
			brightness = 150;
			this.setBrightness(brightness);
		}
		
		// A horizontal move over 50 px seeks in 3 s steps. A vertical move changes brightness on
		// the left half of the screen and volume on the right half. touchMode is fixed by the
		// first qualifying move and kept until ACTION_UP, so one gesture drives one control.
		videoLayout.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent ev)
			{
				switch (ev.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						lastX = ev.getX();
						lastY = ev.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						currentX = ev.getX();
						currentY = ev.getY();
						lastTouchTime = System.currentTimeMillis();
						// Horizontal only when the x change dominates and exceeds 50 px since the
						// last handled point.
						if (Math.abs(lastX - currentX) > Math.abs(lastY - currentY)
								&& Math.abs(lastX - currentX) > 50)
						{
							/* fast forward/rewind */
							if (touchMode == 0)
							{
								controlLayout.setVisibility(View.VISIBLE);
								backButton.setVisibility(View.VISIBLE);
								touchMode = 3;
							}
							// Moving right means forward.
							if (currentX > lastX)
							{
								scrollDirection = 1;
							}
							else
							{
								scrollDirection = -1;
							}
							lastX = currentX;
							lastY = currentY;
							// Only mode 3 goes on from here; a gesture already in mode 1 or 2
							// ignores sideways moves.
							if (touchMode != 3)
							{
								break;
							}
							// The guard above lets only case 3 run in this switch.
							switch (touchMode)
							{
								case 1:
									if (brightnessLayout.getVisibility() == View.GONE)
									{
										brightnessLayout.startAnimation(fadeInAnimation);
										brightnessLayout.setVisibility(View.VISIBLE);
									}
									if (scrollDirection == 1)
									{
										brightness += 3;
										setBrightness(brightness);
									}
									else if (scrollDirection == -1)
									{
										brightness -= 3;
										setBrightness(brightness);
									}
									break;
								case 2:
									if (volumeLayout.getVisibility() == View.GONE)
									{
										volumeLayout.startAnimation(fadeInAnimation);
										volumeLayout.setVisibility(View.VISIBLE);
									}
									if (scrollDirection == 1)
									{
										VideoActivity.this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
									}
									else if (scrollDirection == -1)
									{
										VideoActivity.this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
									}
									volume = VideoActivity.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
									volumeBar.setProgress(volume);
									if (volume == 0)
									{
										volumeIcon.setImageResource(R.drawable.bg_video_player_volumemute);
									}
									else
									{
										volumeIcon.setImageResource(R.drawable.bg_video_player_volume);
									}
									break;
								case 3:
									if (speedLayout.getVisibility() == View.GONE)
									{
										speedLayout.startAnimation(fadeInAnimation);
										speedLayout.setVisibility(View.VISIBLE);
									}
									if (scrollDirection == 1)
									{
										speedIcon.setImageResource(R.drawable.bg_video_player_fast_forward);
										// Each step seeks 3 s from the player's current position,
										// clamped at the end. With duration 120000 and position
										// 118000, 121000 is past the end, so the seek goes to
										// 120000 and the bar to 120.
										if (videoView.getCurrentPosition() + 3000 <= duration)
										{
											videoProgress = videoView.getCurrentPosition() + 3000;
											videoView.seekTo(videoProgress);
											timeToView.setText(TimeFormatter.formatTime(videoProgress));
											seekBar.setProgress(videoProgress / 1000);
										}
										else
										{
											videoView.seekTo(duration);
											timeToView.setText(TimeFormatter.formatTime(duration));
											seekBar.setProgress(duration / 1000);
										}
									}
									else if (scrollDirection == -1)
									{
										speedIcon.setImageResource(R.drawable.bg_video_player_rewind);
										// Rewind clamps at 0 the same way, e.g. position 2000
										// seeks to 0 rather than -1000.
										if (videoView.getCurrentPosition() - 3000 >= 0)
										{
											videoProgress = videoView.getCurrentPosition() - 3000;
											videoView.seekTo(videoProgress);
											timeToView.setText(TimeFormatter.formatTime(videoProgress));
											seekBar.setProgress(videoProgress / 1000);
										}
										else
										{
											videoView.seekTo(0);
											timeToView.setText(TimeFormatter.formatTime(0));
											seekBar.setProgress(0);
										}
									}
									break;
							}
						}
						else if (Math.abs(lastX - currentX) < Math.abs(lastY - currentY)
								&& Math.abs(lastY - currentY) > (touchMode == 2 ? 3 : (screenHeight / 255)))
						{
							// Reached when the y change dominates and exceeds 3 px in volume mode,
							// or screenHeight/255 otherwise (1080/255 = 4 px). The first such move
							// picks brightness for a touch that started on the left half and
							// volume for the right half.
							if (touchMode == 0)
							{
								controlLayout.setVisibility(View.VISIBLE);
								backButton.setVisibility(View.VISIBLE);
								if (lastX < screenWidth / 2)
								{
									touchMode = 1;
								}
								else
								{
									touchMode = 2;
								}
							}
							// Moving up (y getting smaller) raises brightness or volume.
							if (lastY > currentY)
							{
								scrollDirection = 1;
							}
							else
							{
								scrollDirection = -1;
							}
							lastX = currentX;
							lastY = currentY;
							// Only modes 1 and 2 go on; a gesture already seeking ignores vertical
							// moves.
							if (touchMode != 1 && touchMode != 2)
							{
								break;
							}
							switch (touchMode)
							{
								case 1:
									if (brightnessLayout.getVisibility() == View.GONE)
									{
										brightnessLayout.startAnimation(fadeInAnimation);
										brightnessLayout.setVisibility(View.VISIBLE);
									}
									if (scrollDirection == 1)
									{
										// Each step changes brightness by 3 of 255. setBrightness
										// clamps the value to 1 to 255 and writes the clamped
										// value back into the field.
										brightness += 3;
										setBrightness(brightness);
									}
									else if (scrollDirection == -1)
									{
										brightness -= 3;
										setBrightness(brightness);
									}
									break;
								case 2:
									if (volumeLayout.getVisibility() == View.GONE)
									{
										volumeLayout.startAnimation(fadeInAnimation);
										volumeLayout.setVisibility(View.VISIBLE);
									}
									if (scrollDirection == 1)
									{
										// One system volume step per handled move, with flags 0 so
										// the system volume UI stays hidden. The bar and icon then
										// follow the real stream level, and level 0 shows the mute
										// icon.
										VideoActivity.this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
									}
									else if (scrollDirection == -1)
									{
										VideoActivity.this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
									}
									volume = VideoActivity.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
									volumeBar.setProgress(volume);
									if (volume == 0)
									{
										volumeIcon.setImageResource(R.drawable.bg_video_player_volumemute);
									}
									else
									{
										volumeIcon.setImageResource(R.drawable.bg_video_player_volume);
									}
									break;
								case 3:
									if (speedLayout.getVisibility() == View.GONE)
									{
										speedLayout.startAnimation(fadeInAnimation);
										speedLayout.setVisibility(View.VISIBLE);
									}
									if (scrollDirection == 1)
									{
										speedIcon.setImageResource(R.drawable.bg_video_player_fast_forward);
										if (videoView.getCurrentPosition() + 3000 <= duration)
										{
											videoProgress = videoView.getCurrentPosition() + 3000;
											videoView.seekTo(videoProgress);
											timeToView.setText(TimeFormatter.formatTime(videoProgress));
											seekBar.setProgress(videoProgress / 1000);
										}
										else
										{
											videoView.seekTo(duration);
											timeToView.setText(TimeFormatter.formatTime(duration));
											seekBar.setProgress(duration / 1000);
										}
									}
									else if (scrollDirection == -1)
									{
										speedIcon.setImageResource(R.drawable.bg_video_player_rewind);
										if (videoView.getCurrentPosition() - 3000 >= 0)
										{
											videoProgress = videoView.getCurrentPosition() - 3000;
											videoView.seekTo(videoProgress);
											timeToView.setText(TimeFormatter.formatTime(videoProgress));
											seekBar.setProgress(videoProgress / 1000);
										}
										else
										{
											videoView.seekTo(0);
											timeToView.setText(TimeFormatter.formatTime(0));
											seekBar.setProgress(0);
										}
									}
									break;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						// A touch that never became a gesture is a tap and toggles the controls.
						if (touchMode == 0)
						{
							if (controlLayout.getVisibility() == View.GONE)
							{
								controlLayout.setVisibility(View.VISIBLE);
								backButton.setVisibility(View.VISIBLE);
							}
							else
							{
								controlLayout.setVisibility(View.GONE);
								backButton.setVisibility(View.GONE);
							}
						}
						// Any overlay shown during the gesture fades out on release.
						if (brightnessLayout.getVisibility() == View.VISIBLE)
						{
							brightnessLayout.startAnimation(fadeOutAnimation);
							brightnessLayout.setVisibility(View.GONE);
						}
						if (volumeLayout.getVisibility() == View.VISIBLE)
						{
							volumeLayout.startAnimation(fadeOutAnimation);
							volumeLayout.setVisibility(View.GONE);
						}
						if (speedLayout.getVisibility() == View.VISIBLE)
						{
							speedLayout.startAnimation(fadeOutAnimation);
							speedLayout.setVisibility(View.GONE);
						}
						// Reset so the next gesture picks its mode from scratch.
						touchMode = 0;
						scrollDirection = 0;
						lastX = 0;
						currentX = 0;
						lastY = 0;
						currentY = 0;
						break;
				}
				// Returning false leaves the event to the layout's own handling, so a tap also
				// reaches onClick, which refreshes lastTouchTime.
				return false;
			}
		});
		
		// Rewinds and pauses, shows the controls, then returns to the caller. pause() sets
		// playState to 3 only if it was 2.
		videoView.setOnCompletionListener(new OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				videoView.seekTo(0);
				pause();
				lastTouchTime = System.currentTimeMillis();
				controlLayout.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				finishWithResult();
			}
		});
		
		//监听视频缓冲回调
		if(Build.VERSION.SDK_INT>=17)
		{
			// Buffering callbacks need API 17 or later. Loading is shown when buffering starts and
			// hidden when it ends, but only once the player is playing or playState is 3.
			videoView.setOnInfoListener(new MediaPlayer.OnInfoListener()
			{
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra)
				{
					switch (what)
					{
						case MediaPlayer.MEDIA_INFO_BUFFERING_START:
							loadingLayout.setVisibility(View.VISIBLE);
							break;
						case MediaPlayer.MEDIA_INFO_BUFFERING_END:
							if(mp.isPlaying() || playState == 3)
								loadingLayout.setVisibility(View.GONE);
							break;
					}
					return true;
				}
			});
		}
		
		// Only hides loading. When a URL is present the listener below replaces it, since the view
		// keeps a single prepared listener.
		videoView.setOnPreparedListener(new OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer arg0)
			{
				loadingLayout.setVisibility(View.GONE);
			}
		});
		
		// The last thumb value is kept and applied as a ms seek only when the drag ends. Meanwhile
		// seekState 1 stops the timer ticks from moving the bar under the user's finger.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			int progress = 0;
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				this.progress = progress;
				// The label follows the thumb, e.g. progress 75 is formatted as 75000 ms.
				timeStartView.setText(TimeFormatter.formatTime(progress * 1000));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				seekState = 1;
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				videoView.seekTo(progress * 1000);
				lastTouchTime = System.currentTimeMillis();
				seekState = 0;
			}
		});
		
		// With no URL nothing loads and only a toast is shown.
		if (!AppUtils.isNullOrEmpty(videoUrl))
		{
			videoUri = Uri.parse(videoUrl);
			loadingLayout.setVisibility(View.VISIBLE);
			videoView.setOnPreparedListener(new OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					loadingLayout.setVisibility(View.GONE);
					// Duration and bar range come from the prepared player: 125000 ms gives a bar
					// max of 125.
					duration = videoView.getDuration();
					seekBar.setMax(duration / 1000);
					seekBar.setProgress(videoProgress / 1000);
					timeEndView.setText(TimeFormatter.formatTime(duration));
					timeAllView.setText(TimeFormatter.formatTime(duration));
					videoView.seekTo(videoProgress);
					// The hint is considered only when the Intent's hintState is false.
					if(!hintShown)
					{
						int urlPosition = TimeFormatter.getHistoryPosition(videoUrl);
						// The resume hint appears only for a saved position past 15 s. It hides
						// after 10 s, and hintShown then lets onDestroy save the position; with no
						// hint to show, onDestroy may save it from the start.
						if(urlPosition > 15000)
						{
							historyPosition = urlPosition;
							historyHintLayout.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									historyHintLayout.setVisibility(View.GONE);
									hintShown = true;
								}
							}, 10000);
						}
						else
						{
							hintShown = true;
						}
					}
					
					// Plays only when the caller passed 2. playState goes to 1 first because
					// play() accepts only 1 or 3. Otherwise start followed by pause leaves the
					// player paused at the seeked position.
					if (playState == 2)
					{
						playState = 1;
						play();
					}
					else
					{
						videoView.start();
						videoView.pause();
					}
					// After any seek finishes, playback restarts if the state is playing.
					mp.setOnSeekCompleteListener(new OnSeekCompleteListener()
					{
						@Override
						public void onSeekComplete(MediaPlayer mp)
						{
							if (playState == 2)
							{
								videoView.start();
							}
						}
					});
					mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener()
					{
						@Override
						public void onBufferingUpdate(MediaPlayer arg0, int percent)
						{
							if(duration > 0)
							{
								// The buffered percent is turned into seconds for the secondary
								// bar: 40% of 125000 ms is 40*125000/100000 = 50.
								int currentProgress = percent * duration/100000;
								seekBar.setSecondaryProgress(currentProgress);
							}
						}
					});
				}
			});
			// Set after all listeners so the prepared callback above is in place before loading
			// starts.
			videoView.setVideoURI(videoUri);
		}
		else
		{
			Toast.makeText(this, "视频源为空", Toast.LENGTH_LONG).show();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view)
	{
		// Any click counts as interaction and delays auto-hiding; clicks on the video layout
		// itself end here.
		lastTouchTime = System.currentTimeMillis();
		
		switch (view.getId())
		{
			case R.id.iv_video_play:
			case R.id.play:
				// Switches between playing (2) and paused (3); state 1 matches neither branch.
				if (playState == 2)
				{
					pause();
				}
				else if (playState == 3)
				{
					play();
				}
				break;
			case R.id.back:
			case R.id.iv_back:
				finishWithResult();
				break;
			case R.id.tv_go_history:
				// Jumping to the saved position also marks the hint handled, so onDestroy saves
				// the position again.
				hintShown = true;
				videoView.seekTo(historyPosition);
				seekBar.setProgress(historyPosition/1000);
				historyHintLayout.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * Accepted from state 1 or 3. It hides the big play icon, starts playback, holds the wake lock
	 * and starts a fresh one-second Timer from time 0. The old Timer is cancelled first so only
	 * one feeds messageHandler. The task runs on the Timer thread and only sends seekState, so all
	 * view work happens in the handler on the main thread.
	 */
	public void play()
	{
		if (playState == 1 || playState == 3)
		{
			playIcon.setVisibility(View.GONE);
			playState = 2;
			videoView.start();
			wakeLock.acquire();
			playButton.setImageResource(R.drawable.course_icon_pause);
			if (timer != null)
			{
				timer.cancel();
			}
			timer = new Timer();
			TimerTask timerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					messageHandler.sendEmptyMessage(seekState);
				}
			};
			timer.schedule(timerTask, 0, 1000);
		}
	}
	
	/**
	 * Acts only while playing. It cancels the Timer, which stops the bar updates and the
	 * watch-time count, and releases the wake lock.
	 */
	public void pause()
	{
		if (playState == 2)
		{
			playIcon.setVisibility(View.VISIBLE);
			videoView.pause();
			wakeLock.release();
			playButton.setImageResource(R.drawable.course_icon_start);
			playState = 3;
			if (timer != null)
			{
				timer.cancel();
			}
		}
	}
	
	/**
	 * Clamps to 1 to 255, stores the clamped value back in the field, and sets this window's
	 * brightness as a fraction, e.g. 150 gives 150/255, about 0.59. The system setting is not
	 * changed, and the lower bound keeps the value above 0.
	 */
	@SuppressWarnings("deprecation")
	final void setBrightness(final int brightness)
	{
		int brightnesss = brightness;
		if (brightnesss <= 1)
		{
			this.brightness = 1;
			brightnesss = 1;
		}
		if (brightnesss >= 255)
		{
			this.brightness = 255;
			brightnesss = 255;
		}
		WindowManager.LayoutParams attri = getWindow().getAttributes();
		attri.screenBrightness = Float.valueOf(brightnesss) / 255f;
		brightnessBar.setProgress(brightnesss);
		getWindow().setAttributes(attri);
	}
	
	@Override
	public void onBackPressed()
	{
		finishWithResult();
	}
	
	/**
	 * Stops the Timer and wake lock, records the current position and stops playback. It returns
	 * the position, play state, watch time and both flags under the keys onCreate reads, so the
	 * caller can reopen at the same point.
	 */
	final void finishWithResult()
	{
		if (timer != null)
		{
			timer.cancel();
		}
		if (wakeLock.isHeld())
		{
			wakeLock.release();
		}
		videoProgress = videoView.getCurrentPosition();
		videoView.stopPlayback();
		Intent intent = new Intent();
		intent.putExtra("videoProgress", videoProgress);
		intent.putExtra("playStat", playState);
		intent.putExtra("watchTime", watchTime);
		intent.putExtra("sendWatchState", sendWatchState);
		intent.putExtra("hintState", hintShown);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Saves the position and stops the ticks and the wake lock. playState is left as it was so
	 * onRestart can resume.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		videoProgress = videoView.getCurrentPosition();
		if (timer != null)
		{
			timer.cancel();
		}
		if (wakeLock.isHeld())
		{
			wakeLock.release();
		}
	}
	
	/**
	 * Returns to the saved position. A video that was playing is set to 1 so play() restarts it
	 * and its Timer; any other video is left paused there.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		videoView.seekTo(videoProgress);
		seekBar.setProgress(videoProgress / 1000);
		if (playState == 2)
		{
			playState = 1;
			play();
		}
		else
		{
			videoView.start();
			videoView.pause();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The position is stored per URL only after the hint has been shown or used, or when there
		// was none to show.
		if(hintShown)
		TimeFormatter.saveHistoryPosition(videoUrl, videoProgress);
		// Also stops the Timer and playback and sets the result through the shared exit path.
		finishWithResult();
	}
	
	/**
	 * Created on the main thread, so Timer messages are handled there. The message code is
	 * seekState: 0 updates the bar and hides the controls after 6 s without interaction, while 1
	 * (a drag in progress) leaves the bar to the user.
	 */
	private Handler messageHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			
			switch (msg.what)
			{
				case 0:
					if (playState == 2)
					{
						int progress = videoView.getCurrentPosition() / 1000;
						seekBar.setProgress(progress);
						
						if ((System.currentTimeMillis() - lastTouchTime) > 6000 && controlLayout.getVisibility() == View.VISIBLE)
						{
							controlLayout.setVisibility(View.GONE);
							backButton.setVisibility(View.GONE);
						}
					}
			}
			
			// Each tick while playing adds one second, even during a drag. With a duration of
			// 600000 ms, sendWatchState turns true once watchTime reaches 300000.
			if (playState == 2)
			{
				watchTime += 1000;
				if (!sendWatchState && watchTime >= (duration / 2))
					sendWatchState = true;
			}
		}
	};
}
