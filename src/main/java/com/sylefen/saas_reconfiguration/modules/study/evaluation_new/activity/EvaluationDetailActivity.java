/*
 * Shows one evaluation's description, image, participant count and start button, loaded by the id
 * in the intent's cpId extra. loadDetail stores the parsed CpCpqVo in evaluation, and refreshViews
 * copies it onto the views. A new intent reruns the load, and a LongHolder event for the same id
 * raises the user's join count and redraws. The header's right action opens historical reports,
 * the share icon shares and the start button opens the exam screen, and each of these needs
 * evaluation to be loaded.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.dialog.WeChatShare;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.model.LongHolder;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class EvaluationDetailActivity extends BaseActivity {
    @BindView(id = R.id.ll_header)
    private V4_HeaderView header;
    @BindView(id = R.id.ade_title)
    private TextView titleView;
    @BindView(id = R.id.ade_content)
    private TextView contentView;
    @BindView(id = R.id.ade_iv)
    private ImageView imageView;
    @BindView(id = R.id.ade_people_num)
    private TextView peopleNumView;
    @BindView(id = R.id.mTvStart, click = true)
    private ColorTextView startButton;
    @BindView(id = R.id.iv_share)
    private ImageView shareView;

    /**
     * Null until the detail request succeeds; the header action and onClick check it before use.
     */
    CpCpqVo evaluation;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_detail_evaluation);
    }

    @Override
    public final void initView() {
        super.initView();

        EventBus.getDefault().register(this);

        header.setTitleAndListener("测评简介", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                if (evaluation == null) {
                    MessageHelper.showToast(EvaluationDetailActivity.this, "数据异常，请重试");
                } else {
                    Intent intent = new Intent(context, HistoricalReportActivity.class);
                    intent.putExtra("cpId", evaluation.getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // The share icon is wired here, while the start button is declared with click = true in
        // its binding; both are handled in onClick.
        shareView.setOnClickListener(this);

        loadDetail();
    }

    /**
     * Lets a reused instance show a different evaluation: the new intent replaces the old one so
     * loadDetail reads its cpId.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only the displayed evaluation's count changes, and the views are then redrawn from the
     * updated object.
     */
    public void onEventMainThread(LongHolder holder) {
        if (evaluation != null && evaluation.getId() == holder.value) {
            evaluation.setUserJoinNum(evaluation.getUserJoinNum() + 1);
            refreshViews();
        }
    }

    private void loadDetail() {
        showLoading();

        // A missing cpId extra sends id 0.
        ApiClient.queryExamByActivity(getIntent().getLongExtra("cpId", 0), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                evaluation = JsonUtils.fromJson2(jsonObject.toString(), CpCpqVo.class);
                refreshViews();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                MessageHelper.showToast(EvaluationDetailActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Does nothing while evaluation is null.
     */
    private void refreshViews() {
        if (evaluation != null) {
            peopleNumView.setText(evaluation.getJoinedUserCount() + getString(R.string.evalist_people_num_tv));
            startButton.setBackgroundColorAll(ThemeUtils.getThemeColor());
            titleView.setText(evaluation.getName());
            contentView.setText(evaluation.getDescription());

            String imgUrl = evaluation.getDescImgUrl();
            // The image is only ever made visible here and never hidden, so an empty URL leaves it
            // as the layout sets it.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.loadImage(imageView, imgUrl);
                imageView.setVisibility(View.VISIBLE);
            }

            // The right-side history text is set only once the user has taken this evaluation at
            // least once.
            if (evaluation.getUserJoinNum() > 0) {
                header.setRightText("历史报告");
            }

            startButton.setEnabled(true);
            // A max count of -1 means no limit; otherwise starting is allowed while joins are
            // below it, e.g. max 3 with 2 joins enables the button and 3 joins disables it.
            startButton.setEnabled(evaluation.getMaxCount() == -1 || evaluation.getUserJoinNum() < evaluation.getMaxCount());

            shareView.setVisibility(evaluation.isShareable() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the detail has loaded.
        if (evaluation != null) {
            switch (v.getId()) {
                case R.id.iv_share:
                    // The share id is the evaluation id converted to a string.
                    WeChatShare.fetchAndShare(context, evaluation.getName(), evaluation.getDescription(), 1,
                            evaluation.getId() + "", evaluation.getImgUrl());
                    break;
                case R.id.mTvStart:
                    Intent intent1 = new Intent(this, ZdExamDoingActivity.class);
                    // The exam screen gets the exam id under _id plus the evaluation id and fixed
                    // examType and fromWhere values, the same set EvaluationResultActivity sends
                    // for a restart.
                    intent1.putExtra("_id", evaluation.getExamId());
                    intent1.putExtra("evaluationId", evaluation.getId());
                    intent1.putExtra("examType", 6);
                    intent1.putExtra("fromWhere", 3);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }
}
