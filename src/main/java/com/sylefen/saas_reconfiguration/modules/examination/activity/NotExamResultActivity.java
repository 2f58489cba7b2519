/*
 * Shows the finished page for a survey, vote or evaluation, picking the label from the "type"
 * extra (4, 5 or 6) and putting it in the header title and tip text. For types 4 and 5 it also
 * asks for activity info and, when the reply parses, shows a shaking raffle icon that opens a
 * RafflePopup. Tapping the result text opens VoteAnalysisActivity for 5 or NotExamAnalysisActivity
 * for 4. For 6 it calls EvaluationResultLauncher with a callback, which posts hideRunnable 4000 ms
 * later through the header's handler. The autoReturn flag is shared by the click handler, that
 * callback and hideRunnable.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.raffle.popup.RafflePopup;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.EvaluationResultLauncher;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 考试 结果页面(测评、投票、调研)
 *
 */
public class NotExamResultActivity extends BaseActivity {

    /**
     * Besides the title, its view handler is used to post and remove hideRunnable.
     */
    @BindView(id = R.id.mV4_HeaderView_Light)
    V4_HeaderView headerView;
    @BindView(id = R.id.mTvTips)
    private TextView tipsText;
    @BindView(id = R.id.mTvResult)
    private ColorTextView resultText;

    /**
     * 4：调研
     * 5：投票
     * 6：测评
     */
    private int type;
    /**
     * Both default to 0 when the extras are absent; id goes to the analysis pages and both go to
     * EvaluationResultLauncher.
     */
    private long id, examResultId;
    private String typeName, activityId;
    @BindView(id = R.id.iv_raffle_icon)
    private View raffleIcon;
    /**
     * Built in initData and removed again in onDestroy so a pending post cannot run after the page
     * is gone.
     */
    Runnable hideRunnable;
    /**
     * Lets the 4000 ms post happen at most once per tap: the type 6 click sets it true, and the
     * callback clears it before posting.
     */
    boolean autoReturn = true;

    @Override
    public void initLayout() {
        setContentView(R.layout.not_exam_result_activity);
    }

    @Override
    public void initData() {
        super.initData();
        // The default -1 matches no case, so no label and no raffle request are set.
        type = getIntent().getIntExtra("type", -1);
        id = getIntent().getLongExtra("id", 0);
        examResultId = getIntent().getLongExtra("examResultId", 0);
        // Must be read before the switch below, because showRaffleIcon uses it for its request.
        activityId = getIntent().getStringExtra("activityId_gqbt");
        // Only survey (4) and vote (5) request the raffle icon; evaluation (6) never does.
        switch (type) {
            case 4:
                typeName = "调研";
                showRaffleIcon();
                break;
            case 5:
                typeName = "投票";
                showRaffleIcon();
                break;
            case 6:
                typeName = "测评";
                break;
            default:
                break;
        }
        headerView.setTitleAndListener(typeName + "结果", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        tipsText.setText("你已完成本次" + typeName + "！");

        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared here too, and this call passes a null callback, so it cannot post itself
                // again.
                autoReturn = false;
                EvaluationResultLauncher.launchEvaluationResult(NotExamResultActivity.this, true, id, examResultId, null);
            }
        };
        resultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 4:
                    case 5:
                        // Only "type" and "id" are passed; VoteAnalysisActivity reads "id" as the
                        // exam id and keeps its own default of 4 for "type".
                        Intent intent = new Intent(context, type == 5 ? VoteAnalysisActivity.class : NotExamAnalysisActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        break;
                    case 6:
                        showLoading();
                        // Reset on every tap so each new launch may post hideRunnable once more.
                        autoReturn = true;
                        EvaluationResultLauncher.launchEvaluationResult(NotExamResultActivity.this, true, id, examResultId, new EvaluationResultLauncher.Callback() {
                            @Override
                            public void onFinished() {
                                // If onFinished runs twice, for example, the first call clears the
                                // flag and posts, and the second finds it false and does nothing.
                                if (autoReturn) {
                                    autoReturn = false;
                                    headerView.getHandler().postDelayed(hideRunnable, 4000);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        // 背景颜色
        resultText.setBackgroundColorAll(ThemeUtils.getThemeColor());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any hideRunnable still waiting in the 4000 ms delay.
        headerView.getHandler().removeCallbacks(hideRunnable);
    }

    /**
     * 显示抽奖图标
     */
    private void showRaffleIcon() {
        // With no activity id, no request is sent and the icon keeps its layout visibility.
        if (!TextUtils.isEmpty(activityId)) {
            ApiClient.queryEnterObject(activityId, "HD", new PagedJsonCallback() {
                @Override
                public void onSuccess(String t, int totalPage, String message) {
                    // A reply that parses to null leaves the icon untouched.
                    final ActivityInfoVo activityInfo = (ActivityInfoVo) JsonUtils.fromJson2(t, ActivityInfoVo.class);
                    if (activityInfo != null) {
                        raffleIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The icon is hidden when tapped, before the popup opens.
                                raffleIcon.setVisibility(View.GONE);
                                new RafflePopup(context, raffleIcon.getRootView(), activityInfo, activityId,
                                        "HD",
                                        new RafflePopup.Callback() {
                                            @Override
                                            public void onFinished() {
                                                // Stops the shake animation started below, which
                                                // would otherwise keep running on the hidden view.
                                                raffleIcon.clearAnimation();
                                                raffleIcon.setVisibility(View.GONE);
                                            }
                                        });
                            }
                        });
                        // The icon becomes visible and starts shaking only after a non-null
                        // ActivityInfoVo, so its click listener is always set first.
                        raffleIcon.setVisibility(View.VISIBLE);
                        Animation shake = AnimationUtils.loadAnimation(context, R.anim.raffle_icon_shake);
                        raffleIcon.startAnimation(shake);
                    }
                }

                // Failures are ignored and the page shows no raffle icon.
                @Override
                public void onFailure(int errorNo, String strMsg) {
                }
            });
        }
    }

}
