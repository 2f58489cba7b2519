/*
 * Handles a question view's play button: it first informs the view's listener, then toggles that
 * view's audio player. A playing player is paused and gets the play icon. Otherwise the loading
 * icon is shown, and the player either loads audioUrl when its idle flag is set or resumes
 * playback. Clearing idle on both pause and load makes later clicks resume instead of reloading.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.view.View;

import com.sylefen.manager_cps.R;

/**
 * 音频播放按钮点击：通知监听者，并切换播放/暂停状态及图标。
 */
final class PlayClickListener implements View.OnClickListener {

    final ExamQuestionView questionView;

    PlayClickListener(final ExamQuestionView questionView) {
        this.questionView = questionView;
    }

    @Override
    public void onClick(final View view) {
        if (this.questionView.listener != null) {
            this.questionView.listener.onPlayClick(this.questionView);
        }

        // Without a player, the click only reaches the listener.
        if (this.questionView.audioPlayer != null) {

            if (this.questionView.audioPlayer.isPlaying()) {
                // 如果正在播放，则暂停
                this.questionView.audioPlayer.idle = false;
                this.questionView.playIcon.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                this.questionView.audioPlayer.pause();

            } else {
                // 如果未播放，则开始播放（或加载）
                this.questionView.playIcon.setImageResource(R.drawable.v4_pic_course_frequency_icon_loading);
                if (this.questionView.audioPlayer.idle) {
                    this.questionView.audioPlayer.idle = false;
                    this.questionView.audioPlayer.showLoading();
                    this.questionView.audioPlayer.load(this.questionView.audioUrl);
                } else {
                    this.questionView.audioPlayer.play();
                }

            }
        }
    }
}
