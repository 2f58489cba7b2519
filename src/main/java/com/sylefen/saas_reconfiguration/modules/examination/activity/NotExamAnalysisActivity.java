/*
 * Shows the results of a survey (type 4) or vote (type 5): it loads the question tree, flattens it
 * and renders each question with its result as the shown answer. Only after rendering does it
 * request the user records, and it shows the finished-user count from the last one. If the first
 * request fails, the user gets a dialog whose confirm closes the screen. onDestroy clears the
 * renderer's answers.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionRenderer;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamResultVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class NotExamAnalysisActivity extends BaseActivity {

    /**
     * Read from the "id" extra, default 0, and used for both requests.
     */
    long                            examId;
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mTvTitle)
    private TextView                          tvTitle;
    /**
     * Holds the participant count, written only by the nested records request.
     */
    @BindView(id = R.id.mTvCount)
    TextView                     tvCount;

    @BindView(id = R.id.mLayoutContainer)
    private LinearLayout                 containerLayout;
    /**
     * Created in initData before any request is made, so it is null only if initData never ran;
     * onDestroy checks for that.
     */
    private ExamQuestionRenderer       analysisView;
    private List<ExamQuestionVo>       questions;


    @Override
    public void initLayout() {
        setContentView(R.layout.not_exam_analysis_activity);
    }

    @Override
    public void initData() {
        super.initData();
        headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        examId = getIntent().getLongExtra("id", 0);
        // Only types 4 and 5 set titles; any other type keeps the empty header title and the
        // layout's own text.
        int activityType = getIntent().getIntExtra("type", -1);

        if (activityType == 4) {// 调研活动
            headerView.setTitle("调研结果");
            tvTitle.setText("参与本次调研人数");
        } else if (activityType == 5) {
            tvTitle.setText("参与本次投票人数");
            headerView.setTitle("投票结果");
        }

        analysisView = new ExamQuestionRenderer(context, containerLayout);
        // Set before renderQuestions is called in the success callback.
        analysisView.showCorrect = true;


        showLoading();

        ApiClient.queryActivityRecordsAlt(examId, new PagedJsonCallback() {
            @Override
            public void onSuccess(final String rawJson, final int totalPages, final String nextCursor) {
                dismissLoading();
                List<ExamPaperQuestionsVo> questionBase = JsonUtils.fromJsonArray(rawJson, ExamPaperQuestionsVo[].class);
                // flatten entire question tree
                questions = ExamQuestionUtils.flattenQuestions(questionBase, false);
                List<ExamSubmitBean> answerList = new ArrayList<>();
                // Builds one answer bean per question, in the same order, so the two lists passed
                // to renderQuestions line up by index.
                for (ExamQuestionVo exam : questions) {
                    ExamSubmitBean answer = new ExamSubmitBean(0L);
                    answer.setProbResult(exam.getResult());
                    answerList.add(answer);
                }
                analysisView.renderQuestions(questions, answerList);
                // query finished count
                ApiClient.queryUserRecordsById(examId, new PagedJsonCallback() {
                    @Override
                    public void onSuccess(final String rawJson, final int totalPages, final String nextCursor) {
                        List<ExamResultVo> resultList = JsonUtils.fromJsonArray(rawJson, ExamResultVo[].class);
                        // An empty list shows "0"; otherwise the count comes from the last record.
                        if (resultList.isEmpty()) {
                            tvCount.setText("0");
                        } else {
                            ExamResultVo examResultVo = resultList.get((resultList.size() - 1));
                            tvCount.setText(examResultVo.getFinishedUserCount() + "");
                        }
                    }

                    @Override
                    public void onFailure(int code, String postMessage) {
                        MessageHelper.showToast(NotExamAnalysisActivity.this, postMessage);
                    }
                });
            }

            @Override
            public void onFailure(int code, String postMessage) {
                dismissLoading();
                MessageHelper.showToast(NotExamAnalysisActivity.this, postMessage);
                // The dialog is the only way forward after a failed load, and confirming it
                // finishes the activity.
                showAnalysingDialog();
            }
        });
    }

    public void showAnalysingDialog() {
        // Skips the dialog when the activity is already finishing, so nothing is attached to a
        // window that is going away.
        if (!isFinishing()) {
            MessageHelper.dismissLoadingDialog();
            ConfirmDialog dialog = new ConfirmDialog(context, "结果分析中，稍后再来。", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onSure() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.persistent = true;
            dialog.singleButton = true;
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears answers held by the renderer.
        if (analysisView != null) {
            analysisView.clearAnswers();
        }
    }
}
