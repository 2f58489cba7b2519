/*
 * Exercises three media screens under Robolectric: the image viewer started from a plain activity,
 * the recording widget hosted in a bare activity with no microphone, and VideoActivity driven only
 * by intent extras. Nothing really plays in the test, so the video tests fire the VideoView's
 * prepared listener by hand through its shadow. They then check the loading view, the seek
 * position and the result intent handed back on close.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.view.video.VideoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.UserCenterTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** M2 full-screen image viewer, M3 voice recording widget without a microphone, M4 full-screen video player. */
public class MediaWidgetsTest extends UserCenterTest {

    @Test
    public void imageViewerLoadsTheImageAndATapClosesIt() {
        Activity form = Robolectric.setupActivity(Activity.class);
        SimpleImageViewerActivity.start(form, "https://portal.example/files/pic.png");
        // The viewer is launched with the intent that start() just queued on the plain activity.
        SimpleImageViewerActivity viewer = launch(SimpleImageViewerActivity.class, nextStarted());
        // Waits until the image fetch has been seen, then checks that it happened only once.
        until(() -> !requests("/files/pic.png").isEmpty());
        assertEquals(1, requests("/files/pic.png").size());
        click(viewer.findViewById(R.id.image_content));
        assertTrue(viewer.isFinishing());
    }

    /**
     * Puts a new widget in as the whole content view of a fresh activity, so its buttons can be
     * found and clicked.
     */
    private RecordingWidget widget() {
        Activity form = Robolectric.setupActivity(Activity.class);
        RecordingWidget recorder = new RecordingWidget(form);
        form.setContentView(recorder);
        return recorder;
    }

    @Test
    public void recorderShowsTheLimitAndAsksForARecordingBeforePlaying() {
        RecordingWidget recorder = widget();
        // With an empty URL and status 1, the widget shows the 30-minute limit and, as checked
        // below, has nothing to play.
        recorder.loadAudio("", 1);
        assertTrue(texts(recorder), texts(recorder).contains("录音时长不能超过30分钟"));
        click(recorder.findViewById(R.id.iv_record_end));
        assertEquals("请先录音", toast());
        // With no microphone, starting a recording shows a dialog saying the recording permission
        // may be disabled. The widget stays idle, with its start views visible and recording
        // false.
        click(recorder.findViewById(R.id.iv_record_start));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("录音权限可能被禁用"));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.tv_click_recording).getVisibility());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.iv_record_start).getVisibility());
        assertFalse(recorder.recording);
    }

    @Test
    public void audioStillTranscodingCannotBePlayed() {
        RecordingWidget recorder = widget();
        // With a URL and status 2, the label and the toast both say the audio is still being
        // transcoded and cannot be played.
        recorder.loadAudio("https://portal.example/files/voice.m4a", 2);
        assertTrue(texts(recorder).contains("音频转码中不能播放"));
        click(recorder.findViewById(R.id.iv_record_end));
        assertEquals("音频转码中不能播放", toast());
    }

    @Test
    public void videoPlaysFromTheGivenPlaceAndReportsBackOnClose() {
        // The extras give the URL, a start position of 5000 ms, play state 3 and 2000 ms already
        // watched.
        Intent open = new Intent().putExtra("videoUrl", "https://portal.example/files/v601.mp4").putExtra("videoProgress", 5000)
                .putExtra("playStat", 3).putExtra("watchTime", 2000);
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, open).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("https://portal.example/files/v601.mp4", shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_loading).getVisibility());
        // Calling the stored listener directly stands in for the player becoming ready, which must
        // hide the loading view.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, player.findViewById(R.id.ll_loading).getVisibility());

        click(player.findViewById(R.id.iv_video_play));
        assertEquals(View.GONE, player.findViewById(R.id.iv_video_play).getVisibility());
        // Closing reports back through the result intent: play state 2, and a watch time no lower
        // than the 2000 passed in.
        click(player.findViewById(R.id.back));
        assertTrue(player.isFinishing());
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(2, result.getIntExtra("playStat", 0));
        assertTrue(result.getIntExtra("watchTime", 0) >= 2000);
    }

    @Test
    public void aNewVideoLeftPartWayGoesOnFromThereNextTime() {
        String url = "https://portal.example/files/v602.mp4";
        // The first run starts at 40000 ms and is then closed and destroyed, so the position has
        // to outlive that activity.
        ActivityController<VideoActivity> first = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("videoUrl", url).putExtra("videoProgress", 40000).putExtra("playStat", 3)).setup();
        shadowOf((VideoView) first.get().findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(new MediaPlayer());
        click(first.get().findViewById(R.id.back));
        first.pause().stop().destroy();
        // The second launch passes no videoProgress, yet after its 继续观看 prompt is tapped the
        // player is expected at 40000, where the first run was left.
        VideoActivity again = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("videoUrl", url).putExtra("playStat", 3)).setup().get();
        VideoView video = again.findViewById(R.id.videoView);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        tap(again.getWindow().getDecorView(), "继续观看");
        assertEquals(40000, video.getCurrentPosition());
    }

    @Test
    public void videoWithoutASourceSaysSo() {
        // With no extras at all, the expected toast says the video source is empty.
        Robolectric.buildActivity(VideoActivity.class, new Intent()).setup();
        assertEquals("视频源为空", toast());
    }
}
