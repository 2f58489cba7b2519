/*
 * Shows one assessment result passed in as a serialized CpCpqResultVo. loadIntentData reads the
 * result first. initViews then fills a list header with score text, a pie ring, an animated seek
 * bar, level labels and a radar chart, and the list rows show per-model results through
 * ModelResultAdapter. models is assigned in initViews before refreshRadarChart first runs, and
 * refreshRadarChart relies on it. Tapping one of the three legend rows flips that view's selected
 * state and rebuilds every radar series, and a selected legend hides its series. Share fetches a
 * link and opens a WeChat share, and the advise button forwards the same result to
 * RecommendCourseActivity.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.old.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.b.h;
import com.github.mikephil.charting.b.i;
import com.github.mikephil.charting.c.j;
import com.github.mikephil.charting.c.k;
import com.github.mikephil.charting.c.l;
import com.github.mikephil.charting.c.m;
import com.github.mikephil.charting.c.n;
import com.github.mikephil.charting.c.o;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.i.g;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.BackgroundTinter;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.base.dialog.WeChatShare;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity.RecommendCourseActivity;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.ModelResultAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqExamRelationResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqLevelItemVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqResultVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class EvaluationResultActivity extends BaseActivity {

    /**
     * Intent extra key; RecommendCourseActivity is sent the result under this same key.
     */
    public static String EXTRA_RESULT_VO = "resultVo";

    @BindView(id = R.id.mIvBack)
    private ImageView ivBack;

    @BindView(id = R.id.mIvShare)
    private ImageView ivShare;

    @BindView(id = R.id.mListView)
    private ListView listView;

    @BindView(id = R.id.mBtnAdvise)
    private Button btnAdvise;

    private PieChart pieChart;
    private TextView scoreText;
    private TextView scoreDescText;
    private TextView averageText;
    private SeekBar seekBar;
    RelativeLayout labelContainer;
    private TextView evaluateText;

    private LinearLayout radarLayout;
    private RadarChart radarChart;

    private LinearLayout platformAverageLayout;
    private View platformAverageView;
    private TextView platformAverageText;
    private LinearLayout lastScoreLayout;
    private View lastScoreView;
    private LinearLayout thisScoreLayout;
    private View thisScoreView;

    /**
     * Null when the extra is missing; initViews then only shows a toast and never attaches the
     * header.
     */
    CpCpqResultVo result;
    /**
     * Set in initViews to the first relation's model results, or to an empty list when any level
     * is null or empty, so it is non-null by the time refreshRadarChart runs.
     */
    private List<CpCpqModelResultVo> models;
    /**
     * Top of the radar value scale; stays 4 unless the result supplies sub-item labels, in which
     * case it becomes their count.
     */
    private int maxSubItems = 4;
    /**
     * Y-axis labels indexed by the integer part of the axis value.
     */
    private List<String> subItems = new ArrayList<>();

    @Override
    public final void setupContentView() {
        setContentView(R.layout.act_evaluation_result_new_old);
    }

    @Override
    public final void loadIntentData() {
        super.loadIntentData();
        result = (CpCpqResultVo) getIntent().getSerializableExtra(EXTRA_RESULT_VO);
    }

    @Override
    public final void initViews() {
        super.initViews();

        // The header views are looked up in the inflated header rather than the activity layout,
        // because the header is only attached to the list further down.
        View header = getLayoutInflater().inflate(R.layout.act_evaluation_result_new_old_header, null);
        pieChart = (PieChart) header.findViewById(R.id.mPieChart);
        scoreText = (TextView) header.findViewById(R.id.mTvScore);
        scoreDescText = (TextView) header.findViewById(R.id.mTvScoreDesc);
        averageText = (TextView) header.findViewById(R.id.mTvAverage);
        seekBar = (SeekBar) header.findViewById(R.id.mSeekBar);
        labelContainer = (RelativeLayout) header.findViewById(R.id.mLayoutLabelContainer);
        evaluateText = (TextView) header.findViewById(R.id.mTvEvaluate);

        radarLayout = (LinearLayout) header.findViewById(R.id.mLayoutRadar);
        radarChart = (RadarChart) header.findViewById(R.id.mRadarChart);

        platformAverageLayout = (LinearLayout) header.findViewById(R.id.mLayoutPlatformAverage);
        platformAverageView = header.findViewById(R.id.mViewPlatformAverage);
        platformAverageText = (TextView) header.findViewById(R.id.mTvPlatformAverage);
        lastScoreLayout = (LinearLayout) header.findViewById(R.id.mLayoutLastScore);
        lastScoreView = header.findViewById(R.id.mViewLastScore);
        thisScoreLayout = (LinearLayout) header.findViewById(R.id.mLayoutThisScore);
        thisScoreView = header.findViewById(R.id.mViewThisScore);

        // All six clickable views use this activity as their listener; widgetClick below switches
        // on their ids.
        this.ivBack.setOnClickListener(this);
        this.ivShare.setOnClickListener(this);
        this.platformAverageLayout.setOnClickListener(this);
        this.lastScoreLayout.setOnClickListener(this);
        this.thisScoreLayout.setOnClickListener(this);
        this.btnAdvise.setOnClickListener(this);
        BackgroundTinter.setFillColor(btnAdvise, ContextCompat.getColor(btnAdvise.getContext(), R.color.blue));

        if (result == null) {
            MessageHelper.showToast(this, "数据异常，请稍后重试");
        } else {

            this.ivShare.setVisibility(View.VISIBLE);

            this.scoreText.setText(this.result.getScore());
            this.scoreDescText.setText("等级：" + this.result.getCpqLevelName());
            this.averageText.setText("总体平均分：" + this.result.getAvgScore());
            this.evaluateText.setText(this.result.getCpqLevelDesc());

            this.platformAverageText.setText(this.result.getAvgType());

            // The radar refresh checks this visibility, so with hasLast not equal to 1 the
            // last-score series is never drawn.
            this.lastScoreLayout.setVisibility(this.result.hasLastReport() ? View.VISIBLE : View.GONE);

            // Only relation index 0 is used. A null or empty list at either level gives an empty
            // models list, which keeps the list adapter and the radar code off null.
            List<CpCpqExamRelationResultVo> relationVos = this.result.getCpCpqExamRelationResultVos();
            if (relationVos == null || relationVos.isEmpty()) {
                models = new ArrayList<>();
            } else {
                List<CpCpqModelResultVo> modelResultVos = relationVos.get(0).getCpCpqModelResultVos();
                if (modelResultVos != null && !modelResultVos.isEmpty()) {
                    this.models = modelResultVos;
                } else {
                    this.models = new ArrayList<>();
                }
            }
            // On older Android versions addHeaderView must come before setAdapter. Passing false
            // keeps the header from being selectable like a row.
            this.listView.addHeaderView(header, null, false);
            this.listView.setAdapter(new ModelResultAdapter(this.context, this.models, this.result.hasLastReport()));


            // Example: scorePercent 85 gives 0.85, while 120 gives 1.2, which is capped to 1. The
            // same fraction drives both the pie and the seek bar.
            float progress = this.result.getScorePercent() / 100f;
            if (progress > 1) {
                progress = 1;
            }

            this.pieChart.setNoDataText("");
            this.pieChart.getLegend().n();
            this.pieChart.getDescription().n();
            this.pieChart.a(0, 0, 0, 0);
            this.pieChart.setDrawCenterText(false);
            // Rotation and tap highlighting are turned off, so the ring stays where it is drawn.
            this.pieChart.setRotationAngle(-90 + 360);
            this.pieChart.setRotationEnabled(false);
            this.pieChart.setDrawHoleEnabled(false);
            this.pieChart.setHighlightPerTapEnabled(false);
            this.pieChart.a(com.github.mikephil.charting.a.b.b_2.d);

            // Two slices that sum to 1, for example 0.85 and 0.15. The second slice's color is 0,
            // a fully transparent int, so only the progress slice shows in #b5e0fe.
            ArrayList<l> values = new ArrayList<>();
            values.add(new l(progress));
            values.add(new l(1 - progress));
            k dataSet = new k(values, "Pie");
            dataSet.a = g.a(0);
            dataSet.q = g.a(0);
            dataSet.m();
            dataSet.a(new int[]{Color.parseColor("#b5e0fe"), 0});

            j data = new j(dataSet);
            this.pieChart.setData(data);
            this.pieChart.invalidate();

            // Disabled so the user cannot drag it. The animation drives setProgress from 0 to
            // progress times max over 1000 ms; with max 100 and progress 0.85 it ends at 85.
            this.seekBar.setEnabled(false);
            ObjectAnimator animator = ObjectAnimator.ofInt(this.seekBar, "progress", 0, (int) (progress * this.seekBar.getMax()));
            animator.setDuration(1000);
            animator.start();

            // Posted so it runs after layout; before that getWidth would return 0 and every label
            // would sit near the left edge.
            this.labelContainer.post(new Runnable() {
                @Override
                public void run() {
                    List<CpCpqLevelItemVo> levelItems = EvaluationResultActivity.this.result.getCpCpqLevelItemVos();
                    if (levelItems != null && !levelItems.isEmpty()) {
                        int barCount = levelItems.size();
                        // The container is split into equal slots, and each label's left margin
                        // centers it in its slot. Example: width 600 with 3 items gives 200 per
                        // slot, so item 1 with text 40px wide gets 200 + 100 - 20 = 280.
                        int width = labelContainer.getWidth() / barCount;
                        for (int i = 0; i < barCount; i++) {

                            // The label width is estimated with a Paint whose size is 13dp
                            // converted to pixels, the same nominal size the label is given below.
                            Paint p = new Paint();
                            p.setTextSize(DensityUtils.dpToPx(13));
                            float len = p.measureText(levelItems.get(i).getName());

                            TextView label = new TextView(EvaluationResultActivity.this.context);
                            label.setTextSize(13);
                            label.setTextColor(Color.WHITE);
                            label.setText(levelItems.get(i).getName());
                            // -2 is WRAP_CONTENT for both width and height.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                            layoutParams.setMargins((int) (width * i + width / 2 - len / 2), 0, 0, 0);
                            label.setLayoutParams(layoutParams);
                            labelContainer.addView(label);
                        }
                    }
                }
            });

            this.refreshRadarChart();
        }
    }

    /**
     * Flipping a legend view's selected state hides its series when selected and shows it again
     * when deselected; each flip calls refreshRadarChart, which rebuilds all series from scratch.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mIvShare:
                showLoading();
                // The success callback's first string is used as the share URL. Loading is
                // dismissed on both success and failure, before anything else is shown.
                ApiClient.queryResultById(result.getCpqId(), new JsonCallback() {
                    @Override
                    public final void onSuccess(String shareUrl, String data) {
                        super.onSuccess(shareUrl, data);
                        EvaluationResultActivity.this.dismissLoading();
                        if (!AppUtils.isNullOrEmpty(shareUrl)) {
                            String imgUrl = result.getImgUrl();
                            // A null or empty image URL falls back to a fixed default image.
                            if (TextUtils.isEmpty(imgUrl)) {
                                imgUrl = "https://cdn.example/default_share_icon.jpg";
                            }
                            // The nickname defaults to "", in which case the description is just
                            // "的测评结果".
                            String nickname = UserPrefs.getString4("V4U006", "");
                            WeChatShare.shareWithImage(context,
                                    result.getCpqName(),
                                    nickname + "的测评结果",
                                    imgUrl,
                                    shareUrl);
                        } else {
                            MessageHelper.showToast(context, "分享链接为空");
                        }
                    }

                    @Override
                    public final void onFailure(int statusCode, String reason) {
                        super.onFailure(statusCode, reason);
                        EvaluationResultActivity.this.dismissLoading();
                        MessageHelper.showToast(context, reason);
                    }
                });
                break;
            case R.id.mLayoutPlatformAverage:
                this.platformAverageView.setSelected(!this.platformAverageView.isSelected());
                this.refreshRadarChart();
                break;
            case R.id.mLayoutLastScore:
                this.lastScoreView.setSelected(!this.lastScoreView.isSelected());
                this.refreshRadarChart();
                break;
            case R.id.mLayoutThisScore:
                this.thisScoreView.setSelected(!this.thisScoreView.isSelected());
                this.refreshRadarChart();
                break;
            case R.id.mBtnAdvise:
                // Forwards the same result object under the same extra key.
                Intent intent = new Intent(this.context, RecommendCourseActivity.class);
                intent.putExtra(EvaluationResultActivity.EXTRA_RESULT_VO, result);
                this.startActivity(intent);
                break;
        }
    }

    /**
     * Fewer than 3 models hides the radar, so 2 models leaves it GONE. Otherwise the chart is
     * restyled and its data fully rebuilt on every call.
     */
    private void refreshRadarChart() {
        // 模型数量小于三的时候  隐藏雷达图
        if (this.models.size() < 3) {
            this.radarLayout.setVisibility(View.GONE);
        } else {
            this.radarLayout.setVisibility(View.VISIBLE);
            this.radarChart.setNoDataText("");
            this.radarChart.getLegend().n();
            this.radarChart.getDescription().n();
            this.radarChart.setRotationEnabled(false);
            this.radarChart.a(10, 10, 10, 10);

            this.radarChart.setWebLineWidth(1);
            this.radarChart.setWebColor(Color.parseColor("#BBD3E2"));
            this.radarChart.setWebLineWidthInner(1);
            this.radarChart.setWebColorInner(Color.parseColor("#BBD3E2"));
            this.radarChart.setWebAlpha(100);

            h xAxis = this.radarChart.getXAxis();
            xAxis.a(new com.github.mikephil.charting.d.c() {
                @Override
                public final String a(float value) {
                    // The axis value is cast to int and wrapped by the model count; with 5 models,
                    // value 5 maps back to model 0.
                    return models.get((int) value % models.size()).getCpqModelName();
                }
            });
            xAxis.b(13);
            xAxis.c(Color.parseColor("#333333"));

            // The labels are replaced only when the result supplies a non-empty list; otherwise
            // subItems keeps its previous contents, which start empty.
            List<String> cpqModelList = this.result.getModelSubItems();
            if (cpqModelList != null && !cpqModelList.isEmpty()) {
                this.subItems.clear();
                this.subItems.addAll(cpqModelList);
            }

            // When there are no labels, maxSubItems keeps its previous value, 4 at first.
            int subItemSize = this.subItems.size();
            if (subItemSize > 0) {
                this.maxSubItems = subItemSize;
            }

            i yAxis = radarChart.getYAxis();
            yAxis.a((float) this.maxSubItems);
            yAxis.h();
            yAxis.a(this.maxSubItems);
            yAxis.a(new com.github.mikephil.charting.d.c() {
                @Override
                public final String a(float v) {
                    // Values past the last label print nothing. With 3 labels, value 3 gives ""
                    // and value 2.7 gives the label at index 2.
                    return v >= subItems.size() ? "" : subItems.get((int) v);
                }
            });
            yAxis.c(Color.parseColor("#6a90a5"));
            yAxis.b(9);

            ArrayList<com.github.mikephil.charting.f.b.h> dataSets = new ArrayList<>();
            // The all-zero white series is always added first, so the data holds at least one
            // series even when all three legends are selected.
            this.addDataSet(dataSets, 0);
            // 平台平均分
            if (!this.platformAverageView.isSelected()) {
                this.addDataSet(dataSets, 1);
            }
            // 上期得分
            if (!this.lastScoreView.isSelected() && this.lastScoreLayout.getVisibility() == View.VISIBLE) {
                this.addDataSet(dataSets, 2);
            }
            // 本期得分
            if (!this.thisScoreView.isSelected()) {
                this.addDataSet(dataSets, 3);
            }

            m data = new m(dataSets);
            data.e();
            this.radarChart.setData(data);
            this.radarChart.invalidate();
        }
    }

    /**
     * Type 0 gives zeros, 1 the platform average, 2 the last score and 3 this score, each in its
     * own color. Each series has one point per model, in models order.
     */
    private void addDataSet(List<com.github.mikephil.charting.f.b.h> dataSets, int type) {
        String color = "#FFFFFF";
        List<o> values = new ArrayList<>();
        int size = this.models.size();
        // With no models, no series is added for any type.
        if (size == 0) {
            return;
        } else if (type == 0) {
            for (int i = 0; i < size; i++) {
                values.add(new o(0));
            }
            color = "#FFFFFF";
        } else if (type == 1) {
            for (int i = 0; i < size; i++) {
                values.add(new o(this.percentToValue(this.models.get(i).getAvgScorePercent())));
            }
            color = "#FFA55C";
        } else if (type == 2) {
            for (int i = 0; i < size; i++) {
                values.add(new o(this.percentToValue(this.models.get(i).getLastScorePercent())));
            }
            color = "#A585E6";
        } else if (type == 3) {
            for (int i = 0; i < size; i++) {
                values.add(new o(this.percentToValue(this.models.get(i).getScorePercent())));
            }
            color = "#42CCCE";
        }
        // Values stay empty only for a type outside 0 to 3; in that case nothing is added.
        if (!values.isEmpty()) {
            int c = Color.parseColor(color);
            n d = new n(values, "");
            d.b(c);
            d.e(c);
            d.s = true;
            d.r = g.a(1);
            d.A();
            d.G();
            dataSets.add(d);
        }
    }

    /**
     * Scales a 0–100 percent onto the 0..maxSubItems axis and caps the top. With maxSubItems 4, a
     * value of 75 gives 3.0 and 150 gives 6, which is capped to 4.
     */
    private float percentToValue(int percent) {
        float v = percent / 100f * this.maxSubItems;

        return v > this.maxSubItems ? this.maxSubItems : v;
    }
}
