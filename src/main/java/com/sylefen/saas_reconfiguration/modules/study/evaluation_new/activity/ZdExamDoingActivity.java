/*
 * Runs one question-by-question assessment. It reads launch parameters from the Intent, fetches
 * the paper from the server, flattens its question groups into one list and shows one question at
 * a time. Each answer sits in an array slot with the same index as its question. Choice answers
 * are saved when an option is tapped, text answers as the user types, and fill-in answers when
 * checkAnswer runs. Moving forward always goes through checkAnswer, and on the last question the
 * next button becomes a submit button that posts every slot and opens the result screen.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.view.MyFlowLayout;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.AudioPlayer;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.SeekBarListener;
import com.sylefen.saas_reconfiguration.modules.examination.activity.NotExamResultActivity;
import com.sylefen.saas_reconfiguration.modules.examination.adapter.OptionAdapter;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamBaseBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.model.LongHolder;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.kymjs.kjframe.b.l;
import org.kymjs.kjframe.ui.BindView;

public class ZdExamDoingActivity extends BaseActivity {

	@BindView(id = R.id.normal_head)
	private V4_HeaderView header;

	/**
	 * Chooses the header title (values 2 to 6), the exit prompt text, and whether openResult also
	 * posts the evaluation id on the EventBus (value 6 only).
	 */
	int examType;// 考试类型
	private String examTitle;// 考试标题

	private int fromWhere;// 入口
	private long taskItemId;
	private long courseItemId;
	private int activitiesStatus;

	@BindView(click = true, id = R.id.btn_previous)
	private Button btnPrevious;
	@BindView(click = true, id = R.id.btn_next)
	private Button btnNext;
	@BindView(click = true, id = R.id.tv_progress)
	private TextView tvProgress;
	@BindView(id = R.id.progress)
	private RoundCornerProgressBar progressBar;

	@BindView(id = R.id.start_exam_title)
	private TextView tvTitle;
	@BindView(id = R.id.start_exam_type)
	private TextView tvType;

	@BindView(id = R.id.et_question_answer)
	private EditText etQuestionAnswer;

	@BindView(id = R.id.lv_options)
	ListView lvOptions;
	@BindView(id = R.id.ll_check_answer)
	private LinearLayout llCheckAnswer;

	@BindView(id = R.id.ll_voice_course)
	private LinearLayout llVoiceCourse;
	@BindView(click = true, id = R.id.voice_course_play)
	private ImageView ivVoicePlay;
	@BindView(id = R.id.voice_seekbar)
	private SeekBar voiceSeekBar;
	@BindView(id = R.id.course_has_play_tv)
	private TextView tvCoursePlayed;
	@BindView(id = R.id.course_all_play_tv)
	private TextView tvCourseTotal;
	private AudioPlayer audioPlayer;
	private String audioUrl;
	@BindView(id = R.id.fill_blank_layout)
	private MyFlowLayout flowFillBlank;
	/**
	 * Holds one EditText per placeholder of the current fill-in question, in text order;
	 * showQuestion clears and rebuilds it, and this order is the order used to join and split the
	 * stored answer.
	 */
	private List<EditText> blankEditTexts = new ArrayList<EditText>();

	@BindView(id = R.id.image_content)
	private ImageView ivImage;
	@BindView(id = R.id.btn_video_play)
	private ImageView ivVideoPlay;

	private String enterObjType;// 入口对象类型
	private String enterObjId;// 入口对象ID
	
	long examId;
	private int duration;

	private String activityId;
	List<ExamPaperQuestionsVo> paperQuestions;

	OptionAdapter optionAdapter;
	List<ExamQuestionVo> questionList;
	ExamQuestionVo currentQuestion;
	/**
	 * Has one slot per flattened question, allocated once the count is known; null means nothing
	 * is recorded for that question yet, and the whole array is submitted as it stands.
	 */
	ExamSubmitBean answerBeans[];
	long evaluationId;// 测评ID
	/**
	 * Set once, when the first question is shown, so every saved used time is seconds since the
	 * exam began, not since that question appeared.
	 */
	long startTime = 0;// 开始答题的时间
	long usedTime = 0;// 用时

	int unusedCount = 0;
	/**
	 * Keeps its initial 0 in this class, and every ExamSubmitBean built here receives that value.
	 */
	int userId = 0;
	/**
	 * Index of the shown question into both questionList and answerBeans; it moves by exactly one
	 * step, in nextQuestion or the previous-button branch.
	 */
	int currentIndex = 0;
	int totalCount = 0;

	/**
	 * Built as a field, so it is bound to the main thread's looper, and what 1 sets up runs there.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				totalCount = ExamQuestionUtils.countQuestions(paperQuestions);
				progressBar.setMax(totalCount);
				questionList = ExamQuestionUtils.flattenQuestions(paperQuestions, false);
				// Must be allocated before showQuestion, because showQuestion and every answer
				// listener index answerBeans by currentIndex.
				answerBeans = new ExamSubmitBean[totalCount];
				showQuestion(currentIndex);
				startTime = System.currentTimeMillis();
				break;
			}
		}
	};

	/**
	 * Opens the result screen once the server returns a result; onFinish hides the loading dialog
	 * whatever the outcome, while failure and error only defer to the base class.
	 */
	JsonCallback resultCallback = new JsonCallback() {
		@Override
		public void onResult(String result, String message) {
			super.onResult(result, message);
			openResult();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
		}

		@Override
		public void onError(int errorNo, String strMsg) {
			super.onError(errorNo, strMsg);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			MessageHelper.dismissLoadingDialog();
		}
	};

	/**
	 * Starts the result screen with type fixed at 6 whatever examType is, plus the evaluation id,
	 * exam id and the result id derived from the paper. It releases audio before finish, so Back
	 * from the result screen does not land on the answered paper.
	 */
	private void openResult() {
		if (examType == 6) {
			EventBus.getDefault().post(new LongHolder(evaluationId));
		}
		Intent intent = new Intent(ZdExamDoingActivity.this, NotExamResultActivity.class);
		intent.putExtra("type", 6);
		intent.putExtra("id", evaluationId);
		intent.putExtra("examId", examId);
		intent.putExtra("examResultId", ExamQuestionUtils.getExamResultId2(paperQuestions));
		startActivity(intent);
		releaseAudio();
		finish();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.act_exam_doing_zd);
	}

	@Override
	public void initData() {
		super.initData();
		// Missing extras fall back to duration 0, examType 0, fromWhere -1, evaluationId 0, examId
		// -1, taskItemId 0, courseItemId 1 and activitiesStatus -1; the string extras become null.
		duration = getIntent().getIntExtra("duration", 0);
		examType = getIntent().getIntExtra("examType", 0);
		examTitle = getIntent().getStringExtra("examTitle");
		fromWhere = getIntent().getIntExtra("fromWhere", -1);
		evaluationId = getIntent().getLongExtra("evaluationId", 0);
		// The exam id arrives under the key "_id", and the -1 fallback is what the paper request
		// in initView then sends.
		examId = getIntent().getLongExtra("_id", -1);
		taskItemId = getIntent().getLongExtra("taskItemId", 0);
		courseItemId = getIntent().getLongExtra("courseItemId", 1);
		activitiesStatus = getIntent().getIntExtra("activitiesStatus", -1);
		enterObjType = getIntent().getStringExtra("enterObjType");
		enterObjId = getIntent().getStringExtra("enterObjId");
		activityId = getIntent().getStringExtra("activityId_gqbt");
	}

	@Override
	public void initView() {
		super.initView();
		String header_title = "";
		// Exam types outside 2 to 6 leave the header title empty.
		switch (examType) {
		case 2:
			header_title = getString(R.string.enterprise_startExam_title1_detail);
			break;
		case 3:
			header_title = getString(R.string.enterprise_startExam_title2_detail);
			break;
		case 4:
			header_title = getString(R.string.enterprise_startExam_title3_detail);
			break;
		case 5:
			header_title = getString(R.string.enterprise_startExam_title4_detail);
			break;
		case 6:
			header_title = getString(R.string.enterprise_startExam_title5_detail);
			break;
		}
		header.setTitleAndListener(header_title, new V4_HeaderView.OnHeaderClickListener() {

			@Override
			public void onLeftClick() {
				showExitDialog();
			}
		});

		progressBar.setProgressColor(Color.parseColor("#15bf8d"));
		progressBar.setProgressBackgroundColor(Color.parseColor("#fafafa"));

		optionAdapter = new OptionAdapter(context);
		lvOptions.setAdapter(optionAdapter);
		// On the first tap it creates the slot's bean with the question id, group id and type. It
		// records the choice, stamps elapsed time and stores the bean. It then redraws the
		// selection from the bean, so the screen shows exactly what will be submitted, and tries
		// to advance.
		lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExamSubmitBean bean = answerBeans[currentIndex];
				if (bean == null) {
					bean = new ExamSubmitBean(ExamQuestionUtils.getExamResultId2(paperQuestions), userId);
					bean.setProbId(currentQuestion.getId());
					bean.setGroupId(currentQuestion.getSuitId());
					bean.setQuestionTypeId(currentQuestion.getQuestionTypeId());
				}
				// Modes 1 and 2 are the values of AbsListView.CHOICE_MODE_SINGLE and
				// CHOICE_MODE_MULTIPLE that showQuestion sets per question type.
				switch (lvOptions.getChoiceMode()) {
				case 1:
					bean.addUserAnswer(id, true);// 单选
					break;
				case 2:
					bean.addUserAnswer(id, false);// 多选
					break;
				}
				// Clamped to at least one second: a tap 400 ms after the exam started divides down
				// to 0 and is stored as 1.
				usedTime = (System.currentTimeMillis() - startTime) / 1000;
				bean.setUsedTime((int) (usedTime > 0 ? usedTime : 1));
				answerBeans[currentIndex] = bean;
				optionAdapter.selectedIds = bean.getUserAnswer();
				optionAdapter.notifyDataSetChanged();

				// 自动进入下一题
				nextQuestion();
			}
		});

		etQuestionAnswer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Fires on every edit and also when loadTextAnswer calls setText, so the current slot
			// is rewritten with the whole field text each time it changes.
			@Override
			public void afterTextChanged(Editable s) {
				ExamSubmitBean bean = answerBeans[currentIndex];
				if (bean == null) {
					bean = new ExamSubmitBean(ExamQuestionUtils.getExamResultId2(paperQuestions), userId);
					bean.setProbId(currentQuestion.getId());
					bean.setGroupId(currentQuestion.getSuitId());
				}
				bean.setProbResult(s.toString());
				usedTime = (System.currentTimeMillis() - startTime) / 1000;
				bean.setUsedTime((int) (usedTime > 0 ? usedTime : 1));
				answerBeans[currentIndex] = bean;
			}
		});

		// The dialog shown here is dismissed in both branches of the request callback below.
		MessageHelper.showLoadingDialog(this, getString(R.string.loading_tips));

		// Requests the paper for examId. Each override calls its super method first and then hides
		// the loading dialog.
		ApiClient.queryEventByUser(examId, new l() {

			@Override
			public void b(String t) {
				super.b(t);
				MessageHelper.dismissLoadingDialog();
				ExamBaseBean examResultBean = JsonUtils.fromJson2(t, ExamBaseBean.class);
				// With a true flag and an empty list, a one-button dialog closes the screen. With
				// a non-empty list, the questions are set up under message 1. With a false flag,
				// the server message is toasted and the screen finishes.
				if (examResultBean.isFlag()) {
					paperQuestions = examResultBean.getResult();
					if (AppUtils.isCollectionEmpty(paperQuestions)) {
						ConfirmDialog dialog = new ConfirmDialog(context, "题目为空", new ConfirmDialog.OnConfirmListener() {
							@Override
							public void onSure() {
								releaseAudio();
								finish();
							}

							@Override
							public void onCancel() {

							}
						});
						dialog.singleButton = true;
						dialog.show();
					} else {
						messageHandler.sendEmptyMessage(1);
					}
				} else {
					releaseAudio();
					MessageHelper.showToast(ZdExamDoingActivity.this, examResultBean.getMsg());
					finish();
				}
			}

			@Override
			public void b(int errorNo, String strMsg) {
				super.b(errorNo, strMsg);
				MessageHelper.dismissLoadingDialog();
			}
		});
	}

	/**
	 * Needs network, otherwise it only toasts. On the last index it returns before validating, so
	 * an option tap on the last question leaves the user there to press submit. Otherwise it
	 * advances only when checkAnswer accepts the current answer.
	 */
	public void nextQuestion() {
		if (!NetworkUtils.isNetworkAvailable()) {
			MessageHelper.showToast(this, getString(R.string.no_network));
		} else {
			if (currentIndex == totalCount - 1) {
				return;
			}
			if (checkAnswer(currentIndex)) {
				currentIndex++;
				showQuestion(currentIndex);
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// showQuestion makes this button visible only on the last index, so this branch always
		// submits. It validates that last answer first, then posts the whole answerBeans array
		// with the paper's result id and examId.
		case R.id.btn_next:
			if (!NetworkUtils.isNetworkAvailable()) {
				MessageHelper.showToast(this, getString(R.string.no_network));
			} else {
				if (checkAnswer(currentIndex)) {
					MessageHelper.showLoadingDialog(context, getString(R.string.submiting_answer));
					ApiClient.submitExamAnswers(ExamQuestionUtils.getExamResultId2(paperQuestions), examId, answerBeans, new JsonCallback() {
						@Override
						public void onSuccess(JSONObject response) {
							openResult();
						}

						// On failure the server message is toasted and the loading dialog is
						// closed, leaving the user on the last question to retry.
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							MessageHelper.showToast(ZdExamDoingActivity.this, strMsg);
							MessageHelper.dismissLoadingDialog();
						}
					});
				}
			}
			break;
		case R.id.btn_previous:
			llCheckAnswer.setVisibility(View.GONE);

			if (currentIndex <= 0) {
				MessageHelper.showToast(this, context.getResources().getString(R.string.exam_isfirst_tips));
				return;
			} else {
				// Fill-in answers reach answerBeans only through checkAnswer, so when any blank
				// holds text it runs first to keep what was typed. The any-text test means its
				// empty-blanks toast cannot fire here, and its result is ignored because going
				// back needs no valid answer.
				if (currentQuestion != null && currentQuestion.getQuestionTypeId() == 6) {
					for (EditText editText : blankEditTexts) {
						if (!TextUtils.isEmpty(editText.getText().toString())) {
							checkAnswer(currentIndex);
							break;
						}
					}
				}
				currentIndex--;
				showQuestion(currentIndex);
			}
			break;
		case R.id.voice_course_play:
			// Pausing keeps idle false so the next press resumes. When idle is true, set each time
			// the question changes, the press loads audioUrl afresh instead of resuming.
			if (audioPlayer.isPlaying()) {
				audioPlayer.idle = false;
				ivVoicePlay.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
				audioPlayer.pause();
			} else {
				ivVoicePlay.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
				if (audioPlayer.idle) {
					audioPlayer.idle = false;
					audioPlayer.load(audioUrl);
				} else {
					audioPlayer.play();
				}
			}
			break;
		}
	}

	/**
	 * The parameter shadows the field. The button logic reads the field while the rest uses the
	 * parameter, and every caller here passes the field, so both hold the same value.
	 */
	public void showQuestion(final int currentIndex) {
		// With 5 questions: at index 0 both buttons hide, at index 2 only previous shows, and at
		// index 4 next shows as submit. With a single question, index 0 skips the first branch, so
		// submit and previous both show.
		if (this.currentIndex == 0 && totalCount > 1) {
			btnPrevious.setVisibility(View.GONE);
			btnNext.setVisibility(View.GONE);
		} else {
			if (this.currentIndex == totalCount - 1) {
				btnNext.setText(context.getResources().getString(R.string.exam_submit_btn));
				btnNext.setVisibility(View.VISIBLE);
			} else {
				btnNext.setVisibility(View.GONE);
			}
			btnPrevious.setVisibility(View.VISIBLE);
		}

		// Shows the 1-based position, so index 2 of 5 gives "3/5" and a bar filled to 3 of 5.
		tvProgress.setText((currentIndex + 1) + "/" + totalCount);
		progressBar.setProgress(currentIndex + 1);

		Log.d("why", "" + (this.currentIndex + 1));

		currentQuestion = questionList.get(currentIndex);
		if (currentQuestion == null) {
			MessageHelper.showToast(ZdExamDoingActivity.this, "考试数据为空");
			return;
		}

		tvTitle.setVisibility(View.VISIBLE);
		flowFillBlank.setVisibility(View.GONE);
		String type = null;
		// Types 1 to 3 use the option list, restoring any earlier selection from the slot; 4 and 5
		// use the single text field; 6 builds one box per placeholder.
		switch (currentQuestion.getQuestionTypeId()) {
		case 1:// 1单选题
			type = getString(R.string.single_question);
			tvType.setText(type);
			tvType.setBackgroundResource(R.drawable.single_shape);
			tvTitle.setText(currentQuestion.getContent());
			lvOptions.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			optionAdapter.setOptions(currentQuestion.getExamQuestionOptionVos(), answerBeans[currentIndex] == null ? null : answerBeans[currentIndex].getUserAnswer());
			etQuestionAnswer.setVisibility(View.GONE);
			lvOptions.setVisibility(View.VISIBLE);
			break;
		case 2:// 2.多选题
			type = getString(R.string.multiple_question);
			tvType.setText(type);
			tvType.setBackgroundResource(R.drawable.multiple_shape);
			tvTitle.setText(currentQuestion.getContent());
			lvOptions.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
			optionAdapter.setOptions(currentQuestion.getExamQuestionOptionVos(), answerBeans[currentIndex] == null ? null : answerBeans[currentIndex].getUserAnswer());
			etQuestionAnswer.setVisibility(View.GONE);
			lvOptions.setVisibility(View.VISIBLE);
			break;
		case 3://3.判断题
			type = getString(R.string.ture_or_false_question);
			tvType.setText(type);
			tvType.setBackgroundResource(R.drawable.true_or_false_shape);
			tvTitle.setText(currentQuestion.getContent());
			lvOptions.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			optionAdapter.setOptions(currentQuestion.getExamQuestionOptionVos(), answerBeans[currentIndex] == null ? null : answerBeans[currentIndex].getUserAnswer());
			etQuestionAnswer.setVisibility(View.GONE);
			lvOptions.setVisibility(View.VISIBLE);
			break;
		case 4://4.问答题
			type = getString(R.string.short_question);
			tvType.setText(type);
			tvType.setBackgroundResource(R.drawable.hybrid_shape);
			tvTitle.setText(currentQuestion.getContent());
			etQuestionAnswer.setVisibility(View.VISIBLE);
			lvOptions.setVisibility(View.GONE);
			loadTextAnswer(currentIndex);
			break;
		case 5://5.阅读理解
			type = getString(R.string.reading_comprehension_question);
			tvType.setText(type);
			tvType.setBackgroundResource(R.drawable.hybrid_shape);
			tvTitle.setText(currentQuestion.getContent());
			etQuestionAnswer.setVisibility(View.VISIBLE);
			lvOptions.setVisibility(View.GONE);
			loadTextAnswer(currentIndex);
			break;
		case 6://填空题
			type = getString(R.string.fill_question);
			tvType.setText(type);
			tvType.setBackgroundResource(R.drawable.fill_shape);
			tvTitle.setVisibility(View.GONE);
			etQuestionAnswer.setVisibility(View.GONE);
			lvOptions.setVisibility(View.GONE);
			flowFillBlank.setVisibility(View.VISIBLE);
			flowFillBlank.removeAllViews();
			blankEditTexts.clear();

			String content = currentQuestion.getContent();
			// Counts the placeholders, then splits with limit -1 so trailing empty pieces are
			// kept. Each piece is added one character per TextView, letting the flow layout wrap
			// anywhere.
			Pattern pattern = Pattern.compile("\\$spaces\\$");
			Matcher matcher = pattern.matcher(content);
			int fillCount = 0;
			while (matcher.find()) {
				fillCount++;
			}
			String[] texts = content.split("\\$spaces\\$", -1);
			for (String text : texts) {// 文本逐字显示，每个 $spaces$ 处插入一个输入框
				for (int i = 0; i < text.length(); i++) {
					TextView tv = new TextView(ZdExamDoingActivity.this);
					tv.setTextSize(16);
					tv.setTextColor(context.getResources().getColor(R.color.txt_grey_1));
					MyFlowLayout.FlowLayoutParams param = new MyFlowLayout.FlowLayoutParams();
					tv.setLayoutParams(param);
					tv.setText(String.valueOf(text.charAt(i)));
					flowFillBlank.addView(tv);
				}
				// The counter gives a box after each piece except the last. For
				// "A$spaces$B$spaces$", the pieces are "A", "B" and "" with count 2, so boxes
				// follow "A" and "B" and none follows "".
				if (fillCount > 0) {
					EditText editText = new EditText(ZdExamDoingActivity.this);
					editText.setTextColor(context.getResources().getColor(R.color.txt_grey_1));
					editText.setTextSize(16);
					editText.setSingleLine();
					editText.setMinEms(3);
					editText.setGravity(Gravity.CENTER);
					editText.setBackgroundResource(R.drawable.fill_blank_bg);
					editText.setPadding(0, 0, 0, 0);
					blankEditTexts.add(editText);
					flowFillBlank.addView(editText, new MyFlowLayout.FlowLayoutParams());
					fillCount--;
				}
			}
			// Runs after the boxes exist, because it fills them by position.
			loadFillAnswers(currentIndex);
			break;
		}

		// 处理音频
		String audioTime = currentQuestion.getAudioTime();
		// Releases the previous question's player and sets idle, so the next play press loads the
		// new URL; the field itself is kept, unlike in releaseAudio.
		if (audioPlayer != null && audioPlayer.hasPlayer()) {
			audioPlayer.idle = true;
			voiceSeekBar.setProgress(0);
			audioPlayer.release();
			tvCoursePlayed.setText("00:00");
		}
		if (!TextUtils.isEmpty(audioTime)) {
			// Treated as seconds: "125" shows "/2:5", with neither part zero-padded. A non-numeric
			// value makes parseInt throw NumberFormatException.
			int time = Integer.parseInt(audioTime);
			tvCourseTotal.setText("/" + time / 60 + ":" + time % 60);
		} else {
			tvCourseTotal.setText("/00:00");
		}

		// 处理附件（图片/视频/音频）
		String fileType;
		// Null counts as "1", and the fallback is also needed because a switch on a null String
		// throws NullPointerException.
		if (currentQuestion.getQuesType() == null) {
			fileType = "1";
		} else {
			fileType = currentQuestion.getQuesType();
		}
		// "3" shows the image with the video play icon over it, "4" hides all media, and "5" shows
		// the audio controls with a fresh AudioPlayer bound to the seek bar, time labels and play
		// icon. Any other value keeps the previous question's visibility.
		switch (fileType) {
		case "1":// 1.文字
			llVoiceCourse.setVisibility(View.GONE);
			ivImage.setVisibility(View.GONE);
			ivVideoPlay.setVisibility(View.GONE);
			break;
		case "2":// 2.图片
			llVoiceCourse.setVisibility(View.GONE);
			ivImage.setVisibility(View.VISIBLE);
			ivVideoPlay.setVisibility(View.GONE);
			ImageLoader.loadImage(ivImage, currentQuestion.getUrl());
			break;
		case "3":
			llVoiceCourse.setVisibility(View.GONE);
			ivImage.setVisibility(View.VISIBLE);
			ivVideoPlay.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(ivImage, currentQuestion.getUrl());
			break;
		case "4":
			llVoiceCourse.setVisibility(View.GONE);
			ivImage.setVisibility(View.GONE);
			ivVideoPlay.setVisibility(View.GONE);
			break;
		case "5":
			llVoiceCourse.setVisibility(View.VISIBLE);
			ivImage.setVisibility(View.GONE);
			ivVideoPlay.setVisibility(View.GONE);

			audioUrl = currentQuestion.getUrl();
			audioPlayer = new AudioPlayer(voiceSeekBar, tvCourseTotal, tvCoursePlayed, ivVoicePlay);
			SeekBarListener seekBarListener = new SeekBarListener(audioPlayer);
			voiceSeekBar.setOnSeekBarChangeListener(seekBarListener);
			break;
		}

		// Set again for each question, but it reads currentQuestion when tapped, so the viewer
		// always gets the shown question's URL; NO_HISTORY keeps the viewer off the back stack
		// once left.
		ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SimpleImageViewerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("imageurl", currentQuestion.getUrl());
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every Back event is consumed. Only the first ACTION_DOWN opens the dialog, so holding
		// the key or releasing it adds no second dialog, while other keys pass through unchanged.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					showExitDialog();
				}
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Exam types outside 2 to 6 get an empty prompt. Confirming releases audio and finishes
	 * without submitting anything.
	 */
	final void showExitDialog() {
		String content = "";
		if (examType == 2) {
			content = getString(R.string.enterprise_startExam_exitDialogTitle);
		} else if (examType == 3) {
			content = getString(R.string.enterprise_startExam_exitDialogTitle1);
		} else if (examType == 4) {
			content = getString(R.string.enterprise_startExam_exitDialogTitle2);
		} else if (examType == 5) {
			content = getString(R.string.enterprise_startExam_exitDialogTitle3);
		} else if (examType == 6) {
			content = "您确定要放弃本次测评？";
		}

		new ConfirmDialog(ZdExamDoingActivity.this, content, new ConfirmDialog.OnConfirmListener() {

			@Override
			public void onSure() {
				releaseAudio();
				finish();
			}

			@Override
			public void onCancel() {
			}
		}).show();
	}

	/**
	 * Releases only a player that holds an instance, then nulls the field so later calls and
	 * onDestroy skip it.
	 */
	final void releaseAudio() {
		if (audioPlayer != null && audioPlayer.hasPlayer()) {
			audioPlayer.release();
			audioPlayer = null;
		}
	}

	/**
	 * Restores the slot's saved text or clears the field; setText fires the watcher above, which
	 * writes this text back into the same slot.
	 */
	private void loadTextAnswer(int curIndex) {
		if (answerBeans[curIndex] == null) {
			etQuestionAnswer.setText("");
		} else {
			if (!TextUtils.isEmpty(answerBeans[curIndex].getProbResult())) {
				etQuestionAnswer.setText(answerBeans[curIndex].getProbResult());
			} else {
				etQuestionAnswer.setText("");
			}
		}
	}

	private void loadFillAnswers(int curIndex) {
		if (answerBeans[curIndex] == null) {
			for (int i = 0; i < blankEditTexts.size(); i++) {
				blankEditTexts.get(i).setText("");
			}
		} else {
			if (!TextUtils.isEmpty(answerBeans[curIndex].getProbResult())) {
				String[] ansTexts = answerBeans[curIndex].getProbResult().split("@sc\\$ho@", -1);
				for (int i = 0; i < ansTexts.length; i++) {
					blankEditTexts.get(i).setText(ansTexts[i]);
				}
			} else {
				for (int i = 0; i < blankEditTexts.size(); i++) {
					blankEditTexts.get(i).setText("");
				}
			}
		}
	}

	/**
	 * Returns true when the answer is acceptable and toasts otherwise. Types 1 and 3 need a
	 * selection, 2 needs at least two, 4 and 5 need a non-empty field, and 6 needs one filled
	 * blank; any other type passes. Only type 6 also saves here, since the listeners already store
	 * the others.
	 */
	private boolean checkAnswer(int curIndex) {
		boolean flag = false;
		switch (currentQuestion.getQuestionTypeId()) {
		case 1:
		case 3:
			if (answerBeans[currentIndex] == null || answerBeans[curIndex].getUserAnswer().isEmpty()) {
				MessageHelper.showToast(ZdExamDoingActivity.this, getString(R.string.exam_choose_one));
				flag = true;
			}
			break;
		case 2:
			if (answerBeans[currentIndex] == null || answerBeans[curIndex].getUserAnswer().isEmpty() || answerBeans[curIndex].getUserAnswer().size() < 2) {
				MessageHelper.showToast(ZdExamDoingActivity.this, getString(R.string.exam_choose_two));
				flag = true;
			}
			break;
		case 4:
		case 5:
			String answer = etQuestionAnswer.getText().toString();
			if (TextUtils.isEmpty(answer)) {
				MessageHelper.showToast(ZdExamDoingActivity.this, getString(R.string.exam_input_answer));
				flag = true;
			}
			break;
		case 6:// 填空题
			boolean isAllEmpty = true;
			for (EditText editText : blankEditTexts) {
				if (!TextUtils.isEmpty(editText.getText().toString())) {
					isAllEmpty = false;
					break;
				}
			}
			if (isAllEmpty) {
				MessageHelper.showToast(ZdExamDoingActivity.this, getString(R.string.exam_input_answer));
				flag = true;
			} else {
				// Joins the boxes in order, with the separator only between them: blanks "x", ""
				// and "y" give "x@sc$ho@@sc$ho@y".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < blankEditTexts.size(); i++) {
					if (i == blankEditTexts.size() - 1) {
						sb.append(blankEditTexts.get(i).getText().toString());
					} else {
						sb.append(blankEditTexts.get(i).getText().toString()).append("@sc$ho@");
					}
				}
				ExamSubmitBean bean = answerBeans[curIndex];
				if (bean == null) {
					bean = new ExamSubmitBean(ExamQuestionUtils.getExamResultId2(paperQuestions), userId);
					bean.setProbId(currentQuestion.getId());
					bean.setGroupId(currentQuestion.getSuitId());
				}
				bean.setProbResult(sb.toString());
				usedTime = (System.currentTimeMillis() - startTime) / 1000;
				bean.setUsedTime((int) (usedTime > 0 ? usedTime : 1));
				answerBeans[curIndex] = bean;
			}
			break;
		}
		return !flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.release();
		}
	}
}
