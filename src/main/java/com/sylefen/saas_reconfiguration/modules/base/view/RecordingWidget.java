/*
 * Records microphone audio into a file and plays back either that file or an existing audio source
 * given to loadAudio, switching the widget's images between idle, recording, recorded and playing
 * states. Background Timers post to three Handlers created with the widget, and the handlers do
 * the UI work. recordHandler tracks elapsed time and enforces maxDuration, playHandler moves the
 * progress ring and time text, and animHandler cycles the wave segments. recordDuration,
 * hasRecording and the player/recorder fields are shared across these paths. reset tears
 * everything down and deletes the file at filePath; it runs on re-record and when the view is
 * detached.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.HardwareChecker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.view.MyCircleView;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * HandlerLeak is the lint warning for Handlers declared as non-static inner classes, as the three
 * below are.
 */
@SuppressLint("HandlerLeak")
public class RecordingWidget extends LinearLayout implements OnCompletionListener, OnPreparedListener, OnClickListener {
	ImageView       startButton;
	ImageView       recordingImage;
	ImageView       endImage;
	ImageView       playImage;
	MyCircleView    progressBar;
	MediaPlayer     player;
	TextView        timeText;
	TextView        hintText;
	private TextView maxTimeText;
	Button          reRecordButton;
	Context         context;
	private LinearLayout rootView;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private LinearLayout controlLayout;

	private View segment11;
	private View segment12;
	private View segment13;
	private View segment14;
	private View segment15;
	private View segment21;
	private View segment22;
	private View segment23;
	private View segment24;
	private View segment25;

	/**
	 * Gates the record button; filePath is only filled in when this is true, so it stays null
	 * unless setFilePath is called.
	 */
	private              boolean     storageReady = false;
	private final static String      defaultFileName = "scho_record.m4a";
	private              MediaRecorder   recorder;
	private              File            storageDir;
	private              Timer           recordTimer;
	private              Timer           playTimer;
	private              Timer           animTimer;

	private String filePath;
	
	/**
	 * A non-empty value means an already existing recording is shown; the play branch uses it to
	 * pick between the preloaded player and the local file.
	 */
	String audioPath = "";
	int sourceType = 1;// 1-可播放，其他值-音频转码中
	
	/**
	 * Long.MAX_VALUE acts as "no limit set"; loadAudio replaces it, and the re-record confirmation
	 * checks for it to choose the hint text.
	 */
	long maxDuration = Long.MAX_VALUE;
	
	/**
	 * Starts at -1 so the first animation tick increments it to step 0.
	 */
	private int animStep = -1;
	boolean hasRecording = false;

	private long playPosition = 0;
	/**
	 * Milliseconds. It is the elapsed time while recording and the player's duration after
	 * onPrepared; zero for a preloaded source means it is still preparing.
	 */
	private long recordDuration = 0;
	
	public boolean recording = false;
	public boolean cleared = false;
	/**
	 * Sentinel until recording starts; recordHandler subtracts it from the current time.
	 */
	private long   startTime    = Long.MAX_VALUE;

	public RecordingWidget(Context context) {
		super(context);
		initView(context);
	}

	public RecordingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RecordingWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		// Inflated without attaching, then added as the single child at the end of initView.
		this.rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_recording_widget, this, false);
		storageReady = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (storageReady) {
			storageDir = Environment.getExternalStorageDirectory();
			filePath = StorageUtils2.getTempDir() + File.separator + defaultFileName;
		}

		maxTimeText =  (TextView) rootView.findViewById(R.id.recording_max_time);
		timeText =  (TextView) rootView.findViewById(R.id.tv_record);
		startButton =  (ImageView) rootView.findViewById(R.id.iv_record_start);
		recordingImage = (ImageView) rootView.findViewById(R.id.iv_recording);
		endImage = (ImageView) rootView.findViewById(R.id.iv_record_end);
		playImage = (ImageView) rootView.findViewById(R.id.iv_playing);
		controlLayout = (LinearLayout) rootView.findViewById(R.id.ll_control);
		progressBar = (MyCircleView) rootView.findViewById(R.id.progress_bar);
		hintText = (TextView) rootView.findViewById(R.id.tv_click_recording);
		reRecordButton = (Button) rootView.findViewById(R.id.bt_rerecording);

		startButton.setOnClickListener(this);
		recordingImage.setOnClickListener(this);
		endImage.setOnClickListener(this);
		playImage.setOnClickListener(this);
		progressBar.setOnClickListener(this);
		reRecordButton.setOnClickListener(this);


		leftLayout = (LinearLayout) rootView.findViewById(R.id.ll_left);
		rightLayout = (LinearLayout) rootView.findViewById(R.id.ll_right);
		
		segment11 = rootView.findViewById(R.id.view11);
		segment12 = rootView.findViewById(R.id.view12);
		segment13 = rootView.findViewById(R.id.view13);
		segment14 = rootView.findViewById(R.id.view14);
		segment15 = rootView.findViewById(R.id.view15);

		segment21 = rootView.findViewById(R.id.view21);
		segment22 = rootView.findViewById(R.id.view22);
		segment23 = rootView.findViewById(R.id.view23);
		segment24 = rootView.findViewById(R.id.view24);
		segment25 = rootView.findViewById(R.id.view25);

		addView(rootView);
	}
	
	/**
	 * 初始化音频录音控件，给定路径为原来录制的音频文件路径。
	 * @param audioPath
	 * @param sourceType
	 */
	public final void loadAudio(String audioPath, final int sourceType) {
		// Fixed 1,800,000 ms limit: formatDuration gives 0 hours, 30 minutes and 0 seconds, so
		// only the minutes part is shown.
		this.audioPath = audioPath;
		this.sourceType = sourceType;
		this.maxDuration = 1800000; // 半个小时
		maxTimeText.setVisibility(View.GONE);
		if(!AppUtils.isNullOrEmpty(this.audioPath)){
			hasRecording = true;
			startButton.setVisibility(View.GONE);
			endImage.setVisibility(View.VISIBLE);
			reRecordButton.setVisibility(View.VISIBLE);

			// Only type 1 is prepared; onPrepared fills recordDuration, and until then the play
			// click returns early.
			if(this.sourceType==1){
				try {
					player = new MediaPlayer();
					player.setOnCompletionListener(this);
					player.setOnPreparedListener(this);
					player.setDataSource(this.audioPath);
					timeText.setText("录音加载中...");
					player.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}else{
				timeText.setText("音频转码中不能播放");
				hintText.setVisibility(View.GONE);
			}
		}else{
			// With no existing audio, the hint shows the length limit instead of a duration.
			timeText.setText("录音时长不能超过" + formatDuration(maxDuration));
			hintText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// getDuration is in milliseconds, matching the units used by the progress ring and
		// TimeUtils.
		recordDuration = mediaPlayer.getDuration();
		timeText.setText(TimeUtils.formatMinuteSecond(recordDuration));
		hintText.setVisibility(View.GONE);
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Returns the widget to the "recorded, not playing" state and shows the full length again.
		this.playPosition = 0;
		playImage.setVisibility(View.GONE);
		endImage.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		progressBar.postInvalidate();
		timeText.setText(TimeUtils.formatMinuteSecond(recordDuration));
		if (playTimer!=null) {
			playTimer.cancel();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_recording:
			stopRecording();
			break;
		case R.id.iv_record_start:
			// The three checks run in order, and each failure breaks out before any state changes.
			if (!HardwareChecker.isMicrophoneAvailable()) {
				ConfirmDialog dialog = new ConfirmDialog(context, "录音权限可能被禁用，请在手机授权管理，或管家类软件打开本应用录音权限。", null);
				dialog.singleButton = true;
				dialog.show();
				break;
			} else if (!storageReady) {
				Toast.makeText(context, context.getString(R.string.please_insert_sd_card), Toast.LENGTH_LONG).show();
				break;
			} else {
				recorder = new MediaRecorder();
				// MediaRecorder needs the source set before the output format, and the format
				// before the encoder, then the output file, all before prepare.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setAudioChannels(1);
				recorder.setAudioSamplingRate(8000);
				recorder.setAudioEncodingBitRate(44100);
				recorder.setOutputFile(filePath);

				try{
					recorder.prepare();
					recorder.start();

					// A fresh player is created here so a later play click on the local file can
					// reset and reuse it.
					player = new MediaPlayer();
					player.setOnCompletionListener(this);

					recordDuration = 0;
					// Wall-clock start; elapsed time is recomputed from it on each tick rather
					// than summed, so late ticks do not add drift.
					startTime = new DateTime().getMillis();
					recordTimer = new Timer();
					TimerTask recordTimerTask = new TimerTask() {
						@Override
						public void run() {
							recordHandler.sendEmptyMessage(0);
						}
					};

					// First tick runs at once, then every 20 ms.
					recordTimer.schedule(recordTimerTask, 0, 20);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(context, "录音错误", Toast.LENGTH_LONG).show();
					break;
				}
			}
			
			// This block runs only when the microphone check, the storage check and prepare/start
			// all succeeded. The UI and the wave animation then switch into recording mode,
			// with the recorder timer behind them.
			recording = true;
			recordingImage.setVisibility(View.VISIBLE);
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			
			animTimer = new Timer();
			TimerTask animTimerTask = new TimerTask() {
				@Override
				public void run() {
					animHandler.sendEmptyMessage(0);
				}
			};
			// Five steps of 250 ms give a full wave cycle every 1.25 s.
			animTimer.schedule(animTimerTask, 0, 250);
			
			break;
		case R.id.iv_record_end:// 播放
			// Playback is refused while the source is not playable or nothing has been recorded.
			if(sourceType != 1) {
				MessageHelper.showToast(context, "音频转码中不能播放");
				break;
			}
			
			if (!hasRecording) {
				MessageHelper.showToast(context, "请先录音");
				break;
			}

			try {
				// A local recording is prepared again on every play; a preloaded source was
				// prepared once by loadAudio, and recordDuration of zero means that preparation
				// has not finished.
				if (AppUtils.isNullOrEmpty(this.audioPath)) {
					player.reset();
					player.setDataSource(filePath);
					player.prepare();
				} else {// 预加载录音，在准备完成前不接受操作
					if(recordDuration == 0){
						return ;
					}
				}

				// The progress timer starts before playback so the ring is set up with the current
				// duration first.
				playPosition = 0;
				startPlaybackProgress();
				player.start();

				playImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				endImage.setVisibility(View.GONE);
			} catch (IOException e) {
				e.printStackTrace();
				MessageHelper.showToast(context, "录音文件异常，请重新录制");
			}
			break;
		case R.id.bt_rerecording:
			// Pausing through togglePlayback also cancels the play timer before the dialog
			// appears.
			if (player != null && player.isPlaying()) {
				togglePlayback();
			}
			
			ConfirmDialog dialog = new ConfirmDialog(context, "你确定要重录吗？", new ConfirmDialog.OnConfirmListener() {

				@Override
				public void onSure() {
					if (player != null && player.isPlaying()) {
						player.pause();
					}

					// Clearing audioPath makes later plays use filePath. reset then releases the
					// player and deletes the file, so a new recording must start before playback
					// works again.
					audioPath = "";
					startButton.setVisibility(View.VISIBLE);
					recordingImage.setVisibility(View.GONE);
					endImage.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					playImage.setVisibility(View.GONE);
					reRecordButton.setVisibility(View.GONE);
					hasRecording = false;
					cleared=true;
					sourceType = 1;
					reset();
					// 重录后，恢复录音控件显示的初始值。
					if (maxDuration != Long.MAX_VALUE) {
						timeText.setText("录音时长不能超过"+ formatDuration(maxDuration));
						hintText.setVisibility(View.VISIBLE);
					}else{
						timeText.setText(context.getString(R.string.upload_data_recording));
						hintText.setVisibility(View.GONE);
					}
				}

				@Override
				public void onCancel() {
					
				}
				
			});
			dialog.show();
			break;
		case R.id.progress_bar:
			togglePlayback();
			break;
		default:
			break;
		}
	}

	public final void stopRecording() {
		// Stops under 500 ms are ignored and recording keeps running. For example, a tap at 300 ms
		// does nothing; recordDuration is refreshed every 20 ms, so it may lag slightly.
		if (recordDuration < 500) {
			return;
		}

		recording = false;
		hasRecording = true;
		try {
			// stop can throw at runtime, for example when too little data was captured, so
			// failures are only logged. The recorder object stays until reset releases it.
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(recordTimer!= null){
			recordTimer.cancel();
		}

		leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		if(animTimer != null){
			animTimer.cancel();
		}
		
		endImage.setVisibility(View.VISIBLE);
		reRecordButton.setVisibility(View.VISIBLE);
		recordingImage.setVisibility(View.GONE);
	}

	/**
	 * Requires player to be non-null; callers reach it only from the progress ring and after
	 * checking player.
	 */
	private void togglePlayback() {
		if (player.isPlaying()) {
			player.pause();

			if(playTimer!=null){
				playTimer.cancel();
				// Nulling the timer matches reset, which cancels and clears the same field.
				playTimer=null;
			}

			playImage.setVisibility(View.GONE);
			endImage.setVisibility(View.VISIBLE);
		} else {
			// Resuming starts a new timer; the ring continues from the player's current position
			// because each tick reads it.
			startPlaybackProgress();
			player.start();

			playImage.setVisibility(View.VISIBLE);
			endImage.setVisibility(View.GONE);
		}
	}

	private void startPlaybackProgress() {
		progressBar.setmR(AppUtils.dpToPx(context, 43));
		progressBar.setStrokeWidth(4);
		// Max and progress are both in milliseconds, so the ring needs no scaling; for example,
		// 3,000 of 12,000 ms is a quarter.
		progressBar.setMax((int) recordDuration);
		progressBar.setFgColor(getResources().getColor(R.color.blue));
		progressBar.setBgColor(getResources().getColor(R.color.v4_sup_e5e5e5));
		playTimer = new Timer();
		TimerTask recordTimerTask = new TimerTask() {
			@Override
			public void run() {
				playHandler.sendEmptyMessage(0);
			}
		};
		playTimer.schedule(recordTimerTask, 0, 20);
	}

	/**
	 * Reads the position on each tick but only updates the UI while playing, so after a pause the
	 * last time stays on screen.
	 */
	private Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (player != null) {
				playPosition = player.getCurrentPosition();
				if (player.isPlaying()) {
					progressBar.setProgress((int) playPosition);
					progressBar.postInvalidate();
					timeText.setText(TimeUtils.formatMinuteSecond(playPosition));
				}
			}
		}
	};

	Handler recordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticks only matter once a recorder exists; before the first recording there is none.
			if (recorder != null) {

				// While under the limit, elapsed time is refreshed. Once it reaches maxDuration,
				// the recording is stopped and a dialog is shown. hasRecording becomes true in
				// stopRecording, so queued ticks that arrive after cancel do not repeat this.
				if(maxDuration>recordDuration){
					recordDuration=new DateTime().getMillis()-startTime;
					timeText.setText(TimeUtils.formatMinuteSecond(recordDuration));
				}else{
					if(! hasRecording){
						stopRecording();
						String content="录音最长时间不能超过"+formatDuration(maxDuration)+",本次录音已自动结束";
						ConfirmDialog dialog = new ConfirmDialog(context,content, null);
						dialog.singleButton = true;
						dialog.show();
					}
				}
			}
		}
	};
	
	// 录制的时候波纹效果的动画Handler
	Handler animHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Steps cycle from 0 to 4. Step 0 greys everything except the inner pair (15 and 21).
			// Each later step lights the next pair outward (14/22, 13/23, 12/24, 11/25) and leaves
			// the inner ones red, so by step 4 all ten segments are red.
			animStep++;
			if (animStep > 4) {
				animStep = 0;
			}
			
			switch (animStep) {
			case 0:
				segment11.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment12.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment13.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment14.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment15.setBackgroundResource(R.color.v4_sup_fb4e4e);
				segment21.setBackgroundResource(R.color.v4_sup_fb4e4e);
				segment22.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment23.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment24.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment25.setBackgroundResource(R.color.v4_sup_e5e5e5);
				break;
			case 1:
				segment11.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment12.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment13.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment14.setBackgroundResource(R.color.v4_sup_fb4e4e);
				segment22.setBackgroundResource(R.color.v4_sup_fb4e4e);
				segment23.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment24.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment25.setBackgroundResource(R.color.v4_sup_e5e5e5);
				break;
			case 2:
				segment11.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment12.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment13.setBackgroundResource(R.color.v4_sup_fb4e4e);
				segment23.setBackgroundResource(R.color.v4_sup_fb4e4e);
				segment24.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment25.setBackgroundResource(R.color.v4_sup_e5e5e5);
				break;
			case 3:
				segment11.setBackgroundResource(R.color.v4_sup_e5e5e5);
				segment12.setBackgroundResource(R.color.v4_sup_fb4e4e);
				segment24.setBackgroundResource(R.color.v4_sup_fb4e4e);
				segment25.setBackgroundResource(R.color.v4_sup_e5e5e5);
				break;
			case 4:
				segment11.setBackgroundResource(R.color.v4_sup_fb4e4e);
				segment25.setBackgroundResource(R.color.v4_sup_fb4e4e);
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Changes both where the next recording is written and which file reset deletes.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return this.filePath;
	}

	/**
	 * Milliseconds, either the recorded length or the prepared player's duration.
	 */
	public long getRecordTime() {
		return recordDuration;
	}

	/** change views image */
	public void setStartRecordingImage(Drawable d) {
		startButton.setImageDrawable(d);
	}

	public void setRecordingImage(Drawable d) {
		recordingImage.setImageDrawable(d);
	}

	public void setRecordingPauseImage(Drawable d) {
		endImage.setImageDrawable(d);
	}

	public void setRecordingPlayImage(Drawable d) {
		playImage.setImageDrawable(d);
	}
	
	/**
	 * Returns null unless a recording was made and the file still exists at filePath.
	 */
	public File getRecordingFile(){
		File file = null;
		if(hasRecording){
			file = new File(filePath);
		}
		if(file == null || !file.exists()) {
			return null;
		}
		return file;
	}

	/**
	 * Whole hours, then minutes and seconds modulo 60, with zero parts left out. For example,
	 * 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, and a duration below one second gives no
	 * text.
	 */
	static String formatDuration(long duration) {
		String s = "";

		long seconds = (duration / 1000) % 60;
		long minutes = (duration / 1000 / 60) % 60;
		long hours = (duration / 1000 / 60 / 60);

		if (hours > 0) {
			s += hours + "小时";
		}
		if (minutes > 0) {
			s += minutes + "分钟";
		}
		if (seconds > 0) {
			s += seconds + "秒";
		}

		return s;
	}
	
	/**
	 * Releases the player and recorder, cancels the record and play timers, and deletes the file
	 * at filePath. Once this has run, getRecordingFile returns null. The animation timer is also
	 * cancelled here.
	 */
	public final void reset() {
		// Restores the sentinels, so the next animation starts at step 0 and the next recording
		// sets a new start time.
		playPosition = 0;
		animStep = -1;
		startTime = Long.MAX_VALUE;
		progressBar.setProgress(0);
		progressBar.postInvalidate();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (recordTimer!=null) {
			recordTimer.cancel();
			recordTimer = null;
		}
		if (playTimer!=null) {
			playTimer.cancel();
			playTimer = null;
		}
		if (animTimer != null) {
			animTimer.cancel();
			animTimer = null;
		}
		
		// The recording is deleted here, and onDetachedFromWindow calls this method, so callers
		// must take the file from getRecordingFile before the widget is detached.
		if(!AppUtils.isNullOrEmpty(filePath)){
			File f = new File(filePath);
			if (f.exists()) {
				f.delete();
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		reset();
	}
}
