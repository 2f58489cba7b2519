/*
 * Plays one audio source through a single MediaPlayer and keeps a seek bar, two time labels and a
 * play button in step with it. load() resets the player and prepares the source asynchronously.
 * onPrepared then sets the seek bar range and the total time, and starts playback only if
 * shouldPlay is still true. A Timer ticks once a second on its own thread and sends messages to a
 * Handler, which updates the progress, the elapsed-time label and the button icon on the Handler's
 * looper. release() cancels the timer and drops the player, after which hasPlayer() returns false.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.manager_cps.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放
 *
 */
public final class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer player;
    private SeekBar seekBar;
    private TextView durationView;
    private TextView positionView;
    ImageView playButton;
    /**
     * resetUi() and release() cancel it; since a cancelled Timer cannot be rescheduled, load() and
     * play() put a new one in its place so progress updates go on for the next play.
     */
    private Timer mTimer = new Timer();
    /**
     * Position read on the previous tick. A tick whose position is greater than this shows that
     * playback is moving, and only then is the button-state message sent.
     */
    private int lastPosition;
    /** true:准备好直接播放；false:准备好只加载不播放 */
    private boolean shouldPlay=true;
    /**
     * Starts true and load() sets it false. onCompletion fills the seek bar and the elapsed time
     * only while it is false.
     */
    public boolean idle;
    private Animation rotateAnimation;

    public AudioPlayer(SeekBar progressBar, TextView durationText, TextView nowText, ImageView playButton) {
        this.seekBar = progressBar;
        this.durationView = durationText;
        this.positionView = nowText;
        this.playButton = playButton;
        idle=true;
        lastPosition = 0;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        // Ticks start at construction, before any source is loaded. progressTask sends nothing
        // until the player is actually playing.
        mTimer.schedule(progressTask, 0, 1000);

        // 初始化动画
        rotateAnimation = new RotateAnimation(0f, 360f, 1, 0.5f, 1, 0.5f);// 参数含义：起始角度、结束角度、模式、中心点X坐标、模式、中心点Y坐标
        // Pivot mode 1 above is Animation.RELATIVE_TO_SELF, so the 0.5f pivots turn the image
        // about its own centre. The spin lasts until clearAnimation() is called.
        rotateAnimation.setDuration(800);// 动画时长为800
        rotateAnimation.setInterpolator(new LinearInterpolator());// 动画匀速变化
        rotateAnimation.setRepeatCount(Animation.INFINITE);// 永远循环
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * 开始播放
     */
    public final void play() {
        try {
            // Set before start() so that, if the source is still preparing, onPrepared starts it
            // once it is ready.
            shouldPlay = true;
            player.start();
            startTicks();
            playButton.clearAnimation();
            playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_pause);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public final void pause() {
        try {
            // Cleared so that a prepare still in progress ends with the source loaded but not
            // started.
            shouldPlay = false;
            player.pause();
            playButton.clearAnimation();
            playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放播放器
     */
    public final void release() {
        try {
            shouldPlay=false;
            mTimer.cancel();
            if (player != null) {
                player.stop();
                player.release();
                // Nulled so that the tick task, the handler, seekTo and isPlaying skip the player
                // through their null checks, and hasPlayer() reports false.
                player = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载音频
     *
     * @param path
     *            音频地址（本地/网络）
     */
    public final void load(String path) {
        try {
            idle = false;
            // reset() puts the player back in its idle state, which setDataSource requires, even
            // after an earlier load or playback.
            player.reset();
            player.setDataSource(path);
            // Does not block. onPrepared runs when the source is ready and decides whether to
            // start it.
            player.prepareAsync();
            startTicks();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the current timer and schedules a fresh wrapper task on a new one. A TimerTask
     * instance can be scheduled only once, and progressTask is already tied to the first timer, so
     * the wrapper just calls progressTask every 1000 ms.
     */
    private void startTicks() {
        mTimer.cancel();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                progressTask.run();
            }
        }, 0, 1000);
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // 获得总时间
        int duration = mp.getDuration();
        seekBar.setMax(duration);
        // Rounds the duration to whole seconds before splitting it into minutes and seconds. For
        // example, 125400 ms rounds to 125 s, giving m=2, s=5 and the text /02:05.
        long m = Math.round(((double) duration) / 1000) / 60;
        long s = Math.round(((double) duration) / 1000) % 60;

        // Pads each part to two digits, and minutes of 10 or more are written as they are. For
        // example, 605000 ms becomes 605 s and shows /10:05.
        if (m < 10) {
            if (s < 10) {
                durationView.setText("/0" + m + ":" + "0" + s);
            } else {
                durationView.setText("/0" + m + ":" + "" + s);
            }
        } else {
            if (s < 10) {
                durationView.setText("/" + m + ":" + "0" + s);
            } else {
                durationView.setText("/" + m + ":" + "" + s);
            }
        }

        // shouldPlay is false if pause() or release() ran after the last play(), so in that case
        // the source is only loaded.
        if(shouldPlay){
            mp.start();
        }
    }

    /**
     * Disables the button and spins the loading icon. The handler's message 1 or onCompletion
     * later restores a play or pause icon and enables the button again.
     */
    public final void showLoading(){
        playButton.setEnabled(false);
        playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_loading);
        playButton.clearAnimation();
        playButton.startAnimation(rotateAnimation);
    }

    @Override
    public final void onCompletion(MediaPlayer arg0) {
        playButton.clearAnimation();
        playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
        playButton.setEnabled(true);

        // Runs only after a load(). It fills the bar and shows the full duration as the elapsed
        // time, in the same mm:ss form as onPrepared but without the leading slash.
        if(!idle){
            seekBar.setProgress(seekBar.getMax());
            // 获得总时间
            int duration = player.getDuration();
            // MediaPlayer.getDuration() returns -1 when no length is available, and in that case
            // the label is left as it is.
            if(duration>0){
                long m = Math.round(((double) duration) / 1000) / 60;
                long s = Math.round(((double) duration) / 1000) % 60;

                if (m < 10) {
                    if (s < 10) {
                        positionView.setText("0" + m + ":" + "0" + s);
                    } else {
                        positionView.setText("0" + m + ":" + "" + s);
                    }
                } else {
                    if (s < 10) {
                        positionView.setText(m + ":" + "0" + s);
                    } else {
                        positionView.setText(m + ":" + "" + s);
                    }
                }
            }
        }
    }

    public final void resetUi(){
        // The seek bar and position text stop updating until load() or play() starts a new timer.
        mTimer.cancel();

        // Only the views are reset to zero and 00:00; the player itself is not touched.
        seekBar.setProgress(0);
        positionView.setText("00:00");
        durationView.setText("/00:00");
    }

    /**
     * Runs on the timer thread, so it only reads the player and sends messages, and leaves every
     * view change to the handler.
     */
    TimerTask progressTask = new TimerTask() {
        @Override
        public final void run() {
            try {
                if (player != null && player.isPlaying()) {
                    int position = player.getCurrentPosition();

                    // Message 1 refreshes the play button. It is sent only when the position grew
                    // since the last tick, so a tick after a backward seek or a stall sends none.
                    if (position > lastPosition) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                    lastPosition = position;

                    // Skipped while the user holds the seek bar, so playback progress does not
                    // overwrite the drag.
                    if (player.isPlaying() && !seekBar.isPressed()) {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that constructs the AudioPlayer.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            try {
                if (msg.what == 0 && player != null) {
                    int position = player.getCurrentPosition();
                    int duration = player.getDuration();

                    if (duration > 0) {
                        seekBar.setProgress(position);
                        // Same rounding as onPrepared, applied to the current position. For
                        // example, 59600 ms rounds to 60 s and shows 01:00.
                        long m = (int) (Math.round(((double) position) / 1000) / 60);
                        long s = (int) (Math.round(((double) position) / 1000) % 60);
                        // 显示播放的时间
                        if (m < 10) {
                            if (s < 10) {
                                positionView.setText("0" + m + ":" + "0" + s);
                            } else {
                                positionView.setText("0" + m + ":" + "" + s);
                            }
                        } else {
                            if (s < 10) {
                                positionView.setText(m + ":" + "0" + s);
                            } else {
                                positionView.setText(m + ":" + "" + s);
                            }
                        }

                    }
                } else if (msg.what == 1 && player != null) {
                    // Re-enables the button after showLoading() and shows the icon that matches
                    // whether the player is playing.
                    if (!player.isPlaying()) {
                        playButton.clearAnimation();
                        playButton.setEnabled(true);
                        playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                    }else{
                        playButton.clearAnimation();
                        playButton.setEnabled(true);
                        playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_pause);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 定位播放位置
     *
     * @param msec
     */
    public final void seekTo(int msec) {
        try {
            if(player != null)
                player.seekTo(msec);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在播放
     */
    public final boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying() can throw in some player states, and the catch below turns
            // that case into false.
            return player != null && player.isPlaying();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否有播放对象
     */
    public final boolean hasPlayer() {
        return player != null;
    }
}
