/*
 * Runs an exam or exercise session on one screen. It reads the launch extras, restores any answers
 * the current user saved locally for this exam, fetches the paper from the server, and shows one
 * question at a time through ExamQuestionRenderer. Each question index maps to one list of
 * ExamSubmitBean answers in answerGroups, and moving between questions writes the renderer's
 * answers back into the local cache. A one-second Runnable posted on the header view either counts
 * the duration down or only counts seconds used. Submitting scores the answers locally, sends them
 * with parameters chosen by fromWhere, then opens a result screen and finishes.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.DbUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.EventPoster;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseExercisesResultActivity;
import com.sylefen.saas_reconfiguration.modules.course.sync.SyncStamp;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionRenderer;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionView;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionParams;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.UserExamCacheBean;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity.EvaluationResultActivity;
import com.sylefen.saas_reconfiguration.v4.dialog.CheckConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.V4_LineProgressView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ExamDoingActivity extends BaseActivity {

    private long courseId;
    /**
     * Time limit in seconds from the intent; the countdown subtracts usedTime from it and the
     * ExamResultActivity extra is capped by it.
     */
    int duration;
    /**
     * Selects the header title, which widgets are visible, the exit prompt, the timer mode and the
     * result screen. It also sets moduleType: 6 gives 2, every other value gives 1.
     */
    int examType;
    private long taskItemId;
    private long courseItemId;
    private String enterObjType;
    private String enterObjId;
    private String activityId;
    private long classId;
    private long eventResId;

    @BindView(id = R.id.mV4_HeaderView_Dark)
    V4_HeaderView headerView;
    @BindView(id = R.id.mScrollView)
    ScrollView scrollView;

    @BindView(id = R.id.mLayoutQuestionRoot)
    private LinearLayout questionRoot;
    @BindView(id = R.id.mV4_LineProgressView)
    V4_LineProgressView progressView;
    @BindView(id = R.id.mTvProgress)
    private TextView progressText;

    @BindView(click = true, id = R.id.mTvPrevious)
    private TextView previousButton;

    @BindView(click = true, id = R.id.mTvShowAnswer)
    private TextView showAnswerButton;

    @BindView(click = true, id = R.id.mTvNext)
    private TextView nextButton;
    @BindView(id = R.id.mTvTime)
    TextView timeText;

    /**
     * Paper sections as parsed from the server; used only to derive paperId, questionCount and the
     * flattened questions.
     */
    List<ExamPaperQuestionsVo> paperQuestions;
    /**
     * Questions in display order; index i here is the same index i in answerGroups and
     * answerShown.
     */
    List<ExamQuestionVo> questions;
    /**
     * One answer list per question: a single bean for types 1 to 7, or one bean per sub-question
     * for type 8.
     */
    List<List<ExamSubmitBean>> answerGroups;
    /**
     * Locally saved answers keyed by question id, which is stored as orderNo; filled from the
     * database in initData and updated on every save.
     */
    SparseArray<UserExamCacheBean> userCache;

    private String examTitle;
    private LoadingDialog loadingDialog;
    private long examId;
    /**
     * Seconds counted so far. It starts from the largest costTime in the cache so a resumed exam
     * continues its clock, and it is stamped onto every saved or submitted answer.
     */
    int usedTime;
    private int fromWhere;
    private int moduleType = -1;
    boolean randomOption;

    /**
     * Per-question flag for whether the answer is shown; replaced with an array sized to the
     * questions once they load.
     */
    boolean[] answerShown = new boolean[0];

    private boolean allowShowAnswer = false;

    private int totalScore = 0;
    private int passScore = 0;
    private int userScore = 0;
    /**
     * Wall-clock milliseconds when the questions finished loading; submitExam derives costTime
     * from it, so costTime, unlike usedTime, ignores time restored from the cache.
     */
    long startTime = 0;
    private long costTime = 0;
    private ExamActivityBean examActivity;

    Runnable timerTask;
    ConfirmDialog timeUpDialog;

    /**
     * Index into questions and answerGroups of the question on screen; the navigation buttons keep
     * it between 0 and questionCount - 1.
     */
    int currentIndex = 0;
    int questionCount = 0;
    /**
     * Result id derived from the paper; given to every new ExamSubmitBean and to the submit
     * request.
     */
    long paperId = 0;

    private ExamQuestionRenderer questionView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_exam_doing);
    }

    @Override
    public final void initData() {
        super.initData();
        userCache = new SparseArray<>();
        answerGroups = new ArrayList<>();

        courseId = getIntent().getLongExtra("courseId", 0);
        duration = getIntent().getIntExtra("duration", 0);
        examType = getIntent().getIntExtra("examType", 0);
        examTitle = getIntent().getStringExtra("examTitle");
        fromWhere = getIntent().getIntExtra("fromWhere", -1);

        // Scores and the option-shuffle and show-answer settings come from ExamActivityBean;
        // without it totalScore and passScore stay 0, options are not shuffled and answers are not
        // shown.
        examActivity = (ExamActivityBean) getIntent().getSerializableExtra("ExamActivityBean");
        if (examActivity != null) {
            totalScore = examActivity.getTotalScore();
            passScore = examActivity.getPassScore();

            randomOption = examActivity.getNeedRandomOption() == 2;
            allowShowAnswer = examActivity._isAllowShowAnswerOnError();
        }

        // Defaults to -1 when absent; this id keys the local cache query, the question request,
        // the submit call and every cache deletion.
        examId = getIntent().getLongExtra("_id", -1);

        if (examType == 6) {
            moduleType = 2;
        } else {
            moduleType = 1;
        }

        taskItemId = getIntent().getLongExtra("taskItemId", 0);
        courseItemId = getIntent().getLongExtra("courseItemId", 1);
        enterObjType = getIntent().getStringExtra("enterObjType");
        enterObjId = getIntent().getStringExtra("enterObjId");
        activityId = getIntent().getStringExtra("activityId_gqbt");
        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);


        // Loads the cached answers for this user, identified by the V4U002 preference, and this
        // exam, in ascending orderNo.
        List<UserExamCacheBean> cacheList = DbUtils2.getLiteOrm().cascade().query(
                new QueryBuilder<>(UserExamCacheBean.class)
                        .whereEquals(UserExamCacheBean.COLUMN_USERID, UserPrefs.getString4("V4U002", ""))
                        .whereAppendAnd()
                        .whereEquals(UserExamCacheBean.COLUMN_EXAMID, examId)
                        .appendOrderAscBy(UserExamCacheBean.COLUMN_ORDERNO)
        );

        // Example: cached costTimes of 30, 45 and 12 give usedTime 45, so the timer resumes from
        // the furthest point reached.
        int maxCostTime = 0;
        for (UserExamCacheBean cache : cacheList) {
            // orderNo holds the question id, because saveAnswers writes it that way, so later
            // lookups by question id find these rows.
            userCache.put(cache.getOrderNo(), cache);
            maxCostTime = cache.getCostTime() > maxCostTime ? cache.getCostTime() : maxCostTime;
        }
        usedTime = maxCostTime;

        // Question descriptions are rendered only in examType 3 when the exam allows answers to be
        // shown.
        boolean showDescription = allowShowAnswer && examType == 3;

        questionView = new ExamQuestionRenderer(context, questionRoot);
        questionView.showDescription = showDescription;
        questionView.allowEdit = true;
        // When the renderer itself reports the answer as shown, only answerShown and the button
        // label are updated; passing false keeps the state from being pushed back to the renderer.
        questionView.listener = new ExamQuestionRenderer.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isAnswerVisible) {
                if (isAnswerVisible) {
                    updateAnswerView(true, false);
                }
            }
        };

        String headTitle = "";

        // Each examType sets the title and whether the timer text and the show-answer button
        // appear; any other value leaves an empty title and the layout's defaults.
        switch (examType) {
            case 2:
                headTitle = getString(R.string.enterprise_startExam_title1_detail);
                timeText.setVisibility(View.VISIBLE);
                showAnswerButton.setVisibility(View.GONE);
                break;
            case 3:
                headTitle = getString(R.string.enterprise_startExam_title2_detail);
                timeText.setVisibility(View.GONE);
                showAnswerButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                headTitle = getString(R.string.enterprise_startExam_title3_detail);
                timeText.setVisibility(View.GONE);
                showAnswerButton.setVisibility(View.GONE);
                break;
            case 5:
                headTitle = getString(R.string.enterprise_startExam_title4_detail);
                timeText.setVisibility(View.GONE);
                showAnswerButton.setVisibility(View.GONE);
                break;
            case 6:
                headTitle = getString(R.string.enterprise_startExam_title5_detail);
                timeText.setVisibility(View.VISIBLE);
                showAnswerButton.setVisibility(View.GONE);
                break;
            case 21:
                headTitle = "课后习题";
                timeText.setVisibility(View.GONE);
                showAnswerButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Left goes through the exit dialog rather than closing directly, right opens the
        // catalogue at the current index with each question's text, and tapping the title scrolls
        // back to the top.
        headerView.setTitleWithRightImage(headTitle, R.drawable.v4_pic_mission_icon_catalog, new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                showExitDialog();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                Intent cat = new Intent(context, ExamCatalogueActivity.class);
                cat.putExtra("pos", currentIndex);
                cat.putExtra("catalog", ExamQuestionUtils.getContentTexts(questions));
                startActivity(cat);
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                AppUtils.smoothScrollToTop(scrollView);
            }
        });

        showLoading();

        // Everything that depends on the questions, including the first render and the timer,
        // happens only inside onSuccess.
        ApiClient.queryUserEvents(examId, moduleType, new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int totalCount, String time) {
                dismissLoading();

                paperQuestions = JsonUtils.fromJsonArray(json, ExamPaperQuestionsVo[].class);
                // An empty paper closes the screen before any question state is built or the timer
                // starts.
                if (AppUtils.isCollectionEmpty(paperQuestions)) {
                    MessageHelper.showToast(ExamDoingActivity.this, "试题为空，请重试");
                    MessageHelper.dismissLoadingDialog();
                    releaseQuestionView();
                    ExamDoingActivity.this.finish();
                    return;
                }

                // questionCount drives navigation and the progress bar, while the list from
                // flattenQuestions is what currentIndex indexes.
                paperId = ExamQuestionUtils.getExamResultId2(paperQuestions);
                questionCount = ExamQuestionUtils.countQuestions(paperQuestions);
                progressView.setLineMaxProgress(questionCount);
                questions = ExamQuestionUtils.flattenQuestions(paperQuestions, randomOption);

                // Every question starts with its answer hidden on each load.
                answerShown = new boolean[questions.size()];
                Arrays.fill(answerShown, false);
                answerGroups.clear();
                // Builds answerGroups in the same order as questions; a cached bean is used in
                // place of a fresh one so earlier answers reappear.
                for (ExamQuestionVo question : questions) {
                    List<ExamSubmitBean> answerGroup = new ArrayList<>();
                    int questionTypeId = question.getQuestionTypeId();
                    // Types 1 to 7 hold one answer each; a fresh bean carries paperId, the
                    // question id, the suit id as group id, and the type.
                    if (questionTypeId > 0 && questionTypeId <= 7) {
                        UserExamCacheBean cache = userCache.get((int) question.getId());
                        ExamSubmitBean bean = cache != null ? cache.getExamSubmitBean() : null;
                        if (bean == null) {
                            bean = new ExamSubmitBean(paperId);
                            bean.setProbId(question.getId());
                            bean.setGroupId(question.getSuitId());
                            bean.setQuestionTypeId(question.getQuestionTypeId());
                        }
                        answerGroup.add(bean);
                    } else if (questionTypeId == 8) {
                        List<ExamQuestionVo> groupQuestionVos = question.getExamQuestionVos();
                        if (groupQuestionVos != null) {
                            for (ExamQuestionVo groupQuestion : groupQuestionVos) {
                                int groupQuestionTypeId = groupQuestion.getQuestionTypeId();
                                if (groupQuestionTypeId > 0 && groupQuestionTypeId <= 7) {
                                    UserExamCacheBean cache = userCache.get((int) groupQuestion.getId());
                                    ExamSubmitBean bean = cache != null ? cache.getExamSubmitBean() : null;
                                    if (bean == null) {
                                        bean = new ExamSubmitBean(paperId);
                                        bean.setProbId(groupQuestion.getId());
                                        bean.setGroupId(groupQuestion.getSuitId());
                                        bean.setQuestionTypeId(groupQuestion.getQuestionTypeId());
                                    }
                                    answerGroup.add(bean);
                                } else {
                                    MessageHelper.showToast(ExamDoingActivity.this, "当前版本不支持该类型试题，请重试");
                                    MessageHelper.dismissLoadingDialog();
                                    releaseQuestionView();
                                    ExamDoingActivity.this.finish();
                                    return;
                                }
                            }
                        }
                    } else {
                        MessageHelper.showToast(ExamDoingActivity.this, "当前版本不支持该类型试题，请重试");
                        MessageHelper.dismissLoadingDialog();
                        releaseQuestionView();
                        ExamDoingActivity.this.finish();
                        return;
                    }
                    answerGroups.add(answerGroup);
                }

                startTime = System.currentTimeMillis();
                showCurrentQuestion();
                // examType 2 counts down; every other type only counts seconds up. Both reschedule
                // themselves every 1000 ms on headerView's handler and are removed in onDestroy.
                if (examType == 2) {
                    // count down the remaining time
                    timerTask = new Runnable() {
                        @Override
                        public void run() {
                            // remain is read before the increment. Example: duration 600 and
                            // usedTime 0 show 10:00, the next tick 09:59; once usedTime reaches
                            // 600 the text shows 00:00 and the dialog opens.
                            final int remain = duration - usedTime++;
                            timeText.setText(remain > 0 ? formatTime(remain) : "00:00");
                            if (remain <= 0) {
                                // The time-up dialog must be answered: confirm submits, cancel
                                // closes without submitting. Returning without reposting stops the
                                // countdown.
                                timeUpDialog = new ConfirmDialog(context, "温馨提示", "时间到了，看看你的得分吧", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onSure() {
                                        releaseQuestionView();
                                        submitExam();
                                    }

                                    @Override
                                    public void onCancel() {
                                        releaseQuestionView();
                                        finish();
                                    }
                                });
                                timeUpDialog.sureText = "确认提交";
                                timeUpDialog.cancelable = false;
                                // The dialog is skipped when the activity is already finishing.
                                if (!isFinishing()) timeUpDialog.show();
                                // time is up, stop the countdown
                                return;
                            }
                            headerView.postDelayed(timerTask, 1000);
                        }
                    };
                    headerView.post(timerTask);
                } else {
                    // only count the used time
                    timerTask = new Runnable() {
                        @Override
                        public void run() {
                            ExamDoingActivity.this.usedTime = ExamDoingActivity.this.usedTime + 1;
                            headerView.postDelayed(timerTask, 1000);
                        }
                    };
                    headerView.post(timerTask);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request shows the server message and closes the screen.
                MessageHelper.showToast(ExamDoingActivity.this, strMsg);
                MessageHelper.dismissLoadingDialog();
                releaseQuestionView();
                ExamDoingActivity.this.finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.mTvPrevious:
                releaseQuestionView();
                saveAnswers(false);
                if (currentIndex > 0) {
                    currentIndex--;
                    showCurrentQuestion();
                } else {
                    MessageHelper.showToast(this, context.getResources().getString(
                            R.string.exam_isfirst_tips));
                }
                break;
            case R.id.mTvNext:
                releaseQuestionView();
                if (saveAnswers(true)) {
                    if (currentIndex < questionCount - 1) {
                        currentIndex++;
                        showCurrentQuestion();
                    } else {
                        submitExam();
                    }
                }
                break;
            case R.id.mTvShowAnswer:
                // Toggles the shown flag for the current question and tells the renderer to match
                // it.
                answerShown[currentIndex] = !answerShown[currentIndex];
                updateAnswerView(answerShown[currentIndex], true);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps answerShown and the button label in step; notifyProcess true also tells the renderer
     * to show or hide the answer.
     */
    private void updateAnswerView(boolean isAnswerVisible, boolean notifyProcess) {
        if (notifyProcess && questionView != null) {
            questionView.setAnswerVisible(isAnswerVisible);
        }
        answerShown[currentIndex] = isAnswerVisible;
        showAnswerButton.setText(isAnswerVisible ? "隐藏答案" : "查看答案");
    }

    /**
     * Updates the navigation controls and progress for currentIndex, then renders the question
     * with its answer list. Progress is 1-based: index 0 of 20 questions shows "1 / 20".
     */
    public final void showCurrentQuestion() {
        AppUtils.hideKeyboard(headerView);
        previousButton.setEnabled(currentIndex != 0);
        nextButton.setText(currentIndex == questionCount - 1 ? "提交" : "下一题");
        progressText.setText(currentIndex + 1 + " / " + questionCount);
        progressView.setLineProgress(currentIndex + 1);

        final ExamQuestionVo question = questions.get(currentIndex);
        // A null entry shows a toast and returns, leaving the progress updated but the previous
        // content on screen.
        if (question == null) {
            MessageHelper.showToast(this, "考试数据为空");
            return;
        }

        // Passes the answer list held in answerGroups for this index.
        questionView.renderQuestion(question, answerGroups.get(currentIndex));

        AppUtils.smoothScrollToTop(scrollView);

        // Restores the stored shown state for this question, both in the renderer and on the
        // button.
        updateAnswerView(answerShown[currentIndex], true);
        // Stamps the current usedTime onto the renderer's answers at the moment the question
        // appears.
        for (ExamSubmitBean submitBean : questionView.getSubmitBeans()) {
            submitBean.setUsedTime(usedTime);
        }
    }

    /**
     * Formats seconds as mm:ss, adding hh: only when the value reaches an hour. Example: 125 gives
     * 02:05 and 3725 gives 01:02:05.
     */
    public static String formatTime(int time) {
        long hour = time / 3600;
        long minute = (time % 3600) / 60;
        long second = (time % 3600) % 60;

        DecimalFormat decimalFormat = new DecimalFormat("00");
        if (hour == 0) {
            return decimalFormat.format(minute) + ":" + decimalFormat.format(second);
        } else {
            return decimalFormat.format(hour) + ":" + decimalFormat.format(minute) + ":" + decimalFormat.format(second);
        }

    }

    /**
     * Picks the prompt by examType; other values get an empty prompt. The save-answers box starts
     * checked; confirming always saves the current answers without validation and, when unchecked,
     * deletes this exam's cache, while cancel keeps the user in the exam.
     */
    final void showExitDialog() {

        String title = "";

        if (examType == 2) {

            title = getString(R.string.enterprise_startExam_exitDialogTitle);

        } else if (examType == 3) {

            title = getString(R.string.enterprise_startExam_exitDialogTitle1);

        } else if (examType == 4) {

            title = getString(R.string.enterprise_startExam_exitDialogTitle2);

        } else if (examType == 5) {

            title = getString(R.string.enterprise_startExam_exitDialogTitle3);

        } else if (examType == 6) {

            title = getString(R.string.enterprise_startExam_exitDialogTitle4);

        } else if (examType == 21)
        {
            title = "尚未完成习题，确定退出吗？";
        }

        CheckConfirmDialog dialog = new CheckConfirmDialog(ExamDoingActivity.this, "提示",
                title, new CheckConfirmDialog.OnCheckConfirmListener() {
            @Override
            public void onSure(boolean checked) {
                saveAnswers(false);
                if (!checked) DbUtils2.deleteExamCache(examId);
                releaseQuestionView();
                ExamDoingActivity.this.finish();
            }

            @Override
            public void onCancel(boolean checked) {
            }
        });

        dialog.cancelable = false;
        dialog.checkText = "保存答案";
        dialog.checked = true;
        dialog.show();
    }

    /**
     * Asks the renderer to clear its answers; called before navigating, before the time-up
     * choices, before finishing and in onDestroy.
     */
    final void releaseQuestionView() {
        if (questionView != null) {
            questionView.clearAnswers();
        }
    }

    /**
     * Collects every answer of every group in question order, stamps usedTime on each, scores them
     * locally against totalScore and sends them. The Next button stays disabled unless the request
     * fails or the success branch for fromWhere 3 or 4 re-enables it.
     */
    public final void submitExam() {

        loadingDialog = new LoadingDialog(context, "正在提交答案");
        loadingDialog.cancelable = false;
        loadingDialog.show();

        nextButton.setEnabled(false);

        List<ExamSubmitBean> answerList = new ArrayList<>();
        for (List<ExamSubmitBean> answerGroup : answerGroups) {
            for (ExamSubmitBean answer : answerGroup) {
                answer.setUsedTime(usedTime);
                answerList.add(answer);
            }
        }

        // The score comes from ExamQuestionUtils; the int[2] passed in is not read afterwards
        // here.
        userScore = ExamQuestionUtils.calculateScore(answerList, questions, totalScore, new int[2]);

        ExamQuestionParams st = new ExamQuestionParams();
        st.put("score", userScore + "");
        // Whole seconds since the questions loaded; 95,400 ms gives 95.
        costTime = (System.currentTimeMillis() - startTime) / 1000;
        st.put("usedTime", costTime + "");
        // fromWhere picks the module parameters: 7 course, 2 training class, 0 or 1 task, 4
        // activity, 6 class; any other value sends only score and usedTime.
        if(fromWhere == 7) {
            st.put("moduleCode", "courseExam");
            st.put("courseId",""+courseId);
        }else if(fromWhere == 2) {
            st.put("moduleCode", "trainingClass");
            st.put("courseItemId", "" + courseItemId);
        }else if (fromWhere == 0 || fromWhere == 1) {
            st.put("moduleCode", "task");
            st.put("taskItemId", "" + taskItemId);
        }else if (fromWhere == 4){
            st.put("moduleCode","activity");
            st.put("activityId",""+activityId);
            st.put("enterObjType",""+enterObjType);
            st.put("enterObjId",""+enterObjId);
        }else if (fromWhere == 6){
            st.put("moduleCode","class");
            st.put("eventResId",""+eventResId);
        }

        ApiClient.submitExamV2(paperId, examId, st, answerList, new PagedJsonCallback() {
            @Override
            public void onSuccess(String result, int totalCount, String time) {
                // fromWhere 0 also posts an examination event; 0 and 2 act only for examType 2 to
                // 5; 7 goes to the course result screen, and the rest open showExamResult.
                switch (fromWhere) {
                    case 0:
                        switch (examType) {
                            case 2:
                            case 3:
                                if (loadingDialog != null) {
                                    loadingDialog.cancel();
                                }

                                EventPoster.postExaminationEvent();
                                showExamResult();
                                break;
                            case 4:
                            case 5:
                                if (loadingDialog != null) {
                                    loadingDialog.cancel();
                                }

                                EventPoster.postExaminationEvent();
                                showExamResult();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        if (loadingDialog != null) loadingDialog.cancel();

                        showExamResult();
                        break;
                    case 2:
                        switch (examType) {
                            case 2:
                            case 3:
                                if (loadingDialog != null) {
                                    loadingDialog.cancel();
                                }

                                showExamResult();
                                break;
                            case 4:
                            case 5:
                                if (loadingDialog != null) {
                                    loadingDialog.cancel();
                                }

                                showExamResult();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        if (loadingDialog != null) loadingDialog.cancel();

                        nextButton.setEnabled(true);
                        showExamResult();
                        break;
                    case 4:
                        nextButton.setEnabled(true);
                        if (loadingDialog != null) loadingDialog.cancel();

                        showExamResult();
                        break;
                    case 5:
                        if (loadingDialog != null) loadingDialog.cancel();

                        showExamResult();
                        break;
                    case 6:
                        if (loadingDialog != null) loadingDialog.cancel();

                        showExamResult();
                        break;
                    case 7:

                        if (loadingDialog != null) loadingDialog.cancel();

                        // SyncStamp carries whether the score equals totalScore; 100 of 100 gives
                        // true, 90 of 100 false.
                        EventBus.getDefault().post(new SyncStamp(examId, userScore == totalScore));
                        DbUtils2.deleteExamCache(examId);

                        CourseExercisesResultActivity.start(context, examId, courseId);

                        releaseQuestionView();
                        ExamDoingActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the loading dialog closes and Next is enabled again so the user can
                // resubmit; the answers stay in memory.
                if (loadingDialog != null) loadingDialog.cancel();

                MessageHelper.showToast(ExamDoingActivity.this, strMsg);
                nextButton.setEnabled(true);
            }
        });
    }

    /**
     * Deletes the local cache first so a submitted exam is not restored next time. examType 6 goes
     * to EvaluationResultActivity, 4 and 5 to NotExamResultActivity, everything else to
     * ExamResultActivity with score and time.
     */
    private void showExamResult() {
        DbUtils2.deleteExamCache(examId);

        if (examType == 6) {
            Intent intent = new Intent(ExamDoingActivity.this,
                    EvaluationResultActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("examid", examId);
            intent.putExtra("resultid", 0L);
            startActivity(intent);
            releaseQuestionView();
            finish();
        } else {
            Intent i;
            if (examType == 4 || examType == 5) {
                i = new Intent(ExamDoingActivity.this,
                        NotExamResultActivity.class);
            } else {
                i = new Intent(ExamDoingActivity.this, ExamResultActivity.class);
                i.putExtra("userScore", userScore);
                i.putExtra("ExamActivityBean", examActivity);
                // Reports the counter capped at duration, or costTime when the counter is 0.
                // Example: usedTime 700 with duration 600 gives 600; usedTime 0 with costTime 42
                // gives 42.
                i.putExtra("usedTime", usedTime == 0 ? (int) costTime
                        : (usedTime > duration ? duration : usedTime));

            }
            // These extras go to both NotExamResultActivity and ExamResultActivity.
            Bundle b = new Bundle();
            b.putInt("type", examType);
            b.putLong("id", examId);
            b.putString("examTitle", examTitle);
            i.putExtra("fromWhere", fromWhere);
            i.putExtra("enterObjType", enterObjType);
            i.putExtra("enterObjId", enterObjId);
            i.putExtra("activityId_gqbt",activityId);
            i.putExtras(b);
            startActivity(i);
            releaseQuestionView();
            ExamDoingActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit dialog, so leaving always offers to keep the answers.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timer so it stops rescheduling itself; the handler check covers a
        // view that is no longer attached.
        if (headerView.getHandler() != null && timerTask != null) {
            headerView.getHandler().removeCallbacks(timerTask);
        }

        releaseQuestionView();
    }

    /**
     * Validates the renderer's items in order, keeping only the first error and its scroll offset,
     * then saves every answer to userCache and the database whatever the errors. Returns true when
     * no item reported an error; with isValidate false no toast or scroll happens.
     */
    public final boolean saveAnswers(boolean isValidate) {

        int errorPosition = -1;
        String errorMsg = null;
        List<ExamQuestionView> itemViews = questionView.items;
        int topPosition = 0;
        for (int i = 0, length = itemViews.size(); i < length; i++) {
            ExamQuestionView item = itemViews.get(i);
            String currentItemError = item.validateAnswer();
            if (!TextUtils.isEmpty(currentItemError)) {
                errorPosition = i;
                errorMsg = currentItemError;
                View rootView = item.rootView;
                int rootTop = questionRoot.getTop();
                // The scroll offset is questionRoot's top plus the failing item's top.
                topPosition = rootTop + rootView.getTop();
                break;
            }
        }

        for (ExamSubmitBean answer : questionView.getSubmitBeans()) {
            answer.setUsedTime(usedTime);

            // Reuses the cached row for this question id so saving updates it instead of adding
            // one; orderNo is set to the id to match the lookup in initData.
            final UserExamCacheBean cache = userCache.get((int) answer.getProbId());
            final UserExamCacheBean bean = cache != null ? cache : new UserExamCacheBean(examId);
            bean.setExamSubmitBean(answer);
            bean.setOrderNo((int) answer.getProbId());
            bean.setCostTime(usedTime);
            userCache.put((int) answer.getProbId(), bean);
            // Each answer is written to the database right away, so it survives leaving the screen
            // and is restored by initData.
            DbUtils2.getLiteOrm().cascade().save(bean);
        }

        if (isValidate && !TextUtils.isEmpty(errorMsg)) {
            MessageHelper.showToast(this, errorMsg);
        }

        if (isValidate && errorPosition != -1) {
            final int topPosition2 = topPosition;
            // Posted so the scroll runs after the view work already queued.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, topPosition2);
                }
            });
        }
        return TextUtils.isEmpty(errorMsg);
    }
}
