/*
 * Shows one question with its answer revealed, rebuilding the user's answer from the
 * ExamQuestionVo passed under "questionBean". initData turns the question's options into an
 * ExamSubmitBean. It then hands the question and a one-element answer list to
 * ExamQuestionRenderer, which draws into mLayoutContainer. onDestroy asks the renderer to clear
 * its answers.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionRenderer;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 查看答案解析
 */
public class ExamAnalysisDetailActivity extends BaseActivity {


    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderView headerView;
    private ExamQuestionRenderer            renderer;
    @Override
    public final void initLayout() {
        setContentView(R.layout.act_exam_analysis_detail);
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
        Intent it = getIntent();
        ExamQuestionVo vo = (ExamQuestionVo) it.getSerializableExtra("questionBean");

        // 数据渲染
        renderer = new ExamQuestionRenderer(context, (ViewGroup) findViewById(R.id.mLayoutContainer));
        // Built with id 0L; it only carries the user's answer and result into renderQuestion
        // below.
        ExamSubmitBean submit = new ExamSubmitBean(0L);

        List<ExamQuestionOptionVo> options = vo.getExamQuestionOptionVos();
        if (options != null) {
            // Options with a non-empty result count as chosen: option 11 with result "1" and
            // option 12 with result "" give the set {11}. A null option list leaves the user
            // answer unset.
            HashSet<Long> userAnsSet = new HashSet<Long>();
            for (ExamQuestionOptionVo cp : options) {
                if (!TextUtils.isEmpty(cp.getResult())) {
                    userAnsSet.add(cp.getId());
                }
            }
            submit.setUserAnswer(userAnsSet);
        }
        submit.setProbResult(vo.getResult());

        List<ExamSubmitBean> submits = new ArrayList<ExamSubmitBean>();
        submits.add(submit);
        renderer.renderQuestion(vo, submits);
        renderer.setAnswerVisible(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // renderer is still null if initData never reached its construction.
        if (renderer != null) {
            renderer.clearAnswers();
        }
    }
}
