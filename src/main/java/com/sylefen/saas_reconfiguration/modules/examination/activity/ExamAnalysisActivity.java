/*
 * Shows the graded questions of one exam activity record as a list, and opens a detail screen for
 * a question when its row is tapped. initData asks ApiClient for the record whose id came in the
 * launching Intent. On success the JSON array is parsed, flattened into one question list and
 * handed to ExamAnalysisAdapter, which draws a number, the text and a score or status icon per
 * row. On failure it shows the server message and a one-button dialog saying results are still
 * being analysed.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.PagedJsonCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.CommonAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionUtils;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.v4.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ExamAnalysisActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    @BindView(id = R.id.mListView)
    private ListView listView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.exam_analysis_activity);
    }

    @Override
    public final void initData() {
        super.initData();

        headerView.setTitleAndListener("答案解析", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }
        });

        // Only onSuccess calls dismissLoading(); the failure path calls
        // MessageHelper.dismissLoadingDialog() inside showAnalysisPendingDialog instead.
        showLoading();
        final Intent intent = getIntent();
        // A missing "id" extra falls back to 0, which is still sent as the record id.
        long activityRecordId = intent.getLongExtra("id", 0L);
        ApiClient.queryActivityRecords(activityRecordId, new PagedJsonCallback() {
            @Override
            public final void onSuccess(String response, int commentCnt, String msg) {
                dismissLoading();
                // The order of the flattened list sets the row numbers the adapter shows.
                List<ExamPaperQuestionsVo> vos = JsonUtils.fromJsonArray(response, ExamPaperQuestionsVo[].class);
                List<ExamQuestionVo> results = ExamQuestionUtils.flattenQuestions(vos, false);
                listView.setAdapter(new ExamAnalysisAdapter(context, results));
            }

            @Override
            public final void onFailure(int errorCode, String msg) {
                MessageHelper.showToast(ExamAnalysisActivity.this, msg);
                showAnalysisPendingDialog();
            }
        });
    }

    /**
     * Its confirm button finishes the activity; the cancel callback is empty.
     */
    public final void showAnalysisPendingDialog() {
        MessageHelper.dismissLoadingDialog();
        ConfirmDialog dialog = new ConfirmDialog(context, "结果分析中，稍后再来。", new ConfirmDialog.OnConfirmListener() {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onSure() {
                finish();
            }
        });
        dialog.persistent = true;
        dialog.singleButton = true;
        dialog.show();
    }

    final class ExamAnalysisAdapter extends CommonAdapter {
        public ExamAnalysisAdapter(Context ctx, List<ExamQuestionVo> results) {
            super(ctx, results, R.layout.exam_analysis_activity_item);
        }

        @Override
        protected final void convert(ViewHolder holder, Object obj, int pos) {
            final ExamQuestionVo vo = (ExamQuestionVo) obj;
            // Positions are 0-based, so the row at pos 2 is labelled "3. ".
            holder.setText(R.id.mTvIndex, (pos + 1) + ". ");
            // Each literal $spaces$ placeholder becomes two underscores, so "Water boils at
            // $spaces$ degrees" shows as "Water boils at __ degrees".
            holder.setText(R.id.mTvItem, vo.getContent().replaceAll("\\$spaces\\$", "__"));
            TextView score = (TextView) holder.findView(R.id.mTvScore);
            ImageView scoreState = (ImageView) holder.findView(R.id.mIvScoreState);

            // Every branch sets the visibility of both score and scoreState, so each row ends with
            // exactly one of them shown.
            switch (vo.getEqrState()) {
            case 1:
                score.setVisibility(View.GONE);
                scoreState.setVisibility(View.VISIBLE);
                scoreState.setImageResource(R.drawable.v4_pic_mission_icon_wait);
                break;
            case 2:
                // Question types 4 and 5 show the user score as text. Other types get the right
                // icon only when getUserScore() equals getScore(), so 5 of 5 is right and 3 of 5
                // is an error.
                if (vo.getQuestionTypeId() == 5 || vo.getQuestionTypeId() == 4) {
                    score.setVisibility(View.VISIBLE);
                    score.setText("" + vo.getUserScore());
                    scoreState.setVisibility(View.GONE);
                }
                else {
                    score.setVisibility(View.GONE);
                    scoreState.setVisibility(View.VISIBLE);
                    scoreState.setImageResource((vo.getUserScore() == vo.getScore()) ? R.drawable.v4_pic_mission_icon_right : R.drawable.v4_pic_mission_icon_error);
                }
                break;
            // Any state other than 1 or 2 shows the error icon.
            default:
                score.setVisibility(View.GONE);
                scoreState.setVisibility(View.VISIBLE);
                scoreState.setImageResource(R.drawable.v4_pic_mission_icon_error);
                break;
            }

            // The listener captures this row's vo, and the detail screen reads it back from
            // "questionBean" with getSerializableExtra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent it = new Intent(ExamAnalysisActivity.this.context, ExamAnalysisDetailActivity.class);
                    it.putExtra("questionBean", vo);
                    ExamAnalysisActivity.this.startActivity(it);
                }
            });
        }
    }

}
