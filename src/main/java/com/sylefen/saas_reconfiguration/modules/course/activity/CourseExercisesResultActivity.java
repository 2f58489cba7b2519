/*
 * Shows the result of a course exercise. It reads the exam and course ids from the intent extras
 * that start() puts there, fetches the learner's answer records for that exam, and flattens them
 * into one question list. The list feeds a numbered, colour-coded grid, and also picks the pass or
 * fail text and icon. The retry button fetches the exercise activity's details, launches
 * ExamDoingActivity with them and closes this screen. Both network calls show the loading spinner
 * before the request and dismiss it on success and on failure.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.DefaultHeaders;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.activity.ExamDoingActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CourseExercisesResultActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderView header;
    @BindView(id = R.id.mIvResult)
    private ImageView resultIcon;
    @BindView(id = R.id.mTvResult)
    private TextView resultText;

    @BindView(id = R.id.mLayoutResultDetail)
    private View resultDetail;
    @BindView(id = R.id.mGridView)
    private GridView gridView;
    @BindView(id = R.id.mTvRetry)
    private ColorTextView retryView;

    /**
     * examId is used three ways: as the id whose records are queried, as the activityId header on
     * retry, and as the "_id" extra handed to the exam screen.
     */
    private long examId;
    private long courseId;

    /**
     * Both extras are read back in initData with 0 as the default, so launching this activity
     * without these extras runs both requests with id 0.
     */
    public static void start(Context context , long examId , long courseId){
        Intent intent = new Intent(context , CourseExercisesResultActivity.class);
        intent.putExtra("examId" , examId);
        intent.putExtra("courseId",courseId);
        context.startActivity(intent);
    }

    @Override
    public final void initContentView() {
        setContentView(R.layout.course_exercises_result_activity);
    }
    @Override
    public final void initData() {
        super.initData();
        examId = getIntent().getLongExtra("examId" , 0);
        courseId = getIntent().getLongExtra("courseId",0);

        header.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The activity itself is the listener; onClick below acts only when the view id is the
        // retry button.
        retryView.setOnClickListener(this);
        retryView.setBackgroundColorAll(ThemeUtils.getThemeColor());

        //查询答题情况
        showLoading();
        ApiClient.queryActivityRecords(examId , new PagedJsonCallback() {
            @Override
            public void onSuccess(String json, int totalPage, String message) {
                dismissLoading();

                // The response is an array of papers; flattenQuestions merges their questions into
                // one list, which is used for both the grid and the pass check.
                List<ExamPaperQuestionsVo> papers = JsonUtils.fromJsonArray(json, ExamPaperQuestionsVo[].class);
                final List<ExamQuestionVo> questions = ExamQuestionUtils.flattenQuestions(papers,false);
                if(!questions.isEmpty()){
                    // The grid and its detail container are filled and shown only when at least
                    // one question came back.
                    gridView.setAdapter(new ResultQuestionAdapter(context , questions));
                    resultDetail.setVisibility(View.VISIBLE);

                    // The exercise passes only if every question's user score equals its full
                    // score. For example, scores of 5/5 then 3/5 set pass to false at the second
                    // question, and the loop stops there.
                    boolean pass = true;
                    for (ExamQuestionVo vo : questions) {
                        if (vo.getUserScore() != vo.getScore()) {
                            pass = false;
                            break;
                        }
                    }

                    if (pass) {
                        resultText.setText("恭喜你通过练习，课程已学完");
                        resultIcon.setImageResource(R.drawable.v4_pic_mission_img_pass);
                    } else {
                        resultText.setText("练习未通过，复习课程再来挑战！");
                        resultIcon.setImageResource(R.drawable.v4_pic_mission_img_unpass);
                    }
                }else{
                    resultText.setText("");
                    resultIcon.setImageResource(R.drawable.v4_pic_mission_img_wait);
                }
            }

            @Override
            public void onFailure(int errorType, String message) {
                MessageHelper.showToast(CourseExercisesResultActivity.this , message);
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.mTvRetry){
            showLoading();
            // 获取练习活动信息，然后进入答题界面
            DefaultHeaders headers = new DefaultHeaders();
            // The activity id goes to sendBatchRequest as a header, as the decimal string of
            // examId.
            headers.addHeader("activityId" , examId + "");
            ApiClient.sendBatchRequest(headers, new PagedJsonCallback() {
                @Override
                public void onSuccess(String json, int totalPage, String message) {
                    final ExamActivityBean activityBean = JsonUtils.fromJson2(json, ExamActivityBean.class);
                    // If the response can't be parsed into a bean, the spinner is dismissed and
                    // the user stays here with no message.
                    if (activityBean == null) {
                        dismissLoading();
                        return;
                    }
                    // These extras configure ExamDoingActivity: fixed examType 21 and fromWhere 7,
                    // the bean's total time and name, the bean itself, and courseId passed on.
                    Intent intent = new Intent(activity , ExamDoingActivity.class);
                    intent.putExtra("_id", examId);
                    intent.putExtra("examType", 21);
                    intent.putExtra("duration", activityBean.getTotalTime());
                    intent.putExtra("examTitle", activityBean.getName());
                    intent.putExtra("fromWhere" , 7);
                    intent.putExtra("ExamActivityBean", activityBean);
                    intent.putExtra("courseId",courseId);
                    dismissLoading();

                    startActivity(intent);
                    // Finishing after startActivity takes this result screen off the back stack,
                    // so going back from the exam skips it.
                    finish();
                }

                @Override
                public void onFailure(int errorType, String message) {
                    MessageHelper.showToast(CourseExercisesResultActivity.this, message);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Colours each grid cell, whose label is the 1-based question number, by how the learner did
     * on that question.
     */
    private final class ResultQuestionAdapter extends CommonAdapter{
        public ResultQuestionAdapter(Context context, List<ExamQuestionVo> list) {
            super(context, list, R.layout.pass_result_activity_item_item);
        }

        @Override
        protected final void convert(ViewHolder viewHolder, Object item, int position) {
            ExamQuestionVo vo = (ExamQuestionVo) item;
            ColorTextView textView = (ColorTextView) viewHolder.findView(R.id.mTvItem);
            textView.setText((position + 1) + "");
            // A zero user score is resolved through checkCorrectness: -1 gives grey, 0 red, 1
            // green. Any other value returns early and leaves the cell's background as it was.
            if(vo.getUserScore() == 0) {
                int correctness = ExamQuestionUtils.checkCorrectness(vo);
                if (correctness == -1) {
                    textView.setBackgroundColorAll(ContextCompat.getColor(CourseExercisesResultActivity.this.context,R.color.v4_sup_bdc3d3));
                } else if (correctness == 0) {
                    textView.setBackgroundColorAll(ContextCompat.getColor(CourseExercisesResultActivity.this.context,R.color.v4_sup_fb4e4e));
                } else if (correctness == 1) {
                    textView.setBackgroundColorAll(ContextCompat.getColor(CourseExercisesResultActivity.this.context,R.color.v4_sup_25c97c));
                } else {
                    return;
                }
            }else {
                // For a non-zero score, question type ids whose decimal text appears in the string
                // "4,5" get grey. Other types get green on a full score and red otherwise. For
                // example, type 2 with 3 of 5 points is red.
                if ("4,5".contains(vo.getQuestionTypeId() + "")) {
                    textView.setBackgroundColorAll(ContextCompat.getColor(CourseExercisesResultActivity.this.context,R.color.v4_sup_bdc3d3));
                } else {
                    boolean pass = vo.getUserScore() == vo.getScore();
                    textView.setBackgroundColorAll(ContextCompat.getColor(CourseExercisesResultActivity.this.context,pass ? R.color.v4_sup_25c97c : R.color.v4_sup_fb4e4e));
                }
            }
        }
    }
}
