/*
 * Wraps a PLVideoTextureView in a LinearLayout that adds top and bottom control bars, a seek bar,
 * and overlays for seek, volume and brightness gestures. Player callbacks for info, error,
 * completion, buffering and seek completion set shared flags such as loading, error, prepared and
 * duration, and those flags decide what taps and swipes may do. A Handler runs two delayed
 * messages: one hides the controls after 3 s, and the other refreshes the play time and seek bar
 * every second and posts itself again. Callers set videoPath and then call startPlayback. Touches
 * go through a GestureDetectorCompat. In full screen, horizontal swipes seek and vertical swipes
 * change volume or brightness, and a lock array keeps one gesture per swipe until the finger
 * lifts.
 */
package com.sylefen.saas_reconfiguration.modules.live.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;

/**
 * Registers itself as the player's listener for info, error, completion, buffering and
 * seek-complete events, and as the click listener for the back, play, full-screen and error views.
 */
public class VideoPlayer extends LinearLayout implements View.OnClickListener, PLMediaPlayer.OnErrorListener, PLMediaPlayer.OnInfoListener, PLMediaPlayer.OnCompletionListener, PLMediaPlayer.OnBufferingUpdateListener, PLMediaPlayer.OnSeekCompleteListener {

    /**
     * Used to change orientation, window flags and window brightness.
     */
    public Activity activity;
    //触摸模式，标识进行哪种手势操作
    private static int TOUCH_SEEK = 0;//偏移
    private static int TOUCH_VOLUME = 1;//音量
    private static int TOUCH_BRIGHTNESS = 2;//亮度

    //以下是手势操作辅助
    private static float MAX_BRIGHTNESS = 1;//亮度最大值
    /**
     * An entry is true while its gesture owns the current swipe. acquireGesture sets an entry, and
     * ACTION_UP in onTouchEvent clears all three.
     */
    private boolean $gestureInvalid[] = new boolean[]{false, false, false}; //3种手势锁，使同一时间只能同时进行一种手势
    /**
     * Shared scale of the seek bar and the overlay bar: positions map to 0..5000, so one step
     * equals duration/5000 ms.
     */
    private static int MAX_PROGRESS = 5000;//进度条最大值
    private GestureDetectorCompat gestureDetector;
    private AudioManager audioManager;
    /**
     * Set in onMeasure to 70% of the width and 90% of the height. These are the drag lengths that
     * cover a gesture's full range, and both stay 0 until the first measure.
     */
    private int swipeWidth, swipeHeight;
    private int maxVolume;
    /**
     * onScroll reacts only while this is true. onClick toggles it, while setIsFullScreen sets it
     * without touching orientation or layout.
     */
    private boolean fullScreen = false;//是否全屏
    /**
     * Holds the layout params from before full screen, so they can be put back when full screen is
     * left.
     */
    private LinearLayout.LayoutParams savedLayoutParams;
    /**
     * what-codes for uiHandler. cancelHide and cancelProgressUpdate remove pending messages by
     * these values.
     */
    private int MSG_HIDE_CONTROLS = 1;//隐藏控制条
    private int MSG_UPDATE_PROGRESS = 2;//更新进度
    //以下是手势操作要用的
    private long $seekBase = 0, $seekTarget, $seekDelta; //滑动跳转基准线，跳转位置，滑动距离
    private int $volumeBase, $volumeDelta; //$volumeBase 音量基准线 $volumeDelta 音量变化值
    /**
     * $brightnessBase stays 0 until the first brightness swipe sets it, and adjustBrightness uses
     * that 0 to decide whether to read the system setting.
     */
    private float $brightnessBase, $brightnessDelta; //$brightnessBase 亮度基准线 $brightnessDelta 亮度变化值
    /**
     * Set by seekByGesture from the second scroll step onward. On release, onTouchEvent uses it to
     * decide whether to commit a seek.
     */
    private boolean isSeeking = false;//是否已经开始跳转
    private VideoCallback videoCallback;//监听
    public Handler uiHandler;
    private TextView errorMessage;
    /**
     * Read in onInfo when rendering starts and reset to 0 on completion. While it is 0,
     * clampSeekPosition turns every target into 0.
     */
    private long duration = 0;//视频全时长
    /**
     * Last raw percentage reported, kept so repeated identical updates are skipped.
     */
    private int bufferPercent = 0;//缓冲进度
    /**
     * True from the first rendered frame until completion, and swipe seeking needs it.
     */
    public boolean prepared = false;//是否准备好播放
    /**
     * While true, togglePlay ignores taps and the play button stays hidden.
     */
    private boolean loading = false; //是否正在加载
    /**
     * While true, togglePlay retries instead of playing or pausing, and the play button stays
     * hidden.
     */
    private boolean error = false;//视频加载错误
    /**
     * startPlayback passes this to the view on every call, including each retry.
     */
    public String videoPath;

    //xml控件
    public PLVideoTextureView videoView;
    private View topBar;
    private ImageView backButton;
    private TextView titleView;
    private View bottomBar;
    private TextView playTimeStart;
    private SeekBar seekBar;
    private TextView playTimeEnd;
    private ImageView fullScreenButton;
    private View errorLayout;
    private ImageView playStateButton;
    private View progressLayout;
    private TextView progressTimeStart;
    private TextView progressTimeEnd;
    private ProgressBar progressBar;
    private View volumeLayout;
    private ProgressBar volumeProgress;
    private View brightnessLayout;
    private ProgressBar brightnessProgress;
    private ProgressBar loadingBar;

    /**
     * Every constructor inflates the layout and wires the listeners through initViews.
     */
    public VideoPlayer(Context context) {
        super(context);
        initViews();
    }

    public VideoPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument super constructor exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come from the measure specs before super.onMeasure runs. For example, a 1920 px
        // wide spec gives swipeWidth 1344.
        swipeHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) * 0.9F);
        swipeWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.7F);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector consumes DOWN and this view keeps getting the rest
        // of the gesture. An UP event that no listener callback claims falls through to the code
        // below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // The finger has lifted, so release every gesture lock and hide the three overlays; the
        // next swipe can then pick a gesture afresh.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            $gestureInvalid[TOUCH_SEEK] = $gestureInvalid[TOUCH_VOLUME] = $gestureInvalid[TOUCH_BRIGHTNESS] = false;
            progressLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            // A seek swipe takes effect only here, on release. The icon shows paused until
            // onSeekComplete sets it back and restarts progress updates.
            if (isSeeking) {
                setPlayIconState(false);
                isSeeking = false;
                videoView.seekTo($seekTarget);
                seekBar.setProgress($positionToProgress($seekTarget));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * One listener serves all four clickable views, which it tells apart by identity.
     */
    @Override
    public void onClick(View v) {
        if (v == playStateButton) {
            togglePlay();
        } else if (v == backButton) {
            if (videoCallback != null) {
                videoCallback.onBackClick();
            }
        } else if (v == fullScreenButton) {
            // Entering full screen forces sensor landscape, sets FLAG_FULLSCREEN and fills the
            // parent, and leaving undoes each step. Both paths restart the hide timer.
            fullScreen = !fullScreen;
            scheduleHide();
            if (fullScreen) {
                // The cast needs the parent to be a LinearLayout. These params are restored on the
                // way out of full screen.
                savedLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fullScreenButton.setImageResource(R.drawable.live_icon_minimize);

            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setLayoutParams(savedLayoutParams);
                fullScreenButton.setImageResource(R.drawable.live_icon_full);
            }
        } else if (v == errorLayout) {
            retry();
        }
    }

    private void initViews() {
        // Inflated with a null parent, so the XML root's layout attributes are dropped and addView
        // gives it default params.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.video_player, null));
        videoView = findViewById(R.id.mPLVideoTextureView);
        topBar = findViewById(R.id.mLayoutTop);
        backButton = findViewById(R.id.mIvBack);
        titleView = findViewById(R.id.mTvTitle);
        bottomBar = findViewById(R.id.mLayoutBottomBar);
        playTimeStart = findViewById(R.id.mTvPlayTimeStart);
        seekBar = findViewById(R.id.mPlaySeekBar);
        playTimeEnd = findViewById(R.id.mTvPlayTimeEnd);
        fullScreenButton = findViewById(R.id.mIvFullScreen);
        errorLayout = findViewById(R.id.mLayoutError);
        errorMessage = findViewById(R.id.mTvErrorMsg);
        playStateButton = findViewById(R.id.mIvPlayState);
        progressLayout = findViewById(R.id.mLayoutProgress);
        progressTimeStart = findViewById(R.id.mTvProgressTimeStart);
        progressTimeEnd = findViewById(R.id.mTvProgressTimeEnd);
        progressBar = findViewById(R.id.mProgressProgressBar);
        volumeLayout = findViewById(R.id.mLayoutVolume);
        volumeProgress = findViewById(R.id.mVolumeProgress);
        brightnessLayout = findViewById(R.id.mLayoutBrightness);
        brightnessProgress = findViewById(R.id.mBrightnessProgress);
        loadingBar = findViewById(R.id.mPbLoading);

        // Throws ClassCastException unless the view was created with an Activity context.
        activity = (Activity) getContext();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
// 最大音量, 这里设为STREAM_MUSIC, 不同类型还有不同的最大值
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Stays disabled until the first frame renders, when onInfo enables it and the duration is
        // known.
        seekBar.setEnabled(false);
        seekBar.setMax(MAX_PROGRESS);
        progressBar.setMax(MAX_PROGRESS);
        videoView.setOnInfoListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnSeekCompleteListener(this);
        videoView.setDisplayOrientation(0);
        videoView.setMirror(false);
        // Bound to the Looper of the thread that builds the view; both delayed messages run there.
        uiHandler = new MessageHandler();
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureHandler()); //单击、双击和滑动手势
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        playStateButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
    }

    /**
     * 获得当前操作权限，同时只能有一种操作
     */
    private boolean acquireGesture(int index) {
        // Grants the index only if no other lock is held; asking again for the lock already held
        // succeeds. For example, while volume is locked, acquireGesture(TOUCH_SEEK) returns false
        // and the swipe is ignored until ACTION_UP.
        for (int i = 0; i < $gestureInvalid.length; i++) {
            if (i != index) {
                if ($gestureInvalid[i]) return false;
            }
        }
        $gestureInvalid[index] = true;
        return true;
    }


    /**
     * 播放/暂停，出错时重试
     */
    private void togglePlay() {
        // An error takes precedence and restarts playback, and taps during loading are ignored.
        // isPlay is the state being switched to, so the icon changes before start or pause.
        if (error) retry();
        else if (!loading) {
            scheduleHide();//重设定时消失
            boolean isPlay = !videoView.isPlaying();
            setPlayIconState(isPlay);
            if (isPlay) videoView.start();
            else videoView.pause();
        }
    }

    /**
     * 隐藏或显示状态栏和控制条
     */
    private void setControlsVisible(boolean b) {
        // bottomBar's visibility is the only marker of whether the controls show, so repeated
        // calls change nothing. The play button comes back only when there is neither an error nor
        // loading.
        if (b) {
            if (bottomBar.getVisibility() == GONE) {
                topBar.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
                if (!error && !loading) playStateButton.setVisibility(VISIBLE);
            }
        } else {
            if (bottomBar.getVisibility() == VISIBLE) {
                topBar.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
                playStateButton.setVisibility(GONE);
            }
        }
    }

    /**
     * 刷新加载中状态
     */
    private void setLoadingState(boolean loading) {
        // Loading hides the play button. When loading ends, the button returns only if the
        // controls are showing and there is no error.
        this.loading = loading;
        if (loading) {
            loadingBar.setVisibility(VISIBLE);
            playStateButton.setVisibility(GONE);
        } else {
            loadingBar.setVisibility(GONE);
            if (bottomBar.getVisibility() == VISIBLE && !error) playStateButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 延时3秒后隐藏控制条
     */
    private void scheduleHide() {
        // Any pending hide is removed first, so repeated calls restart the 3 s countdown instead
        // of queuing several hides.
        cancelHide();
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_HIDE_CONTROLS), 3000);
    }

    private void cancelHide() {
        uiHandler.removeMessages(MSG_HIDE_CONTROLS);
    }

    private void scheduleProgressUpdate() {
        // One step of the 1 s refresh loop. handleMessage posts the next step each time it runs,
        // so the loop goes on until cancelProgressUpdate or onCompletion removes the pending
        // message.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_UPDATE_PROGRESS), 1000);
    }

    private void cancelProgressUpdate() {
        uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * 根据手势跳转到指定位置
     */
    private void seekByGesture(float from, float to) {
        setControlsVisible(false);
        cancelHide();
        // Scaled so a drag across swipeWidth equals half the duration. For example, with
        // swipeWidth 1344 and a 600000 ms video, a 672 px drag to the right gives 672/1344*300000
        // = 150000 ms.
        long t = (long) (1F * (to - from) / swipeWidth * (duration / 2F)); //滑过整个可滑动宽度，跳转视频时长的一半
        // The first scroll step only records the base position. isSeeking is set on later steps,
        // so a single step leaves the position unchanged on release. The progress loop is
        // stopped only with isSeeking, as only a seek on release restarts it in onSeekComplete.
        if (progressLayout.getVisibility() == GONE) {
            progressLayout.setVisibility(VISIBLE);
            // The base is read once per swipe, so each later delta is measured from where the
            // swipe started rather than added up step by step.
            $seekBase = videoView.getCurrentPosition();
            showSeekProgress($seekBase, t > 0);
        } else {
            cancelProgressUpdate();
            if (!isSeeking) isSeeking = true;//跳转标志
            // The target is recomputed and redrawn only when the delta has changed.
            if (t != $seekDelta) {
                $seekDelta = t;
                $seekTarget = clampSeekPosition($seekBase + $seekDelta);
                showSeekProgress($seekTarget, $seekDelta > 0);
            }
        }
    }

    /**
     * 限制跳转位置不小于0，并在视频末尾留出5秒
     */
    private long clampSeekPosition(long seekPosition) {
        // Keeps targets in 0..duration-5000. For example, with duration 60000, a request for 58000
        // becomes 55000, and for a video of 5 s or less every target becomes 0.
        if (seekPosition < 0) seekPosition = 0;
        else if (duration - seekPosition < 5000) {
            seekPosition = duration - 5000;
            if (seekPosition <= 0) seekPosition = 0;
        }
        return seekPosition;
    }

    /***
     * 刷新跳转条的显示
     */
    private void showSeekProgress(long seekPosition, boolean forward) {
        // Updates both the bottom-bar time and the overlay so they agree while dragging, and the
        // direction picks the forward or backward background.
        String s = TimeUtils.formatDurationDisplay(seekPosition);
        playTimeStart.setText(s);
        progressTimeStart.setText(s);
        progressBar.setProgress($positionToProgress(seekPosition));
        progressLayout.setBackgroundResource(forward ? R.drawable.live_bg_forward : R.drawable.live_bg_backward);
    }

    /**
     * 调节音量
     */
    private void adjustVolume(float from, float to) {
        // The first step only shows the overlay and reads the current music volume as the base.
        // Later steps set the volume from the total drag since the swipe began.
        setControlsVisible(false);
        if (volumeLayout.getVisibility() == GONE) {
            volumeLayout.setVisibility(VISIBLE);
            $volumeBase = clampVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            setVolumeViewProgress($volumeBase);
        } else {
            // Dragging up raises the volume, and a drag of the full swipeHeight spans maxVolume.
            // For example, with maxVolume 15 and swipeHeight 900, dragging up 300 px gives
            // 300/900*15 = 5, and the cast truncates toward zero.
            int v = (int) (-1F * (to - from) / swipeHeight * maxVolume);
            if (v != $volumeDelta) {
                $volumeDelta = v;
                int volume = clampVolume($volumeBase + $volumeDelta);
                // FLAG_PLAY_SOUND asks the system to play its volume feedback sound with each
                // change.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
                setVolumeViewProgress(volume);
            }
        }
    }

    private int clampVolume(int volume) {
        if (volume < 0) volume = 0;
        else if (volume > maxVolume) volume = maxVolume;
        return volume;
    }

    private void setVolumeViewProgress(int volume) {
        // Maps the volume to 0..100 for the bar; for example, 5 of 15 gives 33. A result of 0
        // selects the muted background.
        int p = (int) (volume * 1.0F / maxVolume * 100);
        volumeProgress.setProgress(p);
        volumeLayout.setBackgroundResource(p > 0 ? R.drawable.live_bg_voice : R.drawable.live_bg_no_voice);
    }

    /**
     * 调节亮度
     */
    private void adjustBrightness(float from, float to) {
        setControlsVisible(false);
        // Edits to lp take effect only once setAttributes is called below.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (brightnessLayout.getVisibility() == GONE) {
            brightnessLayout.setVisibility(VISIBLE);
//首次读取系统亮度，自动调节模式下采取默认值128
            if ($brightnessBase == 0) {
                // When the mode setting is missing, it counts as automatic, so the base falls back
                // to 128/255, about 0.5.
                int mode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    $brightnessBase = 128 / 255.0F;
                } else {
                    $brightnessBase = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255.0F;
                }
            } else {
                //设置了亮度就读取当前亮度
                $brightnessBase = clampBrightness(lp.screenBrightness);
            }
            // On later swipes the base comes from the window's screenBrightness, which
            // clampBrightness keeps within 0..1.
            setBrightnessViewProgress($brightnessBase);
        } else {
            // Dragging up raises brightness, and the full swipeHeight spans 0..1. For example, 450
            // px up on a 900 px swipeHeight adds 0.5.
            float f = -1F * (to - from) / swipeHeight * MAX_BRIGHTNESS;
            if (f != $brightnessDelta) {
                $brightnessDelta = f;
                float brightness = clampBrightness($brightnessBase + $brightnessDelta);
                lp.screenBrightness = brightness;
                activity.getWindow().setAttributes(lp);
                setBrightnessViewProgress(brightness);
            }
        }
    }

    private static float clampBrightness(float brightness) {
        if (brightness < 0) brightness = 0;
        else if (brightness > MAX_BRIGHTNESS) brightness = MAX_BRIGHTNESS;
        return brightness;
    }

    private void setBrightnessViewProgress(float brightness) {
        // Brightness in 0..1 is shown as 0..100, truncated.
        brightnessProgress.setProgress((int) (brightness * 100));
    }

    /**
     * 根据播放状态切换按钮图标
     */
    public void setPlayIconState(boolean playing) {
        // The icon shows the action on offer: pause while playing, play while stopped.
        playStateButton.setImageResource(playing ? R.drawable.live_icon_pause : R.drawable.live_icon_play);
    }

    /**
     * 跳转位置 转 进度条位置
     */
    private int $positionToProgress(long position) {
        // For example, 150000 of 600000 gives 1250. With duration 0, a positive position divides
        // to infinity, which casts to Integer.MAX_VALUE and clamps to 5000, while 0/0 is NaN,
        // which casts to 0.
        int p = (int) (1F * position / duration * MAX_PROGRESS);
        if (p < 0) p = 0;
        else if (p > MAX_PROGRESS) p = MAX_PROGRESS;
        return p;
    }

    /**
     * 开始播放
     */
    public final void startPlayback() {
        // Builds fresh options on each call, so retry applies them again. Loading lasts until
        // onInfo reports buffering end or the first frame, or until showError clears it.
        AVOptions options = new AVOptions();
// 解码方式
        options.setInteger("mediacodec", 2);
// 连接超时时间，单位 ms
        options.setInteger("timeout", 10 * 1000);
// 获取视频流超时时间，单位 ms
        options.setInteger("get-av-frame-timeout", 10 * 1000);
// 是否开启直播优化，1 为开启，0 为关闭
        options.setInteger("live-streaming", 0);
// 是否开启 “延时优化”，1 为开启，0 为关闭
        options.setInteger("delay-optimization", 0);
// 最大缓冲区间大小，单位 ms
        options.setInteger("cache-buffer-duration", 1 * 2000);
// 自动播放，seek 完成或者 prepare 完成后自动播放
        options.setInteger("start-on-prepared", 1);
// 播放前的探测大小
        options.setInteger("probesize", 128 * 1024);
        videoView.setAVOptions(options);
        videoView.setVideoPath(videoPath);
        setLoadingState(true);
        scheduleHide();
    }

    /**
     * Adds a retry prompt under the message. The error layout is clickable and leads to retry
     * through onClick.
     */
    private void showError(String s) {
        error = true;
        errorMessage.setText(s + '\n' + "请点击重试");
        errorLayout.setVisibility(VISIBLE);
        seekBar.setEnabled(false);
        setLoadingState(false);
    }

    /**
     * error is cleared before startPlayback, so the loading state and later taps do not treat
     * playback as failed.
     */
    private void retry() {
        error = false;
        errorLayout.setVisibility(GONE);
        startPlayback();
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Only sets the flag read by onScroll and onClick; orientation, window flags and layout stay
     * as they are.
     */
    public void setIsFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {
        // Only buffering start, buffering end and first render change state; other codes pass
        // through without effect.
        switch (i) {
            case PLMediaPlayer.MEDIA_INFO_BUFFERING_START: //卡顿中
                setLoadingState(true);
                break;
            case PLMediaPlayer.MEDIA_INFO_BUFFERING_END: //卡顿结束
                setLoadingState(false);
                break;
            case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: //开始渲染
                // The first rendered frame counts as ready: seeking is enabled, the duration is
                // read and the 1 s progress loop starts.
                setPlayIconState(true);
                setLoadingState(false);
                error = false;
                prepared = true;
                seekBar.setEnabled(true);
                duration = videoView.getDuration();
                playTimeEnd.setText(TimeUtils.formatDurationDisplay(duration));
                progressTimeEnd.setText(TimeUtils.formatDurationDisplay(duration));
                scheduleProgressUpdate();
                break;
        }
        return true;
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
        // Each listed code maps to its own message and any other code shows the generic one. Every
        // branch goes through showError, which also ends loading.
        switch (i) {
            case -2:
                showError("地址无效");
                break;
            case -875574520:
                showError("播放资源不存在");
                break;
            case -111:
                showError("服务器拒绝连接");
                break;
            case -110:
                showError("连接超时");
                break;
            case -541478725:
                showError("获取播放列表失败");
                break;
            case -11:
                showError("与服务器连接断开");
                break;
            case -5:
                showError("网络异常");
                break;
            case -825242872:
                showError("获取授权失败");
                break;
            case -2001:
                showError("加载超时");
                break;
            case -2002:
                showError("读取数据超时");
                break;
            case -2003:
                showError("硬解码失败");
                break;
            default:
                showError("未知错误");
                break;
        }
        return true;
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        // Resets to an unprepared state. With prepared false, swipe seeking is blocked, the seek
        // bar is disabled and the play button shows the replay icon.
        playTimeStart.setText(TimeUtils.formatDurationDisplay(0));
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        setPlayIconState(false);
        duration = 0;
        prepared = false;
        bufferPercent = 0;
        seekBar.setEnabled(false);
        playStateButton.setImageResource(R.drawable.live_icon_repeat);//设置再播放图标
        setLoadingState(false);
        setControlsVisible(true);
        // Removing every message stops both the hide timer and the progress loop, so the controls
        // stay visible after completion.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int i) {
        // Repeated percentages are skipped. The value is clamped to 0..100 and scaled to
        // MAX_PROGRESS for both bars; for example, 40 gives 2000.
        if (bufferPercent != i) {
            bufferPercent = i;
            if (i < 0) i = 0;
            i = (int) ((i <= 100 ? i : 100) / 100.0F * MAX_PROGRESS);
            seekBar.setSecondaryProgress(i);
            progressBar.setSecondaryProgress(i);
        }
    }

    @Override
    public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
        // Runs after both gesture seeks and seek bar drags. It resumes playback, restores the
        // pause icon, restarts the progress loop stopped during the drag and starts the hide timer
        // again.
        if (!videoView.isPlaying()) videoView.start();//如果未播放话，则开始播放
        setPlayIconState(true);
        scheduleProgressUpdate();
        scheduleHide();
    }

    private final class MessageHandler extends Handler {

        @Override
        public final void handleMessage(Message message) {
            // A progress message posts the next one before reading the position, so the loop keeps
            // going.
            if (message.what == MSG_HIDE_CONTROLS) {
                setControlsVisible(false);
            } else if (message.what == MSG_UPDATE_PROGRESS) {
                scheduleProgressUpdate();
                long position = videoView.getCurrentPosition();
                playTimeStart.setText(TimeUtils.formatDurationDisplay(position));
                // duration is 0 before the first frame and after completion, so the bar is held at
                // 0 then.
                if (duration > 0) seekBar.setProgress($positionToProgress(position));
                else seekBar.setProgress(0);
            }
        }
    }

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDown(MotionEvent event) {
            //返回true表示要处理本次行动
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            // Fires only once a second tap has been ruled out, so a double tap toggles playback
            // without also toggling the controls.
            if (bottomBar.getVisibility() == VISIBLE) {
                setControlsVisible(false);
                cancelHide();
            } else {
                setControlsVisible(true);
                scheduleHide();
            }
            return false;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            togglePlay();
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent event1, MotionEvent event2, float x, float y) {
            // A held lock continues its own gesture first, so the direction test below only
            // decides the first step of a swipe.
            if (fullScreen) {
                if (!error && prepared && $gestureInvalid[TOUCH_SEEK]) { //满足跳转条件则继续跳转
                    seekByGesture(event1.getX(), event2.getX());
                } else if ($gestureInvalid[TOUCH_VOLUME]) {
                    adjustVolume(event1.getY(), event2.getY());
                } else if ($gestureInvalid[TOUCH_BRIGHTNESS]) {
                    adjustBrightness(event1.getY(), event2.getY());
                } else if (Math.abs(x) > Math.abs(y)) {
                    if (!error && prepared && acquireGesture(TOUCH_SEEK)) {
                        seekByGesture(event1.getX(), event2.getX());
                    }
                } else {
                    // swipeWidth is 70% of the view width, so the split falls at 35% of the width.
                    // Swipes that start right of it adjust volume, and those left of it adjust
                    // brightness.
                    if (event1.getX() > swipeWidth / 2f) {
                        if (acquireGesture(TOUCH_VOLUME)) {
                            adjustVolume(event1.getY(), event2.getY());
                        }
                    } else {
                        if (acquireGesture(TOUCH_BRIGHTNESS)) {
                            adjustBrightness(event1.getY(), event2.getY());
                        }
                    }
                }
            }
            return false;
        }
    }

    private final class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // While dragging, only the time label follows the thumb; the seek is sent when the
            // drag stops.
            if (fromUser) {
                long t = clampSeekPosition((long) (duration * (1F * progress / MAX_PROGRESS)));
                playTimeStart.setText(TimeUtils.formatDurationDisplay(t));
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the hide timer and the progress loop so neither moves the bar under the
            // finger; onSeekComplete restarts both.
            cancelHide();
            cancelProgressUpdate();
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // Converts the thumb back to milliseconds. For example, progress 2500 of 5000 on a
            // 600000 ms video gives 300000, which is then clamped to stay out of the last 5 s.
            long t = clampSeekPosition((long) (duration * (1F * seekBar.getProgress() / MAX_PROGRESS)));
            videoView.seekTo(t);
        }
    }
}
