/*
 * Shows the answer analysis for a question list passed in the intent. For each question it builds
 * an ExamSubmitBean holding the option ids the user chose and the question's result. It renders
 * all questions with answers visible through ExamQuestionRenderer, then scrolls to the question at
 * "index". The renderer's answers are cleared on destroy.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionRenderer;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class PassResultAnalysisActivity extends BaseActivity{

	private ExamQuestionRenderer renderer;
	@BindView(id=R.id.mV4_HeaderView_Dark)
	private V4_HeaderView headerView;
	@BindView(id=R.id.mScrollView)
	private ScrollView scrollView;
	@BindView(id=R.id.mLayoutContainer)
	private LinearLayout container;
	 
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_pass_result_analaysis);
	}
	
	@Override
	public final void initViews() {
		super.initViews();
		//初始化标题栏
		headerView.setTitleAndListener("答案解析", new V4_HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// Used below to index renderer.items, so it must be within the size of questionsList.
		final int index = getIntent().getExtras().getInt("index", 0);//题目位置
		@SuppressWarnings("unchecked")
		List<ExamQuestionVo> questionsList = (List<ExamQuestionVo>) getIntent().getExtras().getSerializable("questionsList");
		List<ExamSubmitBean>examList = new ArrayList<ExamSubmitBean>();
		// On a missing list the renderer stays null, which is why onDestroy checks it.
		if (questionsList == null) {
			MessageHelper.showToast(this, "数据错误，请重试");
			finish();
		} else {
			renderer = new ExamQuestionRenderer(context, container);
			for (ExamQuestionVo examQuestionVo : questionsList) {
				// One bean per question, in list order, so renderQuestions can pair each bean with
				// its question by position.
				ExamSubmitBean examSubmitBean = new ExamSubmitBean(0L);
				List<ExamQuestionOptionVo> examQuestionOptionVos = examQuestionVo.getExamQuestionOptionVos();
				if (examQuestionOptionVos != null) {
					HashSet<Long> ids = new HashSet<Long>();
					for (ExamQuestionOptionVo examQuestionOptionVo : examQuestionOptionVos) {
						// An option counts as chosen when its result string is non-empty. The set
						// drops repeated ids.
						if (!TextUtils.isEmpty(examQuestionOptionVo.getResult())) {
							ids.add(examQuestionOptionVo.getId());
						}
					}
					examSubmitBean.setUserAnswer(ids);
				}
				examSubmitBean.setProbResult(examQuestionVo.getResult());
				examList.add(examSubmitBean);
					
			}
			renderer.renderQuestions(questionsList, examList);
			// 显示题目解析
			renderer.setAnswerVisible(true);
			//	 进入页面时定位到当前题目
			
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					// Posted so it runs after initViews returns, once the rendered question views
					// can have been laid out and getTop reports their offset.
					scrollView.smoothScrollTo(0, renderer.items.get(index).rootView.getTop());
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (renderer != null) {
			renderer.clearAnswers();
		}
	}
	
}
