/*
 * Shows the score screen after an exam, built either from a result bean passed in the launching
 * Intent or, when none is passed, from the last user record fetched from the server. initData
 * copies the extras into fields and then picks one of the two branches of showResult. If the
 * server has no finished record, or the request fails, a single-button dialog appears and its
 * confirm button closes the screen. When fromWhere is 4 it also loads activity info and, if that
 * succeeds, shows a shaking raffle icon that opens a RafflePopup. widgetClick opens the analysis
 * screen for exam types 2 and 3. Retry checks the user's events and then relaunches the task
 * detail screen.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamResultVo;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Passed as the click listener for the retry and result buttons; widgetClick switches on their
 * view ids.
 */
public class ExamResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "type" extra, default -1. In widgetClick only 2 and 3 open the analysis
     * screen; any other value makes the result button do nothing.
     */
    private         int                          examType;
    /**
     * Used for the record query, the retry query and both outgoing Intents; defaults to -1 when
     * the extra is absent.
     */
    private         long                         examId;
    private         String                       examTitle;
    /**
     * The value 4 turns on the raffle lookup in initData. The value is also forwarded unchanged
     * when retrying.
     */
    private         int                          fromWhere;
    /**
     * When non-null, showResult renders locally from it together with userScore and usedTime; when
     * null, the result is fetched from the server instead.
     */
    private         ExamActivityBean             examActivityBean;
    /**
     * Only read on the local-bean path; the server path uses the score stored in the record
     * instead.
     */
    private         int                          userScore;
    /**
     * Seconds, formatted by showUsedTime; only read on the local-bean path.
     */
    private         int                          usedTime;
    private         long                         taskItemId;
    private         long                         courseItemId;
    private         String                       enterObjType;
    private         String                       enterObjId;
    /**
     * Taken from the "activityId_gqbt" extra. Used as the id for the raffle activity query and
     * forwarded to both outgoing screens.
     */
    String activityId;
    /**
     * Defaults to 0 and is only forwarded when retrying.
     */
    private         long                           classId;
    private         long                                eventResId;




    @BindView(id = R.id.mV4_HeaderView_Light)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mIvIcon)
    private ImageView                    ivIcon;
    @BindView(id = R.id.mTvTips)
    private TextView                     tvTips;
    @BindView(id = R.id.mTvScore)
    private TextView                     tvScore;
    @BindView(id = R.id.mTvScoreLabel)
    private TextView                     tvScoreLabel;
    @BindView(id = R.id.mTvTime)
    private TextView                     tvTime;
    @BindView(id = R.id.mTvResult)
    private ColorTextView                tvResult;
    @BindView(id = R.id.mTvRetry)
    private TextView                     tvRetry;
    @BindView(id = R.id.iv_raffle_icon)
    View raffleIcon;


    @Override
    public void initLayout() {
        setContentView(R.layout.act_exam_result);
    }

    @Override
    public void initData() {
        super.initData();

        examType = getIntent().getIntExtra("type", -1);
        examId = getIntent().getLongExtra("id", -1);
        examTitle = getIntent().getStringExtra("examTitle");
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        // getSerializableExtra returns null when the extra is absent, which selects the
        // server-query branch below.
        examActivityBean = (ExamActivityBean) getIntent().getSerializableExtra("ExamActivityBean");


        userScore = getIntent().getIntExtra("userScore", 0);
        usedTime = getIntent().getIntExtra("usedTime", 0);
        taskItemId = getIntent().getLongExtra("taskItemId", -1);
        courseItemId = getIntent().getLongExtra("courseItemId", -1);
        enterObjType = getIntent().getStringExtra("enterObjType");
        enterObjId = getIntent().getStringExtra("enterObjId");
        activityId = getIntent().getStringExtra("activityId_gqbt");
        classId = getIntent().getLongExtra("classId", 0);
        eventResId = getIntent().getLongExtra("eventResId", 0);

        headerView.setTitleAndListener("得分结果", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        tvRetry.setOnClickListener(this);


        tvResult.setOnClickListener(this);
        // The result button's background follows the current theme colour instead of a fixed
        // colour.
        tvResult.setBackgroundColorAll(ThemeUtils.getThemeColor());

        if (examActivityBean == null) {
            // The loading indicator stays up until dismissLoadingDialog runs, either just before a
            // ready result is shown or inside showAnalysingDialog.
            showLoading();
            ApiClient.queryUserRecordsById(examId, new PagedJsonCallback() {
                @Override
                public void onSuccess(final String rawJson, final int totalPages, final String nextCursor) {
                    List<ExamResultVo> resultList   = JsonUtils.fromJsonArray(rawJson, ExamResultVo[].class);
                    // An empty list means there is no record yet, so the user only gets the
                    // "analysing" dialog and can then leave.
                    if (resultList.isEmpty()) {
                        showAnalysingDialog();
                    } else {
                        // Takes the last record in the returned order; with three records that is
                        // index 2.
                        ExamResultVo examResultVo = resultList.get((resultList.size() - 1));
                        // Only state 2 renders a result. Every other state is treated as still
                        // being analysed.
                        if (examResultVo.getState() == 2) {
                            MessageHelper.dismissLoadingDialog();
                            showResult(examResultVo);
                        } else {
                            showAnalysingDialog();// 分析中
                        }
                    }
                }

                @Override
                public void onFailure(int code, String postMessage) {
                    MessageHelper.showToast(ExamResultActivity.this, postMessage);
                    // On failure the toast is followed by the same dialog, so the user is never
                    // left on a half-filled screen.
                    showAnalysingDialog();// 分析中
                }
            });
        } else {
            // Local path: the bean carried in the Intent already has enough data, so no request is
            // made.
            showResult(null);
        }
        // Runs regardless of which result branch was taken above, so this request can be in flight
        // at the same time as the record query.
        if (fromWhere == 4) {
            ApiClient.queryEnterObject(activityId, "HD", new PagedJsonCallback() {

                @Override
                public void onSuccess(final String rawJson, final int totalPages, final String nextCursor) {
                    // If parsing yields null, no listener is attached and the icon's visibility is
                    // left untouched.
                    final ActivityInfoVo mActivityInfoVo = JsonUtils.fromJson2(rawJson, ActivityInfoVo.class);
                    if (mActivityInfoVo != null) {
                        raffleIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hides the icon before opening the popup so it cannot be tapped
                                // twice.
                                raffleIcon.setVisibility(View.GONE);
                                new RafflePopup(ExamResultActivity.this, raffleIcon.getRootView(), mActivityInfoVo, activityId, "HD", new RafflePopup.Callback() {
                                    @Override
                                    public void onFinished() {
                                        // Stops the shake started below and keeps the icon hidden
                                        // once the raffle ends.
                                        raffleIcon.clearAnimation();
                                        raffleIcon.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });

                        raffleIcon.setVisibility(View.VISIBLE);
                        raffleIcon.startAnimation(AnimationUtils.loadAnimation(ExamResultActivity.this,R.anim.raffle_icon_shake));
                    }
                }

                // Failure is ignored; the raffle icon simply never appears.
                @Override
                public void onFailure(int code, String postMessage) {

                }
            });
        }

    }

    /**
     * Given null, renders from examActivityBean using userScore and usedTime; otherwise renders
     * from the server record. Both branches set the icon, tip, score colour and the visibility of
     * the result button the same way. They differ in how they judge a pass: the local branch
     * compares against the pass score, while the server branch trusts isPassed.
     */
    private void showResult(ExamResultVo examResultVo) {
        if (examResultVo == null) {
            // 本地结果
            if (examActivityBean._isAllowShowScore()) {// 公布分数、评分中
                // Mark state 1 hides the score and leaves tvTime unset, because showUsedTime is
                // only called once marking is complete.
                if (examActivityBean.getMarkState() == 1) {// 评分中
                    ivIcon.setImageResource(R.drawable.v4_pic_mission_img_wait);
                    tvTips.setText("请等待最终评分结果");
                    tvScore.setVisibility(View.GONE);
                    tvScoreLabel.setVisibility(View.GONE);
                } else {
                    // 评分完成
                    showUsedTime(usedTime);

                    tvScore.setText(userScore +"");
                    tvScore.setVisibility(View.VISIBLE);
                    tvScoreLabel.setVisibility(View.VISIBLE);

                    // Passing includes equality: with a pass score of 60, a score of 60 passes and
                    // 59 fails.
                    if (userScore >= examActivityBean.getPassScore()) {
                        ivIcon.setImageResource(R.drawable.v4_pic_mission_img_pass);
                        tvTips.setText("恭喜你通过考试");
                        tvScore.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                        tvScoreLabel.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                    } else {
                        ivIcon.setImageResource(R.drawable.v4_pic_mission_img_unpass);
                        tvTips.setText("继续努力，期待你下一次的高分");
                        tvScore.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
                        tvScoreLabel.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
                    }

                }
            } else {// 不公布分数
                ivIcon.setImageResource(R.drawable.v4_pic_mission_img_wait);
                tvTips.setText("管理员暂未公布试卷分数");
                tvScore.setVisibility(View.GONE);
                tvScoreLabel.setVisibility(View.GONE);
            }

            // With flag 2, symbol 1 shows the result button when score >= analScore, and symbol 2
            // shows it when score <= analScore. For example, with score 80 and analScore 70,
            // symbol 1 shows it and symbol 2 hides it. Other symbols leave its visibility as it
            // was.
            if (examActivityBean.getAnalFlag() == 2) { // 按分数条件显示查看结果按钮

                switch (examActivityBean.getAnalSymbol()) {
                    case 1:
                        tvResult.setVisibility(userScore <  examActivityBean.getAnalScore() ? View.GONE : View.VISIBLE);
                        break;
                    case 2:
                        tvResult.setVisibility(userScore >  examActivityBean.getAnalScore() ? View.GONE : View.VISIBLE);
                        break;
                    default:
                        break;
                }
            } else {
                tvResult.setVisibility(View.GONE);
            }

        } else {
            // 接口返回结果
            if (examResultVo._isAllowShowScore()) {// 公布分数、评分中
                if (examResultVo.getMarkState() == 1) {// 评分中
                    ivIcon.setImageResource(R.drawable.v4_pic_mission_img_wait);
                    tvTips.setText("请等待最终评分结果");
                    tvScore.setVisibility(View.GONE);
                    tvScoreLabel.setVisibility(View.GONE);
                } else {
                    // 评分完成
                    showUsedTime(examResultVo.getUsedTime());

                    tvScore.setText(examResultVo.getScore() + "");
                    tvScore.setVisibility(View.VISIBLE);
                    tvScoreLabel.setVisibility(View.VISIBLE);

                    // The pass decision comes from the record itself instead of a comparison
                    // against a pass score.
                    if (examResultVo.isPassed()) {
                        ivIcon.setImageResource(R.drawable.v4_pic_mission_img_pass);
                        tvTips.setText("恭喜你通过考试");
                        tvScore.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                        tvScoreLabel.setTextColor(ContextCompat.getColor(context, R.color.v4_theme));
                    } else {
                        ivIcon.setImageResource(R.drawable.v4_pic_mission_img_unpass);
                        tvTips.setText("继续努力，期待你下一次的高分");
                        tvScore.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
                        tvScoreLabel.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
                    }

                }
            } else {// 不公布分数
                ivIcon.setImageResource(R.drawable.v4_pic_mission_img_wait);
                tvTips.setText("管理员暂未公布试卷分数");
                tvScore.setVisibility(View.GONE);
                tvScoreLabel.setVisibility(View.GONE);
            }

            // Same score rule as the local branch, but without an else: when the flag is not 2,
            // the button keeps its current visibility.
            if (examResultVo.getAnalFlag() == 2) { // 按分数条件显示查看结果按钮

                switch (examResultVo.getAnalSymbol()) {
                    case 1:
                        tvResult.setVisibility(examResultVo.getScore() <  examResultVo.getAnalScore() ? View.GONE : View.VISIBLE);
                        break;
                    case 2:
                        tvResult.setVisibility(examResultVo.getScore() >  examResultVo.getAnalScore() ? View.GONE : View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.mTvResult:
                // Types 2 and 3 both open ExamAnalysisActivity with identical extras; the title is
                // passed under the key "name".
                switch (examType) {
                    case 2:
                        Intent intent = new Intent(ExamResultActivity.this, ExamAnalysisActivity.class);
                        intent.putExtra("name", examTitle);
                        intent.putExtra("id", examId);
                        intent.putExtra("enterObjType", enterObjType);
                        intent.putExtra("enterObjId", enterObjId);
                        intent.putExtra("activityId_gqbt", activityId);
                        startActivity(intent);

                        break;
                    case 3:
                        intent = new Intent(ExamResultActivity.this, ExamAnalysisActivity.class);
                        intent.putExtra("name", examTitle);
                        intent.putExtra("id", examId);
                        intent.putExtra("enterObjType", enterObjType);
                        intent.putExtra("enterObjId", enterObjId);
                        intent.putExtra("activityId_gqbt", activityId);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

                break;
            // The new screen opens only after queryUserEvents succeeds. On failure the user stays
            // here and sees a toast.
            case R.id.mTvRetry:// 重新考试
                showLoading();
                ApiClient.queryUserEvents(examId, 1, new PagedJsonCallback() {
                    @Override
                    public void onSuccess(final String rawJson, final int totalPages, final String nextCursor) {
                        dismissLoading();
                        Intent intent = new Intent(context, TaskAndClassDetailActivity.class);
                        // If TaskAndClassDetailActivity is already in the back stack, CLEAR_TOP
                        // removes the activities above it, so the old exam screens don't pile up.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("objId", examId);
                        intent.putExtra("examType", examType);
                        intent.putExtra("examTitle", examTitle);
                        intent.putExtra("fromWhere", fromWhere);
                        // The state extras are reset to 0, together with the keys taskState,
                        // classState, activitiesStatus and classTaskState below.
                        intent.putExtra("taskState", 0);
                        intent.putExtra("taskItemId", taskItemId);
                        intent.putExtra("courseItemId", courseItemId);
                        intent.putExtra("classState", 0);
                        intent.putExtra("activitiesStatus", 0);
                        intent.putExtra("enterObjType", enterObjType);
                        intent.putExtra("enterObjId", enterObjId);
                        intent.putExtra("activityId_gqbt", activityId);
                        intent.putExtra("classTaskState", 0);
                        intent.putExtra("classId", classId);
                        intent.putExtra("eventResId", eventResId);
                        startActivity(intent);
                        // Finishing removes this result screen so that going back doesn't return
                        // to a stale score.
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String postMessage) {
                        dismissLoading();
                        MessageHelper.showToast(ExamResultActivity.this, postMessage);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 显示用时
     *
     * @param timeSeconds 用时/秒
     */
    private void showUsedTime(final int timeSeconds) {
        int seconds = timeSeconds;
        // Example: 125 seconds gives minutes 2 and remainder 5, so the text reads "用时2分5秒". For 45
        // seconds the minute part is left out, giving "用时45秒".
        int minutes = seconds / 60;
        StringBuilder sb = new StringBuilder("用时");
        sb.append((minutes > 0 ? (minutes + "分") : "") + (seconds % 60) + "秒");
        tvTime.setText(sb.toString());
    }

    /**
     * Dismisses any loading dialog first, then shows a single-button dialog whose confirm closes
     * this screen. Cancel does nothing.
     */
    public void showAnalysingDialog() {
        MessageHelper.dismissLoadingDialog();
        ConfirmDialog dialog = new ConfirmDialog(context,"结果分析中，稍后再来。",new ConfirmDialog.OnConfirmListener() {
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
