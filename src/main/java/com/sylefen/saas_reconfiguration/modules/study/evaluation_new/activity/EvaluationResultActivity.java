/*
 * Shows a finished evaluation's report from a CpCpqResultVo passed as a serialized intent extra,
 * and lets the user restart the same exam. The report is one ListView made of three parts. An
 * inflated header holds the score, the level text and a nested graphics list, the description rows
 * sit in the middle, and a footer holds the restart button. The graphics and description adapters
 * read the same modelResults list, taken from the first exam relation only. Without a result
 * object the screen only shows an error toast.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.EvaluationDescAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.GraphicsAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqModelResultVo;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqResultVo;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;
import com.sylefen.saas_reconfiguration.v4.view.color.ColorTextView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class EvaluationResultActivity extends BaseActivity {
    private View headerView;
    private View footerView;
    private TextView standardView;
    private TextView describeView;
    private ListView graphicsList;
    @BindView(id = R.id.evaresult_list_description)
    private ListView descriptionList;
    private View view1, view2, view3;
    private ColorTextView restartButton;

    private EvaluationDescAdapter listAdapter;
    private GraphicsAdapter graphicsAdapter;

    /**
     * Shared by both adapters; filled once in initView and left empty when the result carries no
     * model results.
     */
    private List<CpCpqModelResultVo> modelResults = new ArrayList<>();

    private CpCpqResultVo resultVo;
    /**
     * Exam id used for a restart; -1 when the extra is absent.
     */
    private long examId;

    @BindView(id = R.id.ll_header)
    private V4_HeaderView header;


    @Override
    public final void initLayout() {
        setContentView(R.layout.act_evaluation_result);
    }

    @Override
    public final void initData() {
        super.initData();
        // initView reads resultVo and examId, so it needs these assignments to have run first.
        resultVo = (CpCpqResultVo) getIntent().getSerializableExtra("cpCpqResultVo");
        examId = getIntent().getLongExtra("examId", -1);
    }

    @Override
    public final void initView() {
        super.initView();

        if (resultVo != null) {
            header.setTitleAndListener("测评报告", new V4_HeaderView.OnHeaderClickListener() {

                @Override
                public void onLeftClick() {
                    finish();
                }
            });

            // Inflated without a parent because the ListView attaches them itself through
            // addHeaderView and addFooterView.
            headerView = LayoutInflater.from(this).inflate(R.layout.lv_evaluation_result_head_new, null);
            footerView = LayoutInflater.from(this).inflate(R.layout.lv_evaluation_result_footer, null);

            view1 = headerView.findViewById(R.id.view1);
            view2 = headerView.findViewById(R.id.view2);
            view3 = headerView.findViewById(R.id.view3);

            // The three accent views take the current theme color.
            view1.setBackgroundColor(ThemeUtils.getThemeColor());
            view2.setBackgroundColor(ThemeUtils.getThemeColor());
            view3.setBackgroundColor(ThemeUtils.getThemeColor());

            standardView = (TextView) headerView.findViewById(R.id.evaluation_result_standard);
            describeView = (TextView) headerView.findViewById(R.id.evaluation_result_describe);
            graphicsList = (ListView) headerView.findViewById(R.id.evaluation_result_graphics);

            restartButton = (ColorTextView) footerView.findViewById(R.id.mTvRestart);

            restartButton.setOnClickListener(this);

            restartButton.setBackgroundColorAll(ThemeUtils.getThemeColor());

            // The score is formatted into the evaluation_result string resource.
            standardView.setText(getString(R.string.evaluation_result, resultVo.getScore()));

            describeView.setText(resultVo.getCpqLevelDesc());

            // Only the model results of the first exam relation are shown
            if (!AppUtils.isCollectionEmpty(resultVo.getCpCpqExamRelationResultVos()) && resultVo.getCpCpqExamRelationResultVos().get(0) != null && !AppUtils.isCollectionEmpty(resultVo.getCpCpqExamRelationResultVos().get(0).getCpCpqModelResultVos())) {
                // Reached only when the relation list is non-empty, its first entry is non-null
                // and that entry's model list is non-empty; otherwise modelResults stays empty and
                // both lists show no rows.
                modelResults.addAll(resultVo.getCpCpqExamRelationResultVos().get(0).getCpCpqModelResultVos());
            }

            listAdapter = new EvaluationDescAdapter(context, modelResults);
            graphicsAdapter = new GraphicsAdapter(context, modelResults, this);
            graphicsList.setAdapter(graphicsAdapter);

            // The header is added before setAdapter, which list views on older platform versions
            // require.
            descriptionList.addHeaderView(headerView);
            descriptionList.setAdapter(listAdapter);
            descriptionList.addFooterView(footerView);

        } else {
            // No header listener is set and the restart button is never created, so onClick cannot
            // run with a null resultVo.
            MessageHelper.showToast(this, getString(R.string.getData_error));
        }
    }

    /**
     * Starts the exam again with the stored examId and the result's cpqId, then finishes so the
     * old report is not left behind the new attempt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvRestart:
                Intent intent = new Intent(this, ZdExamDoingActivity.class);
                intent.putExtra("_id", examId);
                intent.putExtra("evaluationId", resultVo.getCpqId());
                intent.putExtra("examType", 6);
                intent.putExtra("fromWhere", 3);
                startActivity(intent);

                finish();
                break;
        }
    }
}
