/*
 * Play and pause toggle for the audio resource in PassFragment. The first press also schedules
 * auto play. Each press switches the fragment's playing state, drives the shared AudioPlayer and
 * study timer, and saves a behavior record.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

final class VoicePlayClickListener implements View.OnClickListener {
    final PassFragment fragment;

    VoicePlayClickListener(PassFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        // The first press schedules auto play: 15000 ms when the audio length is 0 or less,
        // otherwise half the length, treated as seconds. Integer division drops odd seconds: a
        // length of 91 gives 91 / 2 = 45, so 45000 ms.
        if (!fragment.autoPlayScheduled) {
            if (fragment.course.getAudioTime() <= 0) {
                fragment.scheduleAutoPlay(PassFragment.DEFAULT_TRIAL_LIMIT);
            } else {
                // specified delay
                fragment.scheduleAutoPlay(fragment.course.getAudioTime() / 2 * 1000);
            }
        }
        // play or pause
        if (fragment.playing) {
            // firstPlay is cleared here too, so a press after pausing resumes with play() instead
            // of loading the file again.
            fragment.playing = false;
            fragment.firstPlay = false;
            fragment.voicePlayButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
            fragment.audioPlayer.pause();
            // stop count
            fragment.studyRecorder.cancel();
            DbUtils2.saveBehavior(new Behavior("", ""));
        } else {
            // playing is set before the player call, so onDestroy releases the player even when
            // the load is still in progress.
            fragment.playing = true;
            fragment.voicePlayButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
            // start playback
            if (fragment.firstPlay) {
                // The first play loads resUrl; later plays resume the loaded audio.
                fragment.firstPlay = false;
                fragment.audioPlayer.load(fragment.resUrl);
                DbUtils2.saveBehavior(new Behavior("", ""));
            } else {
                fragment.audioPlayer.play();
                DbUtils2.saveBehavior(new Behavior("", ""));
            }
            // start count
            fragment.studyRecorder.report();
            // The timer reports first and then restarts, so time counted before the last pause is
            // reported before the count starts again.
            fragment.studyRecorder.restart();
        }
    }
}
